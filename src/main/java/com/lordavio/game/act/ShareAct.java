/*
 * Shows the share screen by loading a layout and placing a new ShareFragment into its content
 * container.
 */
package com.lordavio.game.act;

import android.os.Bundle;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.act.fragment.ShareFragment;

/**
 * 分享页面
 */
public class ShareAct extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_act_layout);
        // Each onCreate call, including after recreation, replaces the container's fragment with a
        // fresh one.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new ShareFragment()).commit();
    }
}
