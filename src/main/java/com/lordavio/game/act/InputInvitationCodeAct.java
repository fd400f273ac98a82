/*
 * Collects an invitation code, asks the platform API who owns it, and shows that user in a
 * BindCodeDialog before binding. Confirming in the dialog sends a second request that binds the
 * code. On success the activity finishes with result code 100 and the code in the "parentCode"
 * extra. Both requests go to `AppConfig.platformApiUrl`, and their errors are ignored without any
 * message.
 */
package com.lordavio.game.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.BindCodeUserInfoReq;
import com.lordavio.game.bean.BindCodeUserInfoRes;
import com.lordavio.game.dialog.BindCodeDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;

public class InputInvitationCodeAct extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_iv_back)
    ImageView iv_iv_back;
    @BindView(R.id.tv_activity_title)
    TextView tv_activity_title;
    @BindView(R.id.et_code)
    EditText et_code;
    @BindView(R.id.btn_bind)
    TextView btn_bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invitation_code);
        // Toasts and the dialog are created with activityContext, so it must point at this
        // activity before any click can run.
        activityContext = this;
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        iv_iv_back.setImageResource(R.mipmap.left_back);
        tv_activity_title.setText("填写邀请码");
        iv_iv_back.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_iv_back:
                finish();
                break;
            case R.id.btn_bind:
                String code = et_code.getText().toString();
                // Stops on empty input; any other non-empty text, including spaces, goes to the
                // server.
                if (TextUtils.isEmpty(code)) {
                    ToastManager.showToast("邀请码为空", activityContext);
                    return;
                }
                //邀请码提交到后台，检测有效性
                queryParentUser(code);
                break;
        }
    }

    /**
     * First step: only looks up the inviter. Nothing is bound until the user confirms in the
     * dialog.
     */
    private void queryParentUser(final String parentCode) {
        BindCodeUserInfoReq codeUserInfo = new BindCodeUserInfoReq();
        codeUserInfo.setParentInvitationCode(parentCode);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.platformApiUrl)
                .getInvitationUserInfo(codeUserInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((BindCodeUserInfoRes) o);
                    }

                    public void handleSuccess(BindCodeUserInfoRes content) {
                        // A response without an invitation code is treated as an unknown code.
                        if (TextUtils.isEmpty(content.getInvitationCode())) {
                            ToastManager.showToast("请输入正确的邀请码", activityContext);
                        } else {
                            BindCodeDialog dialog = new BindCodeDialog(activityContext);
                            // The dialog receives onBindClick, which starts the second, binding
                            // step.
                            dialog.showBindCode(content, onBindClick);
                        }
                    }

                    @Override
                    public void onError(Throwable error, int code) {

                    }
                });
    }

    /**
     * Reads the field when the dialog is clicked, not the code that was looked up, so text edited
     * after the lookup is what gets bound.
     */
    View.OnClickListener onBindClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bindInviteCode(et_code.getText().toString());
        }
    };

    private void bindInviteCode(String text) {
        BindCodeUserInfoReq codeUserInfo = new BindCodeUserInfoReq();
        codeUserInfo.setParentInvitationCode(text);
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.platformApiUrl)
                .userInvitationCodeBind(codeUserInfo)
                .compose(RxUtils.defaultSchedulers())
                .compose(bindToLifecycle())
                .subscribe(new HttpResultSubscriber() {
                    @Override
                    public void onSuccess(Object o) {
                        handleSuccess((String) o);
                    }

                    public void handleSuccess(String content) {
                        ToastManager.showToast("绑定成功", activityContext);
                        Intent intent = new Intent();
                        intent.putExtra("parentCode", et_code.getText().toString());
                        // Result code 100 and the "parentCode" extra are what InviteShareAct
                        // checks for in onActivityResult.
                        setResult(100, intent);
                        finish();
                    }

                    @Override
                    public void onError(Throwable error, int code) {

                    }
                });
    }
}
