/*
 * Shows the notification centre as two tabs, each a PersonalMessageFragment told its message type
 * through the msg_type argument. onCreate builds both fragments, gives each a reference to the tab
 * strip, and then hands the pager, the titles and the fragments to MyTabView.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.act.fragment.PersonalMessageFragment;
import com.lordavio.game.view.MyTabView;

import java.util.ArrayList;

/**
 * 通知中心：消息类型1、2各一页
 */
public class NoticeCentralityAct extends BaseActivity {
    MyTabView act_notice_tb;
    ViewPager frag_notice_vp;
    TextView tv_activity_title;
    RelativeLayout iv_back_rl;
    LinearLayout act_head_head;
    ImageView iv_iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_centrality);
        ButterKnife.bind(this);
        iv_iv_back.setImageResource(R.mipmap.left_back);
        tv_activity_title.setText("通知中心");
        iv_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The loop index is also the message type: type 1 becomes the first tab, titled personal
        // messages, and type 2 the second, titled system messages, so the title array must follow
        // this order.
        for (int type = 1; type <= 2; type++) {
            PersonalMessageFragment fragment = new PersonalMessageFragment();
            Bundle args = new Bundle();
            args.putInt("msg_type", type);
            fragment.setArguments(args);
            // Each fragment gets the tab view before setViewPager runs.
            fragment.setTabView(act_notice_tb);
            fragments.add(fragment);
        }
        act_notice_tb.setViewPager(frag_notice_vp, new String[]{"个人消息", "系统消息"}, this, fragments);
    }
}
