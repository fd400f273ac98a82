package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

/**
 * Stand-in for TwinklingRefreshLayout: a container around one content view. A pull down past the
 * header height (or startRefresh()) calls onRefresh; a pull up past the footer height, when the
 * content cannot scroll further, calls onLoadMore. The header and footer are made from the class
 * names given to setDefaultHeader/setDefaultFooter (a constructor taking a Context).
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static String headerClassName = SinaRefreshView.class.getName();
    private static String footerClassName = LoadingView.class.getName();

    private final IHeaderView header;
    private final IBottomView footer;
    private final float headHeight, maxHeadHeight, bottomHeight, maxBottomHeight;
    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;
    private int dragging; // 1 pulling down, -1 pulling up
    private float downY, offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float dp = getResources().getDisplayMetrics().density;
        headHeight = 80 * dp;
        maxHeadHeight = 150 * dp;
        bottomHeight = 60 * dp;
        maxBottomHeight = 120 * dp;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Object h = create(headerClassName);
        header = h instanceof IHeaderView ? (IHeaderView) h : new SinaRefreshView(context);
        Object f = create(footerClassName);
        footer = f instanceof IBottomView ? (IBottomView) f : new LoadingView(context);
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
    }

    public static void setDefaultHeader(String className) {
        headerClassName = className;
    }

    public static void setDefaultFooter(String className) {
        footerClassName = className;
    }

    private Object create(String className) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            Log.e("TwinklingRefreshLayout", "cannot create " + className, e);
            return null;
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Starts a refresh on the next frame, so a listener set right after this call gets it. */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !loading) {
                    refresh();
                }
            }
        });
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        header.onFinish(new OnAnimEndListener() {
            @Override
            public void onAnimEnd() {
                refreshing = false;
                header.reset();
                animateTo(0);
            }
        });
    }

    public void finishLoadmore() {
        if (!loading) {
            return;
        }
        loading = false;
        footer.onFinish();
        footer.reset();
        animateTo(0);
    }

    private void refresh() {
        refreshing = true;
        animateTo(headHeight);
        header.startAnim(maxHeadHeight, headHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        loading = true;
        animateTo(-bottomHeight);
        footer.startAnim(maxBottomHeight, bottomHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private boolean track(MotionEvent ev) {
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = y;
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - downY;
                if (dragging == 0 && !refreshing && !loading) {
                    View content = content();
                    if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                        dragging = 1;
                    } else if (dy < -touchSlop && enableLoadmore && (content == null || !content.canScrollVertically(1))) {
                        dragging = -1;
                    }
                }
                if (dragging == 1) {
                    setOffset(Math.min(Math.max(dy - touchSlop, 0) / 2, maxHeadHeight));
                    header.onPullingDown(offset / headHeight, maxHeadHeight, headHeight);
                } else if (dragging == -1) {
                    setOffset(-Math.min(Math.max(-dy - touchSlop, 0) / 2, maxBottomHeight));
                    footer.onPullingUp(-offset / bottomHeight, maxBottomHeight, bottomHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 1 && offset >= headHeight) {
                    refresh();
                } else if (dragging == -1 && -offset >= bottomHeight) {
                    loadMore();
                } else if (dragging != 0) {
                    header.onPullReleasing(offset / headHeight, maxHeadHeight, headHeight);
                    animateTo(0);
                }
                dragging = 0;
                break;
        }
        return dragging != 0;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header.getView() && child != footer.getView()) {
                return child;
            }
        }
        return null;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        View content = content();
        if (content != null) {
            content.setTranslationY(value);
        }
        setHeight(header.getView(), Math.max(value, 0));
        setHeight(footer.getView(), Math.max(-value, 0));
    }

    private static void setHeight(View view, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != (int) height) {
            lp.height = (int) height;
            view.setLayoutParams(lp);
        }
    }
}
