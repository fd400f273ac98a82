/*
 * Stacks two single-line TextViews and switches between them. A plain setText changes the visible
 * one; after next(), the following setText fills the hidden one, makes it current and slides it up
 * from below while the old one slides up and out. Only that one call animates, since the flag is
 * cleared.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 公告滚动条：next()之后的一次setText让旧文字向上移出、新文字从下方移入；否则直接替换文字。
 * 文字大小和颜色取布局里的android:textSize / android:textColor。
 */
public class AutoTextView extends FrameLayout {

    private final TextView[] textViews = new TextView[2];
    /**
     * Index 0 or 1 of the visible TextView; flips on each animated change.
     */
    private int current;
    private boolean scrollNext;

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor});
        // Defaults: 13sp converted to pixels when no textSize is set, opaque white when no
        // textColor is set.
        float textSize = a.getDimension(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        int textColor = a.getColor(1, 0xFFFFFFFF);
        a.recycle();
        for (int i = 0; i < 2; i++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // The size is already in pixels after getDimension, so it is set as px to avoid
            // scaling it twice.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(textColor);
            textView.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            textViews[i] = textView;
        }
    }

    public void setText(CharSequence text) {
        if (!scrollNext) {
            textViews[current].setText(text);
            return;
        }
        scrollNext = false;
        TextView out = textViews[current];
        current = 1 - current;
        TextView in = textViews[current];
        in.setText(text);
        in.setVisibility(VISIBLE);
        in.startAnimation(slide(1f, 0f));
        out.startAnimation(slide(0f, -1f));
        out.setVisibility(GONE);
    }

    /** 下一次setText向上滚动到新文字 */
    public void next() {
        scrollNext = true;
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height: 1 is one full height below, -1 one
        // above, over 400 ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(400);
        return animation;
    }
}
