/*
 * Fluent builder for a guide overlay. The setters collect a label, layout, highlight views and
 * flags. show then adds a full-screen GuideView to the activity's decor view and returns a
 * GuideItem wrapping it. A tap, or back when cancelable, goes through remove, which detaches the
 * view and notifies the GuideListener. The shown flag is keyed by label through ToastManager, so
 * call setLabel before show; with no label the key becomes guide_shown_null.
 */
package com.lordavio.game.guide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lordavio.game.utils.ToastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导：在界面上盖一层半透明浮层，挖空高亮的view，显示引导布局，点击移除。
 * alwaysShow(false)时同一label只显示一次。
 */
public class GuideBuilder {
    private final Fragment fragment;
    private GuideListener listener;
    private String label;
    private int layoutRes;
    private boolean alwaysShow;
    private boolean cancelable;
    private final List<View> highLights = new ArrayList<>();

    private GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public static GuideBuilder with(Fragment fragment) {
        return new GuideBuilder(fragment);
    }

    public GuideBuilder setOnGuideChangedListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    /**
     * Only the view is kept and the shape argument is not stored, so every highlight is cut out as
     * a rounded rectangle. GuideView holds this same list, not a copy.
     */
    public GuideBuilder addHighLight(View view, GuideConfig.Shape shape) {
        highLights.add(view);
        return this;
    }

    public GuideBuilder setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
        return this;
    }

    public GuideBuilder alwaysShow(boolean alwaysShow) {
        this.alwaysShow = alwaysShow;
        return this;
    }

    /**
     * 为true时返回键也能关闭
     */
    public GuideBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public GuideItem show() {
        Activity activity = fragment.getActivity();
        String key = "guide_shown_" + label;
        // Returns null without showing when the fragment has no activity, or when alwaysShow is
        // false and this label's flag is already set. Callers must handle null.
        if (activity == null || (!alwaysShow && ToastManager.getInstance().getBoolean(key, false))) {
            return null;
        }
        // The flag is set on every show, including when alwaysShow is true, so a later show of the
        // same label with alwaysShow false is skipped.
        ToastManager.getInstance().putBoolean(key, true);
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        final GuideView guideView = new GuideView(activity, highLights);
        // A layoutRes of 0 means no guide layout; the overlay then holds only the dimmed layer and
        // its holes.
        if (layoutRes != 0) {
            LayoutInflater.from(activity).inflate(layoutRes, guideView, true);
        }
        final GuideItem item = new GuideItem(guideView);
        // Any tap on the overlay that no inflated child consumes removes it.
        guideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remove(decor, item);
            }
        });
        if (cancelable) {
            // Being focusable in touch mode, plus requestFocus below, lets the overlay receive the
            // back key. Only ACTION_UP is consumed and removes it; ACTION_DOWN returns false.
            guideView.setFocusableInTouchMode(true);
            guideView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        remove(decor, item);
                        return true;
                    }
                    return false;
                }
            });
        }
        decor.addView(guideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        guideView.requestFocus();
        if (listener != null) {
            listener.onShowed(item);
        }
        return item;
    }

    private void remove(ViewGroup decor, GuideItem item) {
        // A null parent means the overlay is already gone, so a second tap or back press does not
        // call onRemoved twice.
        if (item.getView().getParent() == null) {
            return;
        }
        decor.removeView(item.getView());
        if (listener != null) {
            listener.onRemoved(item);
        }
    }

    /**
     * 半透明浮层，高亮的view处挖成圆角矩形
     */
    private static class GuideView extends FrameLayout {
        private final List<View> targets;
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();
        private final int[] location = new int[2];
        private final int[] target = new int[2];

        GuideView(Context context, List<View> targets) {
            super(context);
            this.targets = targets;
            // CLEAR erases pixels, so each round rect becomes a transparent hole in the dim layer.
            // setWillNotDraw(false) makes this FrameLayout run onDraw, and the software layer
            // gives it its own bitmap to erase.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            setWillNotDraw(false);
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Dims the whole overlay first; the loop below then clears a hole over each target.
            canvas.drawColor(0xB3000000);
            getLocationInWindow(location);
            float radius = 8 * getResources().getDisplayMetrics().density;
            for (View view : targets) {
                // Converts each target's window position to overlay coordinates by subtracting the
                // overlay's own window position. For example, a target at (100, 400) and an
                // overlay at (0, 75) give a hole starting at left 100, top 325.
                view.getLocationInWindow(target);
                float left = target[0] - location[0];
                float top = target[1] - location[1];
                rect.set(left, top, left + view.getWidth(), top + view.getHeight());
                canvas.drawRoundRect(rect, radius, radius, clearPaint);
            }
        }
    }
}
