/*
 * Settings screen: onCreate fills the title and the current cache size, and onResume refreshes the
 * bound-phone label from the cached user each time the screen comes to the front. onClick
 * dispatches on the clicked view's id to other screens, cache clearing, a help page, a nickname
 * dialog or a logout confirmation. A confirmed nickname goes to the server through updateNickname,
 * and only a successful reply writes it into the stored user.
 */
package com.lordavio.game.act;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.bean.Nickname;
import com.lordavio.game.bean.UserPersonalBean;
import com.lordavio.game.dialog.LogoutDialog;
import com.lordavio.game.dialog.ReviseNameDialog;
import com.lordavio.game.net.JDDApiService;
import com.lordavio.game.net.retrofit.RxUtils;
import com.lordavio.game.net.retrofit.factory.ServiceFactory;
import com.lordavio.game.net.retrofit.subscriber.HttpResultSubscriber;
import com.lordavio.game.sdk.UserDataStore;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.AppUtils;
import com.lordavio.game.utils.CacheUtils;
import com.lordavio.game.utils.ToastUtils;

/**
 * 设置：消息通知、手机绑定、清除缓存、帮助中心、个人信息、退出登录
 */
public class SetUpAct extends BaseActivity {
    LinearLayout act_head_head, act_head_bg, set_up_notice_ll, set_up_notice_rl_bg;
    ImageView iv_iv_back, set_up_bind, iv_right;
    TextView tv_activity_title, set_up_cachel, set_up_no_bing, set_up_withdraw_from;
    RelativeLayout set_up_notice_rl, phone_binding, iv_back_rl, set_up_help_center;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        ButterKnife.bind(this);
        iv_iv_back.setImageResource(R.mipmap.left_back);
        tv_activity_title.setText("设置");
        // Computed here and again right after clearing; it is not recalculated on resume.
        set_up_cachel.setText(CacheUtils.getCacheSize(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserPersonalBean user = UserDataStore.getInstance().getUser();
        // Done in onResume rather than onCreate so that returning from the phone binding screen
        // shows the new number; no user or an empty phone shows the unbound label.
        set_up_no_bing.setText(user == null || TextUtils.isEmpty(user.getPhone()) ? "未绑定" : user.getPhone());
    }

    /**
     * Ids not listed fall through the switch and do nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_rl:
                finish();
                break;
            case R.id.set_up_notice_rl:
                startActivity(new Intent(this, IsNotification.class));
                break;
            case R.id.phone_binding:
                startActivity(new Intent(this, PhonebindingActivity.class));
                break;
            case R.id.set_up_clean_up_rl:
                CacheUtils.clearCache(this);
                // Re-read after clearing so the label shows what remains.
                set_up_cachel.setText(CacheUtils.getCacheSize(this));
                ToastUtils.showToast(this, "缓存已清除");
                break;
            case R.id.set_up_help_center:
                AppUtils.openH5Page(this, AppConfig.helpUrl);
                break;
            case R.id.frag_info_set_up:
                new ReviseNameDialog(this, new ReviseNameDialog.OnNameConfirmListener() {
                    @Override
                    public void onNameConfirmed(String name) {
                        updateNickname(name);
                    }
                }).resetAndShow();
                break;
            case R.id.set_up_withdraw_from:
                // Declared final so the confirm listener can dismiss this same dialog before
                // logging out.
                final LogoutDialog dialog = new LogoutDialog(this);
                dialog.showWithConfirm(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        AppUtils.logout();
                    }
                });
                break;
        }
    }

    /**
     * The name is final because the success callback writes it into the stored user once the
     * server accepts it.
     */
    private void updateNickname(final String name) {
        Nickname nickname = new Nickname();
        nickname.setNickname(name);
        // Sent to the uicApiUrl base instead of the one createService uses when no url is given.
        ServiceFactory.getInstance().createService(JDDApiService.class, AppConfig.uicApiUrl)
                .updateNickname(nickname)
                .compose(RxUtils.<String>defaultSchedulers())
                .compose(this.<String>bindToLifecycle())
                .subscribe(new HttpResultSubscriber<String>() {
                    @Override
                    public void onSuccess(String msg) {
                        UserPersonalBean user = UserDataStore.getInstance().getUser();
                        // With no cached user, the server change stands but nothing local is
                        // updated.
                        if (user != null) {
                            user.setNickname(name);
                            UserDataStore.getInstance().saveUser(user);
                        }
                    }

                    // A failure changes nothing locally.
                    @Override
                    public void onError(Throwable e, int code) {
                    }
                });
    }
}
