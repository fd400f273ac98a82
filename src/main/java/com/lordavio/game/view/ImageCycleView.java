/*
 * Banner view holding a ViewPager of images, with a bottom bar showing the current page's
 * description and one dot per page. Image loading and clicks are handed to a listener given
 * together with the lists. Each page selection updates the text and dots and re-posts a 3-second
 * task that moves to the next page, so swiping resets the timer; the task is posted only while
 * attached and advances only with more than one page.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告图片轮播：每3秒翻一页，底部显示当前页的描述和页码点；图片由监听器加载。
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout dotLayout;
    private final TextView descView;
    /**
     * Kept by reference from setImageResources; urls sets the page and dot count, and descs may be
     * shorter.
     */
    private List<String> descs = new ArrayList<>();
    private List<String> urls = new ArrayList<>();
    private ImageCycleViewListener listener;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                // Wraps to the first page after the last: with 4 pages, page 3 goes to 0. The page
                // change then re-posts this task through showPage.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size());
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        // A unique id lets the pager's state be saved and restored with the view hierarchy.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setPadding(dp(10), dp(4), dp(10), dp(4));
        descView = new TextView(context);
        descView.setTextColor(0xFFFFFFFF);
        descView.setSingleLine();
        descView.setEllipsize(TextUtils.TruncateAt.END);
        bottom.addView(descView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dotLayout = new LinearLayout(context);
        bottom.addView(dotLayout);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Every page change, automatic or by swipe, goes through showPage.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    /** descs[i] 是第i张图片的描述，可为空 */
    public void setImageResources(List<String> descs, List<String> urls, ImageCycleViewListener listener) {
        this.descs = descs;
        this.urls = urls;
        // The listener is set before the adapter, which calls it as soon as pages are created.
        this.listener = listener;
        dotLayout.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
            params.leftMargin = dp(4);
            dotLayout.addView(dot, params);
        }
        viewPager.setAdapter(new CycleAdapter());
        // Called directly because setting the adapter does not fire onPageSelected for the first
        // page.
        showPage(0);
    }

    private void showPage(int position) {
        // A missing description clears the text.
        String desc = position < descs.size() ? descs.get(position) : null;
        descView.setText(desc);
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // The current page's dot is opaque white, the others half-transparent white.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(dot);
        }
        // Removing first keeps only one pending advance; before attach nothing is posted, and
        // onAttachedToWindow posts it instead.
        removeCallbacks(cycleTask);
        if (isAttachedToWindow()) {
            postDelayed(cycleTask, CYCLE_DELAY);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(cycleTask);
        postDelayed(cycleTask, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // Rounds dp to the nearest pixel: 6dp at density 1.5 is 9.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class CycleAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so an identity comparison matches them.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the page index and the clicked ImageView.
                    listener.onImageClick(position, v);
                }
            });
            container.addView(imageView);
            // The listener loads the image for this URL into the new view.
            listener.displayImage(urls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {

        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(int position, View imageView);
    }
}
