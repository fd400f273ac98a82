/*
 * Shows one fragment item and lets the user combine it into its award. Close and rebinding only
 * dismiss. Use calls combineDebris and then dismisses at once. combineDebris picks the endpoint by
 * award type: type 9 sends a CombineReuqst with the fragment id to deBrisCombine, and every other
 * type sends an AwardsBean with fragment and award ids to getCombineAwards. Both requests run on
 * the default schedulers and are bound to the activity's lifecycle. A response whose isSuccess is
 * true opens CompoundSuccessDialog for the same item, and any other outcome shows the "合成失败"
 * toast.
 */
package com.lordavio.game.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavio.game.R;
import com.lordavio.game.bean.AwardsBean;
import com.lordavio.game.bean.CombineRes;
import com.lordavio.game.bean.CombineReuqst;
import com.lordavio.game.bean.Debris;
import com.lordavio.game.dialog.base.BaseDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastUtils;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

public class DebrisSelectDialog extends BaseDialog implements View.OnClickListener {


    TextView contextText;
    TextView rebindingText;
    TextView useText;
    ImageView closeImage;
    private Debris debris;
    private RxAppCompatActivity activity;

    /**
     * The activity is kept for lifecycle binding and as the context for toasts and the success
     * dialog. debris must be non-null, because initView reads its name straight away.
     */
    public DebrisSelectDialog(RxAppCompatActivity activity, Debris debris) {
        super(activity);
        this.debris = debris;
        this.activity = activity;
        initView();

    }

    private void initView() {
        setContentView(R.layout.debris_select);
        closeImage = findViewById(R.id.debris_close);
        contextText = findViewById(R.id.debris_context);
        rebindingText = findViewById(R.id.debris_rebinding);
        useText = findViewById(R.id.debris_use);
        contextText.setText(debris.getAwardsName());
        closeImage.setOnClickListener(this);
        rebindingText.setOnClickListener(this);
        useText.setOnClickListener(this);
        setCancelable(true);

    }


    /**
     * Only starts an asynchronous request and returns at once. All visible results come later,
     * through the subscriber callbacks.
     */
    public void combineDebris(final Debris item) {
        MobclickAgent.onEvent(activity,  "reward_0003");
        if (item.getAwardsType() != 9) {

            AwardsBean awardsBean = new AwardsBean();
            awardsBean.setFragmentId(item.getFragmentId());
            awardsBean.setAwardsId(item.getAwardsList().getAwardsId());
            awardsBean.setFragmentId(item.getFragmentId());
            // The award id comes from item.getAwardsList(), so that list must be non-null for
            // award types other than 9.
            ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.transApiUrl)
                    .getCombineAwards(awardsBean)
                    .compose(RxUtils.<CombineRes>defaultSchedulers())
                    .compose(activity.<CombineRes>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<CombineRes>() {
                        @Override
                        public void onSuccess(CombineRes result) {
                            handleResult(result);

                        }

                        @Override
                        public void onError(Throwable t, int statusCode) {
                            ToastUtils.showToast(activity,"合成失败");
                        }

                        public void handleResult(CombineRes result) {
                            if (result.isSuccess()){
                                // The success dialog is built on the activity and not on this
                                // dialog, because this dialog is dismissed right after the request
                                // starts.
                                new CompoundSuccessDialog(activity).showReward(item);
                            }else
                                ToastUtils.showToast(activity,"合成失败");
                        }
                    });
        } else {
            // Type 9 logs its own analytics events, one when the request starts and another on
            // success.
            MobclickAgent.onEvent(activity,  "reward_0005");
            CombineReuqst combineReuqst = new CombineReuqst();
            combineReuqst.setFragmentId(item.getFragmentId());
            combineReuqst.setFragmentId(item.getFragmentId());
            ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.transApiUrl)
                    .deBrisCombine(combineReuqst)
                    .compose(RxUtils.<CombineRes>defaultSchedulers())
                    .compose(activity.<CombineRes>bindToLifecycle())
                    .subscribe(new HttpResultSubscriber<CombineRes>() {
                        @Override
                        public void onSuccess(CombineRes result) {
                            handleResult(result);

                        }

                        @Override
                        public void onError(Throwable t, int statusCode) {
                            ToastUtils.showToast(activity,"合成失败");
                        }

                        public void handleResult(CombineRes result) {
                            if (result.isSuccess()){
                                MobclickAgent.onEvent(activity,  "reward_0006");
                                new CompoundSuccessDialog(activity).showReward(item);
                            }else
                                ToastUtils.showToast(activity,"合成失败");
                        }
                    });
        }


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.debris_close:
                dismiss();
                break;
            case R.id.debris_rebinding:
                dismiss();
                break;
            case R.id.debris_use:
                // dismiss runs without waiting for the request. The response is handled by the
                // subscriber even after this dialog has closed.
                combineDebris(debris);
                dismiss();
                break;
        }

    }
}
