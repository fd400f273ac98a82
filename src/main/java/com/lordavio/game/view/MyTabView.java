/*
 * Tab strip bound to a ViewPager: setViewPager builds one equal-width tab per title, each a label
 * with a hidden dot, and registers this view as the pager's page listener. Tapping a tab moves the
 * pager. onPageSelected updates the selected index and label colors, while onPageScrolled stores
 * the swipe position and offset that onDraw uses to slide an underline one third of a tab wide.
 * titleViews and dotViews line up with the titles by index, so showDot and hideMsg address tabs by
 * the same index as the pages.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager的标签栏：点击标题切换页面，选中项和下划线跟随页面，每个标签可显示红点。
 */
public class MyTabView extends LinearLayout implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFFE6CC7E;
    private static final int COLOR_NORMAL = 0xFF999999;

    /**
     * The pager currently bound; kept so a later setViewPager can unregister from it.
     */
    private ViewPager viewPager;
    private final List<TextView> titleViews = new ArrayList<>();
    private final List<View> dotViews = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * position is the selected page and drives label colors; scrollPosition and scrollOffset are
     * the page and fraction last reported during a swipe, and drive only the underline.
     */
    private int position;
    private int scrollPosition;
    private float scrollOffset;

    public MyTabView(Context context) {
        this(context, null);
    }

    public MyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(COLOR_SELECTED);
    }

    /**
     * Installs a FragmentPagerAdapter over fragments before binding; titles and fragments pair by
     * index, since tab i selects page i.
     */
    public void setViewPager(ViewPager pager, String[] titles, FragmentActivity activity, final ArrayList<Fragment> fragments) {
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        setViewPager(pager, titles);
    }

    public void setViewPager(ViewPager pager, String[] titles) {
        // Unregistering from the previous pager stops it from moving this strip after a rebind.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // Old tabs and both lists are cleared so indices restart at 0 for the new titles.
        removeAllViews();
        titleViews.clear();
        dotViews.clear();
        for (int i = 0; i < titles.length; i++) {
            addTab(i, titles[i]);
        }
        pager.addOnPageChangeListener(this);
        // Syncs with the pager's current page at bind time, since no onPageSelected arrives for
        // that page.
        position = scrollPosition = pager.getCurrentItem();
        scrollOffset = 0;
        updateSelected();
    }

    private void addTab(final int index, String title) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(8), dp(4), dp(8), dp(4));

        GradientDrawable dotShape = new GradientDrawable();
        dotShape.setShape(GradientDrawable.OVAL);
        dotShape.setColor(0xFFFF3B30);
        View dot = new View(getContext());
        dot.setBackground(dotShape);
        dot.setVisibility(GONE);

        FrameLayout inner = new FrameLayout(getContext());
        inner.addView(titleView);
        // A 6 dp dot pinned to the top right of the label's wrapper, so it sits at the corner of
        // the text rather than of the whole tab.
        inner.addView(dot, new FrameLayout.LayoutParams(dp(6), dp(6), Gravity.TOP | Gravity.END));
        FrameLayout tab = new FrameLayout(getContext());
        // The wrapper is centered inside the full-width tab, so the dot follows the text size.
        tab.addView(inner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the pager; colors and underline update when its callbacks come
                // back.
                viewPager.setCurrentItem(index);
            }
        });
        // Zero width with weight 1 gives every tab an equal share, which onDraw relies on when it
        // divides the width by the tab count.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        titleViews.add(titleView);
        dotViews.add(dot);
    }

    public int getPosition() {
        return position;
    }

    public void showDot(int index) {
        // Out-of-range indices are ignored.
        if (index >= 0 && index < dotViews.size()) {
            dotViews.get(index).setVisibility(VISIBLE);
        }
    }

    public void hideMsg(int index) {
        if (index >= 0 && index < dotViews.size()) {
            dotViews.get(index).setVisibility(GONE);
        }
    }

    private void updateSelected() {
        for (int i = 0; i < titleViews.size(); i++) {
            titleViews.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
        invalidate();
    }

    /**
     * Called repeatedly during a swipe; pos is the left page and offset is the fraction moved
     * toward the next one.
     */
    @Override
    public void onPageScrolled(int pos, float offset, int offsetPixels) {
        scrollPosition = pos;
        scrollOffset = offset;
        invalidate();
    }

    @Override
    public void onPageSelected(int pos) {
        position = pos;
        updateSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tabs, the width below would be divided by zero.
        if (titleViews.isEmpty()) {
            return;
        }
        float tabWidth = getWidth() / (float) titleViews.size();
        // The underline starts one third into the tab and is one third wide, shifted by the swipe;
        // with width 900 and 3 tabs (300 each), page 1 at offset 0.5 gives left 1.5 × 300 + 100 =
        // 550.
        float left = (scrollPosition + scrollOffset) * tabWidth + tabWidth / 3;
        // Drawn 2 dp tall along the bottom edge.
        canvas.drawRect(left, getHeight() - dp(2), left + tabWidth / 3, getHeight(), indicatorPaint);
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel.
     */
    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
