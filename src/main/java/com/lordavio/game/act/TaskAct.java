/*
 * Shows two task lists as swipeable tabs under a back button; MyTabView links the pager, the
 * titles and the fragments.
 */
package com.lordavio.game.act;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavio.game.R;
import com.lordavio.game.act.base.BaseActivity;
import com.lordavio.game.act.fragment.DailyTasksFragment;
import com.lordavio.game.act.fragment.GrowTasksFragment;
import com.lordavio.game.view.MyTabView;

import java.util.ArrayList;

/**
 * 任务中心：每日任务、成长任务
 */
public class TaskAct extends BaseActivity {
    ImageView ivIvBack, ivHeadRight;
    TextView tvActivityTitle;
    MyTabView tab_view;
    ViewPager view_pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        ivIvBack.setImageResource(R.mipmap.left_back);
        tvActivityTitle.setText("任务中心");
        ivHeadRight.setVisibility(View.GONE);
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new DailyTasksFragment());
        fragments.add(new GrowTasksFragment());
        // Titles and fragments are matched by index, so the first title labels DailyTasksFragment
        // and the second labels GrowTasksFragment.
        tab_view.setViewPager(view_pager, new String[]{"每日任务", "成长任务"}, this, fragments);
    }

    /**
     * Only the back icon is handled; any other id is ignored.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.iv_iv_back) {
            finish();
        }
    }
}
