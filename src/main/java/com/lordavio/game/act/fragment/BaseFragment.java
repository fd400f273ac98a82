/*
 * Base class for the app's fragments. It builds each fragment's root view once through the
 * subclass hooks initView, initData and initListener, then returns that same view whenever the
 * framework asks for it again. It also turns lifecycle calls and the user-visible hint into the
 * onVisible, onHidden, onFirstHidden and lazyLoad callbacks. Subclasses must call setContentView
 * inside initView, because view binding and findViewById both work on rootView. The first-time
 * flags are shared by onResume, setUserVisibleHint and tryLoadData.
 */
package com.lordavio.game.act.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordavio.game.utils.LogUtils;

public abstract class BaseFragment extends com.lordavio.game.act.base.BaseFragment
{
    protected boolean    dataLoaded    = false;  // 数据是否加载
    protected boolean    firstResume   = true;   // 由于onResume当用户跳转到其他界面的时候也会调用
    protected boolean    firstVisible  = true;   // 是否第一次可见
    protected boolean    firstHidden   = true;    // 是否第一次不可见


    private Unbinder unbinder;
    /**
     * Created once by setContentView and kept for the fragment's life, so later onCreateView calls
     * reuse it instead of inflating again.
     */
    protected View rootView;
    protected Activity activity;

    public static String TAG = BaseFragment.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        tryLoadData();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // setContentView inflates with this activity, so it only works after attach.
        activity = getActivity();
    }

    /**
     * LayoutId
     */
    protected void setContentView(@LayoutRes int layoutResID)
    {
        // Inflated with no parent; the framework attaches it after onCreateView returns.
        rootView = LayoutInflater.from(activity).inflate(layoutResID, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Order matters: initView must set rootView before ButterKnife binds to it, and data and
        // listeners are set up only after binding.
        if (rootView == null)
        {
            /** 布局与控件 */
            initView(savedInstanceState);
            /** 绑定控件 */
            unbinder = ButterKnife.bind(this, rootView);
            /** 数据 */
            initData(savedInstanceState);
            /** 绑定事件 */
            initListener();
        }
        else
        {
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        LogUtils.logDebug("%s---onCreateView()", TAG);
        return rootView;
    }

    protected <VT extends View> VT findViewById(@IdRes int id)
    {
        // Unchecked cast to whatever type the caller assigns to; a wrong type fails with
        // ClassCastException at the call site.
        return (VT) rootView.findViewById(id);
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initListener();

    protected abstract void lazyLoad();

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * The first call only marks dataLoaded; every later call runs lazyLoad. For example, if the
     * fragment becomes visible before onActivityCreated, the visible hint makes the first call and
     * onActivityCreated then runs lazyLoad.
     */
    public synchronized void tryLoadData()
    {
        if (dataLoaded)
        {
            lazyLoad();
        }
        else
        {
            dataLoaded = true;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (getUserVisibleHint())
        {
            onHidden();
        }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume is skipped because first visibility goes through setUserVisibleHint;
        // later resumes report onVisible when the fragment is marked visible.
        if (firstResume)
        {
            firstResume = false;
        }
        else if (getUserVisibleHint())
        {
            onVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser)
        {
            // 可见
            if (firstVisible)
            {
                firstVisible = false;
                /**
                 * 第一次可见的时候尝试去加载数据
                 */
                tryLoadData();
            }
            else
            {
                onVisible();
            }
        }
        else
        {
            // 不可见
            if (firstHidden)
            {
                firstHidden = false;
                onFirstHidden();
            }
            else
            {
                onHidden();
            }
        }
    }

    public void onFirstHidden()
    {

    }

    public void onHidden()
    {

    }

    public void onVisible()
    {

    }
}
