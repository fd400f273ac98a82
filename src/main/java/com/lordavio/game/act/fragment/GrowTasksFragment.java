/*
 * Growth tasks screen built the same way as the daily one. It inflates its own layout and always
 * shows the empty view, filled with the same daily_text1 and daily_text2 strings; its load, data
 * and listener hooks are empty.
 */
package com.lordavio.game.act.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordavio.game.R;

public class GrowTasksFragment extends BaseFragment {

    private Context context;
    private TextView emptyDes1, emptyDes2;

    private LinearLayout emptyView;

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before initEmptyView, since findViewById searches the rootView set here.
        setContentView(R.layout.fragment_grow_tasks);
        context = getActivity();

        initEmptyView();
    }

    private void initEmptyView(){
        emptyView = findViewById(R.id.empty_view);
        emptyDes1 = findViewById(R.id.empty_des1);
        emptyDes2 = findViewById(R.id.empty_des2);
        emptyView.setVisibility(View.VISIBLE);
        emptyDes1.setText(R.string.daily_text1);
        emptyDes2.setText(R.string.daily_text2);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }
}
