/*
 * Collects a recipient name, a mobile number and, only when the intent's type extra is "9", a
 * delivery address, and saves them through the user-info API. onCreate decides whether the address
 * row is shown, attaches a clear icon to each input and prefills the fields from the stored
 * receiver info. Tapping confirm runs saveReceiverInfo, which validates the fields in order and,
 * on success, posts JDDEvent 3 when the intent carries from_weal, then closes. Neither request
 * does anything in its own error callback.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.GetReceiverInfoBean;
import com.lordavio.game.bean.ReceiverInfoParams;
import com.lordavio.game.event.JDDEvent;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.RxBus;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;

/**
 * 填写收货信息。实物奖品(type "9")需要地址；保存成功后从领奖流程进入的发事件3，由WealFragment2继续领取
 */
public class InfoReceivingActivity extends BaseActivity implements View.OnClickListener {
    TextView tv_activity_title;
    ImageView iv_iv_back;
    EditText receiving_name;
    EditText receiving_phone;
    EditText receiving_door_number;
    TextView receiving_ok;
    ImageView receiving_name_iv;
    ImageView receiving_phone_iv;
    ImageView receiving_door_number_iv;

    /**
     * True only when the type extra equals "9". It decides both whether the address row is visible
     * and whether an empty address blocks saving.
     */
    private boolean needAddress;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_receiving);
        ButterKnife.bind(this);
        tv_activity_title.setText("收货信息");
        // Calling equals on the literal needs no null check: a missing extra gives false, so the
        // address row is hidden.
        needAddress = "9".equals(getIntent().getStringExtra("type"));
        ((View) receiving_door_number.getParent()).setVisibility(needAddress ? View.VISIBLE : View.GONE);
        iv_iv_back.setOnClickListener(this);
        receiving_ok.setOnClickListener(this);
        bindClear(receiving_name, receiving_name_iv);
        bindClear(receiving_phone, receiving_phone_iv);
        bindClear(receiving_door_number, receiving_door_number_iv);
        loadReceiverInfo();
    }

    /**
     * 输入框有内容时显示清除按钮
     */
    private void bindClear(final EditText editText, final ImageView clearView) {
        // Starts hidden. A setText from the prefill or the user's typing fires afterTextChanged,
        // which then shows the icon.
        clearView.setVisibility(View.GONE);
        // All clear icons share the activity's onClick, which maps each icon id to the field it
        // empties.
        clearView.setOnClickListener(this);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 修改时带出已保存的信息
     */
    private void loadReceiverInfo() {
        // Prefill request, bound to the lifecycle so a late reply is dropped once the screen is
        // gone. The address is filled even when its row is hidden, so its stored text is sent back
        // on save.
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl).getReceiverInfo()
                .compose(RxUtils.<GetReceiverInfoBean>defaultSchedulers())
                .compose(this.<GetReceiverInfoBean>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<GetReceiverInfoBean>() {
                    @Override
                    public void onSuccess(GetReceiverInfoBean info) {
                        if (info != null) {
                            receiving_name.setText(info.getReceiverName());
                            receiving_phone.setText(info.getReceiverMobile());
                            receiving_door_number.setText(info.getReceiverAddress());
                        }
                    }

                    // On failure nothing is done here, and the fields keep whatever they held.
                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    private void saveReceiverInfo() {
        String name = receiving_name.getText().toString().trim();
        String phone = receiving_phone.getText().toString().trim();
        String address = receiving_door_number.getText().toString().trim();
        // Validation stops at the first failure with a toast. For example, a blank name together
        // with a bad phone reports only the name.
        if (TextUtils.isEmpty(name)) {
            ToastManager.getInstance().showToast("请填写收货人姓名");
            return;
        }
        if (!ToastManager.isMobileNumber(phone)) {
            ToastManager.getInstance().showToast("请填写正确的手机号");
            return;
        }
        // The address is required only when needAddress is true. Otherwise the hidden field's
        // text, possibly empty, is sent as it is.
        if (needAddress && TextUtils.isEmpty(address)) {
            ToastManager.getInstance().showToast("请填写收货地址");
            return;
        }
        ReceiverInfoParams params = new ReceiverInfoParams();
        params.setReceiverName(name);
        params.setReceiverMobile(phone);
        params.setReceiverAddress(address);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl).saveReceiverInfo(params)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastManager.getInstance().showToast("保存成功");
                        // Event 3 is posted only for the reward flow, so an edit opened from
                        // elsewhere just saves and closes.
                        if (getIntent().getBooleanExtra("from_weal", false)) {
                            RxBus.getInstance().post(new JDDEvent(3));
                        }
                        finish();
                    }

                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_iv_back:
                finish();
                break;
            case R.id.receiving_ok:
                saveReceiverInfo();
                break;
            case R.id.receiving_name_iv:
                receiving_name.setText("");
                break;
            case R.id.receiving_phone_iv:
                receiving_phone.setText("");
                break;
            case R.id.receiving_door_number_iv:
                receiving_door_number.setText("");
                break;
            default:
                break;
        }
    }
}
