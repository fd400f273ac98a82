/*
 * Hosts two share lists as tabs in a ViewPager: all posts and the user's own posts.
 */
package com.lordavio.game.act.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.lordavio.game.R;
import com.lordavio.game.view.MyTabView;

import java.util.ArrayList;

/**
 * 分享圈：全部分享和我的分享两个标签页
 */
public class ShareFragment extends BaseFragment {

    /**
     * Matched to the fragments in initView by index, so the order of the titles must follow the
     * order of the fragments.
     */
    private String[] tabTitles = {"全部分享", "我的分享"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.share_fragment);
        MyTabView tabView = findViewById(R.id.share_tab);
        ViewPager viewPager = findViewById(R.id.share_pager);
        // New child fragments are made each time initView builds the view.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new AllMessageFragment());
        fragments.add(new CoterieMineFragment());
        tabView.setViewPager(viewPager, tabTitles, getActivity(), fragments);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void lazyLoad() {
    }
}
