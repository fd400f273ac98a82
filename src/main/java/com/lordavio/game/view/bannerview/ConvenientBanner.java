/*
 * Banner carousel: a ViewPager filled from a data list by a holder creator, a row of indicator
 * dots over its bottom edge, and a self-reposting task that advances one page per interval and
 * wraps from the last page to the first. Callers chain setPages, setPageIndicator,
 * setPageIndicatorAlign, setOnItemClickListener and startTurning. Dots are created one per data
 * item, so setPages rebuilds them if indicator ids were already given. The turning task is removed
 * on detach and reposted on attach once turning is set, so it runs only while the view is
 * attached.
 */
package com.lordavio.game.view.bannerview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lordavio.game.view.bannerview.holder.CBViewHolderCreator;
import com.lordavio.game.view.bannerview.holder.Holder;
import com.lordavio.game.view.bannerview.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动翻页的轮播：ViewPager加底部页码指示点，最后一页之后回到第一页。
 */
public class ConvenientBanner extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * Raw list read by the adapter; setPages replaces it and never leaves it null.
     */
    private List datas = new ArrayList();
    private CBViewHolderCreator holderCreator;
    private OnItemClickListener onItemClickListener;
    private int[] indicatorIds;
    /**
     * Once startTurning sets turning, onAttachedToWindow reposts the task after each reattach.
     */
    private long turningTime;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // With zero or one page nothing moves, but the task keeps rescheduling itself.
            int count = datas.size();
            if (count > 1) {
                // Wraps to page 0 after the last; with 3 pages, page 2 goes to (2 + 1) % 3 = 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Dots default to the bottom center, 6 dp above the edge.
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        params.bottomMargin = dp(6);
        addView(indicatorLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Dots follow page changes from both swipes and the turning task.
                updateIndicators();
            }
        });
    }

    /**
     * A null list becomes an empty one; each call sets a new adapter and rebuilds existing dots to
     * match the new count.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List datas) {
        this.holderCreator = holderCreator;
        this.datas = datas != null ? datas : new ArrayList();
        viewPager.setAdapter(new BannerAdapter());
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** ids[0]: 未选中的点，ids[1]: 选中的点 */
    public ConvenientBanner setPageIndicator(int[] ids) {
        // The ids are kept so setPages can rebuild the dots for a new list; if this is called
        // before setPages, the list is still empty and no dots appear until setPages runs.
        indicatorIds = ids;
        indicatorLayout.removeAllViews();
        indicators.clear();
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(3), 0, dp(3), 0);
            indicatorLayout.addView(dot);
            indicators.add(dot);
        }
        updateIndicators();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorLayout.getLayoutParams();
        // Each rule is set or cleared (0) explicitly, so an earlier alignment does not linger
        // beside the new one.
        params.addRule(ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? TRUE : 0);
        params.addRule(ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? TRUE : 0);
        params.addRule(CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public boolean isTurning() {
        return turning;
    }

    /** 每隔turningTime毫秒翻到下一页 */
    public ConvenientBanner startTurning(long turningTime) {
        // Removing the task first means a repeated call only reschedules it and never starts a
        // second chain.
        removeCallbacks(turnTask);
        this.turningTime = turningTime;
        turning = true;
        // The first turn comes one full interval after the call.
        postDelayed(turnTask, turningTime);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task while off screen; turning stays set for the next attach.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicators() {
        // Both the unselected and the selected id are needed.
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            // Dot i shows ids[1] when it matches the current page and ids[0] otherwise.
            indicators.get(i).setImageResource(indicatorIds[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own view, since instantiateItem returns the view itself.
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // A new holder and view for each instantiation; views are not reused, and destroyItem
            // removes them.
            Holder holder = (Holder) holderCreator.createHolder();
            View view = holder.createView(getContext());
            // position indexes datas directly, which matches getCount returning datas.size().
            holder.UpdateUI(getContext(), position, datas.get(position));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The listener is read at click time, so one set after the pages were
                        // built still receives clicks.
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
