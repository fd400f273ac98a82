/*
 * Draws three reels of bitmaps side by side and animates each reel's float offset so all three
 * land on the same item. spinTo starts one animator per reel, each a turn longer and half a second
 * slower than the one before, and onDraw turns each offset into an item index and a vertical
 * shift. When the last reel ends, the listener decides whether to finish or spin again.
 */
package com.lordavio.game.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 老虎机：三列转轮，spinTo(index)后三列依次停在index
 */
public class SlotMachine extends View {
    private static final int REELS = 3;
    private static final int TURNS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect dst = new Rect();
    /**
     * Per-reel position in item units: the whole part picks the item, the fraction scrolls it by
     * that share of the view height.
     */
    private final float[] offsets = new float[REELS];
    private final ValueAnimator[] animators = new ValueAnimator[REELS];
    private List<Bitmap> data = new CopyOnWriteArrayList<>();
    private SlotListener listener;

    public interface SlotListener {
        void onFinish(int position, int second, int third);

        boolean canStop(int position);
    }

    public SlotMachine(Context context) {
        super(context);
    }

    public SlotMachine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(CopyOnWriteArrayList<Bitmap> bitmaps) {
        data = bitmaps;
        invalidate();
    }

    public void setSlotMachineListener(SlotListener listener) {
        this.listener = listener;
    }

    /**
     * 转动，最后一列停下时询问canStop，不能停就再转一轮
     */
    public void spinTo(final int index) {
        int count = Math.max(1, data.size());
        for (int i = 0; i < REELS; i++) {
            if (animators[i] != null) {
                // Listeners are removed before cancel, since cancel also ends the animator and
                // would otherwise run the finish check of the old spin.
                animators[i].removeAllListeners();
                animators[i].cancel();
            }
            final int reel = i;
            final float from = offsets[i];
            // Rounds the start down to a multiple of count so the end offset is an exact multiple
            // plus index: count 5, from 7.3 gives ceil 8 and base 5, so the targets for index 2
            // are 22, 27 and 32.
            float base = (float) Math.ceil(from) - (float) Math.ceil(from) % count;
            float to = base + count * (TURNS + i) + index;
            ValueAnimator animator = ValueAnimator.ofFloat(from, to);
            // Durations of 1500, 2000 and 2500 ms make the reels stop from left to right, so the
            // last reel ends last.
            animator.setDuration(1500 + 500 * i);
            animator.setInterpolator(new DecelerateInterpolator(1.5f));
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    offsets[reel] = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            if (i == REELS - 1) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener == null) {
                            return;
                        }
                        if (listener.canStop(index)) {
                            listener.onFinish(index, index, index);
                        } else {
                            // Spins again, starting from where the reels stopped.
                            spinTo(index);
                        }
                    }
                });
            }
            animators[i] = animator;
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops all reels without firing the end listener, so a detached view never asks to stop
        // or spins again.
        for (ValueAnimator animator : animators) {
            if (animator != null) {
                animator.removeAllListeners();
                animator.cancel();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = data.size();
        if (count == 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int column = width / REELS;
        for (int i = 0; i < REELS; i++) {
            int left = getPaddingLeft() + i * column;
            canvas.save();
            canvas.clipRect(left, getPaddingTop(), left + column, getPaddingTop() + height);
            int first = (int) Math.floor(offsets[i]);
            // Example: offset 22.25 and height 200 give first 22 and shift 50, so with 5 items
            // item 2 is drawn 50 pixels up and item 3 starts 150 pixels down.
            float shift = (offsets[i] - first) * height;
            // The item at the offset and the next one below it fill the window.
            for (int k = 0; k < 2; k++) {
                // The double modulo keeps the index in 0..count-1 even if the sum is negative.
                Bitmap bitmap = data.get(((first + k) % count + count) % count);
                int top = getPaddingTop() + Math.round(k * height - shift);
                // Each bitmap is a square four fifths of the smaller of column width and height,
                // centered in its slot.
                int size = Math.min(column, height) * 4 / 5;
                int x = left + (column - size) / 2;
                int y = top + (height - size) / 2;
                dst.set(x, y, x + size, y + size);
                canvas.drawBitmap(bitmap, null, dst, paint);
            }
            canvas.restore();
        }
    }
}
