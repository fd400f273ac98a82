/*
 * Shows a static about screen: the version name read through ToastManager and the channel id held
 * in AppConfig, with a back arrow that closes it. Everything is set once in onCreate, with no
 * network call and no state beyond those two reads.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.utils.ToastManager;

/**
 * 关于我们：版本号与渠道号
 */
public class AboutUsAct extends BaseActivity {
    ImageView iv_iv_back;
    TextView tv_activity_title, tv_version, tv_channel;
    RelativeLayout about_us_rl;
    LinearLayout act_head_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        ButterKnife.bind(this);
        iv_iv_back.setImageResource(R.mipmap.left_back);
        tv_activity_title.setText("关于我们");
        tv_version.setText("版本号：" + ToastManager.getInstance().getVersionName(this));
        // channelId is a static field read once here, so a later change to it does not update this
        // label until the screen is opened again.
        tv_channel.setText("渠道号：" + AppConfig.channelId);
        iv_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
