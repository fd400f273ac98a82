/*
 * This stub keeps only the pull, release, refresh and load-more flow; the library's overscroll
 * bounce and per-instance header or footer views have no counterpart here.
 */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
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
 * content cannot scroll further, calls onLoadMore. The header (a SinaRefreshView) and footer (a
 * LoadingView) are made from the class names given to setDefaultHeader/setDefaultFooter.
 */
public class TwinklingRefreshLayout extends FrameLayout {
    private static String headerClassName = SinaRefreshView.class.getName();
    private static String footerClassName = LoadingView.class.getName();

    private final SinaRefreshView header;
    private final LoadingView footer;
    private final float headHeight, maxHeadHeight, bottomHeight, maxBottomHeight;
    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true, refreshing, loading;
    private int dragging; // 1 pulling down, -1 pulling up
    private float downY, offset;
    private ValueAnimator animator;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        // These heights are fixed at 80, 150, 60 and 120 dp, and the layout attributes in attrs
        // are never read for them, while the library takes these heights from its XML attributes.
        headHeight = 80 * dp;
        maxHeadHeight = 150 * dp;
        bottomHeight = 60 * dp;
        maxBottomHeight = 120 * dp;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Because of these casts, a class passed to setDefaultHeader must extend SinaRefreshView,
        // and one passed to setDefaultFooter must extend LoadingView; the library accepts any
        // IHeaderView or IBottomView.
        header = (SinaRefreshView) create(headerClassName);
        footer = (LoadingView) create(footerClassName);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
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
        animateTo(0);
    }

    private void refresh() {
        refreshing = true;
        animateTo(headHeight);
        header.startAnim();
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void loadMore() {
        loading = true;
        animateTo(-bottomHeight);
        footer.startAnim();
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
                    header.onPullingDown(offset / headHeight);
                } else if (dragging == -1) {
                    setOffset(-Math.min(Math.max(-dy - touchSlop, 0) / 2, maxBottomHeight));
                    // A pull up shows the footer spinner at once, where the library passes the
                    // pull fraction to the footer's onPullingUp.
                    footer.startAnim();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 1 && offset >= headHeight) {
                    refresh();
                } else if (dragging == -1 && -offset >= bottomHeight) {
                    loadMore();
                } else if (dragging != 0) {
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
            if (child != header && child != footer) {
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
        setHeight(header, Math.max(value, 0));
        setHeight(footer, Math.max(-value, 0));
    }

    private static void setHeight(View view, float height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp.height != (int) height) {
            lp.height = (int) height;
            view.setLayoutParams(lp);
        }
    }
}
