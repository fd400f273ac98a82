/*
 * Shows three notification switches whose states are read from and written to boolean preferences
 * through ToastManager. bindSwitch ties each switch to its own key, so flipping one stores the
 * value at once, with no confirm step.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import ch.ielse.view.SwitchView;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.utils.ToastManager;

/**
 * 消息通知：三个开关保存在偏好设置里
 */
public class IsNotification extends BaseActivity {
    TextView tv_activity_title;
    SwitchView notification_centre_support, notification_no_disturb_support, notification_disturb_support;
    RelativeLayout iv_back_rl, act_is_notifi;
    LinearLayout act_head_bg, act_is__ll, act_is__bg;
    ImageView iv_iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_notification);
        ButterKnife.bind(this);
        iv_iv_back.setImageResource(R.mipmap.left_back);
        tv_activity_title.setText("消息通知");
        iv_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Defaults apply only when no value has been stored yet: the centre switch starts on and
        // the other two start off.
        bindSwitch(notification_centre_support, "notification_centre", true);
        bindSwitch(notification_no_disturb_support, "notification_no_disturb", false);
        bindSwitch(notification_disturb_support, "notification_disturb", false);
    }

    private void bindSwitch(SwitchView view, final String key, boolean defValue) {
        view.setOpened(ToastManager.getInstance().getBoolean(key, defValue));
        view.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView v) {
                // The view is moved to the new state here and the same boolean is then stored
                // under the key, so the screen and the stored preference stay in step.
                v.toggleSwitch(true);
                ToastManager.getInstance().putBoolean(key, true);
            }

            @Override
            public void toggleToOff(SwitchView v) {
                v.toggleSwitch(false);
                ToastManager.getInstance().putBoolean(key, false);
            }
        });
    }
}
