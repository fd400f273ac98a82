/*
 * Shows the fund details screen as a tab strip over a ViewPager that holds a single
 * RechargeRecordFragment page. onCreate sets up the header and the back action, then hands the
 * pager, the titles and the fragment list to MyTabView, which ties them together.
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
import com.lordavio.game.act.fragment.RechargeRecordFragment;
import com.lordavio.game.view.MyTabView;

import java.util.ArrayList;

/**
 * 资金明细：充值记录
 */
public class FundDetailAct extends BaseActivity {
    MyTabView act_colorful_tb;
    ViewPager frag_srore_vp;
    TextView tv_activity_title;
    RelativeLayout iv_back_rl, fl_right;
    LinearLayout act_head_head;
    ImageView iv_iv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_detail);
        ButterKnife.bind(this);
        iv_iv_back.setImageResource(R.mipmap.left_back);
        tv_activity_title.setText("资金明细");
        iv_back_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Titles and fragments are passed as parallel collections, so each title must line up by
        // index with its fragment, and adding a tab means adding to both.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RechargeRecordFragment());
        act_colorful_tb.setViewPager(frag_srore_vp, new String[]{"充值记录"}, this, fragments);
    }
}
