/*
 * Friends screen with two swipeable tabs, support records and rebate records, built in initViews
 * from a FlowFragment and a RebateFragment. The header's back icon finishes the screen, and its
 * right icon opens the rebate rules page in a dialog.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.act.fragment.FlowFragment;
import com.lordavio.game.act.fragment.RebateFragment;
import com.lordavio.game.dialog.InfoDialog;
import com.lordavio.game.utils.AppConfig;
import com.lordavio.game.view.MyTabView;

import java.util.ArrayList;

public class MyFriendsAct extends BaseActivity {

    @BindView(R.id.iv_iv_back)
    ImageView ivIvBack;
    @BindView(R.id.tv_activity_title)
    TextView tvActivityTitle;

    @BindView(R.id.iv_head_right)
    ImageView ivHeadRight;

    @BindView(R.id.tab_view)
    MyTabView tab_view;

    @BindView(R.id.view_pager)
    ViewPager view_pager;

    private ArrayList<Fragment> fragments;
    /**
     * Titles are matched to fragments by position, so this order must follow the order in which
     * fragments are added below.
     */
    private String[] tabTitles = {"支持记录", "返利记录"};

    private void  initViews(){
        ivIvBack.setImageResource(R.mipmap.left_back);
        tvActivityTitle.setText("我的好友");

        ivHeadRight.setImageResource(R.mipmap.rule_icon);
        ivHeadRight.setVisibility(View.VISIBLE);

        FlowFragment flowFragment = new FlowFragment();
        Bundle bundle = new Bundle();
        // Only the first tab gets arguments: the invite_code extra from the launching intent, or
        // null when the intent lacks it.
        bundle.putString("invite_code",getIntent().getStringExtra("invite_code"));
        flowFragment.setArguments(bundle);

        RebateFragment rebateFragment = new RebateFragment();
        fragments = new ArrayList<>();
        fragments.add(flowFragment);
        fragments.add(rebateFragment);
        // Both lists have two entries in the same order, so tab 0 is the flow fragment and tab 1
        // the rebate fragment.
        tab_view.setViewPager(view_pager, tabTitles, this, fragments);
    }

    @OnClick({R.id.iv_iv_back, R.id.iv_head_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_iv_back:
                finish();
                break;
            case R.id.iv_head_right:

                // A new InfoDialog is made on each tap and loads the rebate rules URL.
                new InfoDialog(this).loadUrl( AppConfig.rebateRulesUrl );
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        // Sets the inherited activityContext field to this screen.
        activityContext = this;
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);

        initViews();
    }
}
