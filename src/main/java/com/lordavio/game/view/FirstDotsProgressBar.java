/*
 * Draws a vertical column of dots over a rounded track and fills them one at a time in a front
 * colour, animating a growing bar from one dot to the next. The constructor reads the dot count,
 * radius, bar width, speed and colours from XML attributes. startForward arms a step by setting
 * the target position and resetting the frame counter; onDraw then advances that counter once per
 * frame and requests another draw until the step completes. mOldPosition, mNewPosition, mPartTime,
 * pendingSteps and requestedSteps are the state these two methods share, and onDraw itself starts
 * any remaining pending steps after each finished one.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.lordavio.game.R;

public class FirstDotsProgressBar extends View {

    /**
     * Number of dots; defaults to 2 and must exceed 1, since onDraw divides by mDotsCount - 1.
     */
    private int mDotsCount;
    private int mDotsRadius;
    /**
     * Width of the front bar, capped at the dot diameter; its half is the smallest value getParams
     * returns in its second slot.
     */
    private int mDotsProgressWidth;
    private int mDotsProgressWidthHalf;
    /**
     * Frames per step: a step takes mSpeed + 1 draws, as mPartTime counts from 0 up to mSpeed
     * inclusive.
     */
    private int mSpeed;

    private int mDotsBackColor;
    private int mDotsFrontColor;
    private Paint mPaint;
    /**
     * Frame counter within the current step, reset to 0 whenever a step starts.
     */
    private int mPartTime;
    /**
     * Vertical distance between dot centres, recomputed on every draw from the view height.
     */
    private int mPartWidth;
    private int[] mParams;
    private Interpolator mInterpolator;
    /**
     * mOldPosition is the index of the last reached dot and mNewPosition the target; onDraw
     * animates only while mOldPosition < mNewPosition.
     */
    private int mOldPosition = 0;
    private int mNewPosition = 0;
    /**
     * Set by startForward and cleared by onDraw when a step finishes, so startForward ignores
     * calls made mid-step.
     */
    private boolean mIsRunning = false;
    /**
     * The front layer is drawn only while this is null.
     */
    private ViewPager mViewPager;
    /**
     * pendingSteps counts the steps still to chain after the current one; requestedSteps keeps the
     * count passed to startForward and selects between two sets of vertical offsets in onDraw.
     */
    private int pendingSteps = 0;
    private int requestedSteps = 0;

    public FirstDotsProgressBar(Context context) {
        this(context, null);
    }

    public FirstDotsProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstDotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotsProgressBar);
        // Defaults apply when an attribute is absent; both size defaults are 8dp converted to
        // pixels.
        mDotsCount = ta.getInt(R.styleable.DotsProgressBar_dotsCount, 2);
        mDotsRadius = ta.getDimensionPixelSize(R.styleable.DotsProgressBar_dotsRadius, dp2px(8));
        mDotsProgressWidth = ta.getDimensionPixelSize(R.styleable.DotsProgressBar_dotsProgressWidth, dp2px(8));
        // The bar cannot be wider than a dot: with radius 8dp and width 20dp, the width becomes
        // 16dp.
        if (mDotsRadius * 2 < mDotsProgressWidth) {
            mDotsProgressWidth = mDotsRadius * 2;
        }
        mDotsProgressWidthHalf = mDotsProgressWidth / 2;
        mSpeed = ta.getInt(R.styleable.DotsProgressBar_dotsSpeed, 40);

        mDotsBackColor = ta.getColor(R.styleable.DotsProgressBar_dotsBackColor, ContextCompat.getColor(context, com.lordavio.game.R.color.tagDialog3));
        mDotsFrontColor = ta.getColor(R.styleable.DotsProgressBar_dotsFrontColor, ContextCompat.getColor(context, com.lordavio.game.R.color.tagDialog2));

        // Recycling releases the TypedArray, so every attribute must be read before this point.
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        mInterpolator = new LinearInterpolator();
    }

    /**
     * Converts dp to pixels rounded to nearest: at density 1.5, 19dp gives 28.5 + 0.5 = 29 after
     * truncation.
     */
    private int dp2px(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Maps a progress value in 0..1 to the bar's advance in pixels and a second size. The advance
     * grows over the first 90% and then holds at mPartWidth, while the second value stays at half
     * the bar width and only then grows to the radius. With mPartWidth 100, 0.45 gives 50; 0.95
     * with radius 24 and half width 12 gives 100 and 0.5 * 12 + 12 = 18.
     */
    private int[] getParams(float interval) {
        int[] params = new int[2];
        if (mOldPosition >= 0) {
            if (interval > 0.9) {
                params[0] = mPartWidth;
                params[1] = (int) ((interval - 0.9) / 0.1 * (mDotsRadius - mDotsProgressWidthHalf) + mDotsProgressWidthHalf);
            } else {
                params[0] = (int) (interval / 0.9 * mPartWidth);
                params[1] = mDotsProgressWidthHalf;
            }
        } else {
            params[0] = 0;
            params[1] = (int) (interval * mDotsRadius);
        }
        return params;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Leaves a radius plus 8dp at top and bottom: height 400, radius 20, 16dp as 32 and 5 dots
        // give (400 - 40 - 32) / 4 = 82.
        mPartWidth = (h - mDotsRadius * 2 - dp2px(16)) / (mDotsCount - 1);

        //paint back
        mPaint.setColor(mDotsBackColor);
        // Track and dots use fixed pixel x positions centred on 22, not scaled by density, while
        // vertical offsets go through dp2px.
        RectF backRect = new RectF(7, 0, 37, h);
        canvas.drawRoundRect(backRect, 15, 15, mPaint);
        for (int i = 0; i < mDotsCount; i++) {
            int x = 22;
            // The front dots in the nonzero requestedSteps layout use these same centres.
            int y = mDotsRadius + mPartWidth * i + dp2px(8);
            canvas.drawCircle(x, y, mDotsRadius, mPaint);
        }

        //paint front
        mPaint.setColor(mDotsFrontColor);
        if (mViewPager == null) {
            if (mOldPosition < mNewPosition) {
                // Step progress runs from 0 to 1; the linear interpolator returns it unchanged.
                float interval = (float) mPartTime / (float) mSpeed;
                float iResult = mInterpolator.getInterpolation(interval);
                int[] params = getParams(iResult);

                //paint front0
                int y0 = mDotsRadius + mOldPosition * mPartWidth;
                // Filled bar from the top of the track down to the old dot's centre, without the
                // 8dp margin.
                RectF front0BorderRect = new RectF(12, 5, 33, y0);
                canvas.drawRoundRect(front0BorderRect, 17, 17, mPaint);
                for (int i = 0; i < mOldPosition + 1; i++) {
                    // With requestedSteps 0 the reached dots are drawn 19dp higher, and y0 becomes
                    // 0, so the moving head below is placed at params[0] - 19dp from the top
                    // rather than relative to the old dot.
                    if (requestedSteps == 0) {
                        int x = 22;
                        int y = mDotsRadius + mPartWidth * i - dp2px(19);
                        canvas.drawCircle(x, y, mDotsRadius - 4.5f, mPaint);
                        y0 = 0;
                    } else {
                        int x = 22;
                        int y1 = mDotsRadius + mPartWidth * i + dp2px(8);
                        canvas.drawCircle(x, y1, mDotsRadius - 4.5f, mPaint);
                    }
                }
                if (requestedSteps == 0) {
                    int x = 22;
                    RectF frontBorderRect = new RectF(12, 5, 33, y0 + params[0] - dp2px(19));
                    canvas.drawRoundRect(frontBorderRect, 17, 17, mPaint);
                    canvas.drawCircle(x, (y0 + params[0]) - dp2px(19), mDotsRadius - 4.5f, mPaint);
                } else {
                    int x = 22;
                    // Head of the bar: a rounded rectangle from the top and a circle at the old
                    // dot's centre plus params[0], sliding onto the next dot as the advance
                    // reaches mPartWidth.
                    RectF frontBorderRect = new RectF(12, 5, 33, (y0 + params[0]) + dp2px(8));
                    canvas.drawRoundRect(frontBorderRect, 17, 17, mPaint);
                    canvas.drawCircle(x, (y0 + params[0]) + dp2px(8), mDotsRadius - 4.5f, mPaint);
                }

                // The draw at mPartTime == mSpeed renders the full step and then commits the
                // position and clears mIsRunning; the postInvalidate below still requests one more
                // frame, which takes the static branch and may chain a pending step.
                if (mPartTime < mSpeed) {
                    mPartTime++;
                } else {
                    mOldPosition = mNewPosition;
                    mIsRunning = false;
                }
                postInvalidate();
            } else {
                //paint before
                int y0 = mDotsRadius + mOldPosition * mPartWidth;
                if (requestedSteps == 0) {
                    RectF frontBorderRect = new RectF(12, 5, 33, y0 - dp2px(20));
                    canvas.drawRoundRect(frontBorderRect, 17, 17, mPaint);
                    for (int i = 0; i < mOldPosition + 1; i++) {
                        // Once no steps remain pending, the last reached dot is drawn 2px larger
                        // than a back dot with the icon bitmap over it; the bitmap is decoded from
                        // resources on every such draw.
                        if (i == mOldPosition && pendingSteps == 0) {
                            int x = 22;
                            int y = mDotsRadius + mPartWidth * i - dp2px(26);
                            canvas.drawCircle(x, y, mDotsRadius + 2, mPaint);
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.lordavio.game.R.mipmap.login_gou);
                            canvas.drawBitmap(bitmap, 6, mDotsRadius + mPartWidth * i - dp2px(32), new Paint());
                        } else {
                            int x = 22;
                            int y = mDotsRadius + mPartWidth * i - dp2px(26);
                            canvas.drawCircle(x, y, mDotsRadius - 4.5f, mPaint);
                        }
                    }
                } else {
                    RectF frontBorderRect = new RectF(12, 5, 33, y0 + dp2px(8));
                    canvas.drawRoundRect(frontBorderRect, 17, 17, mPaint);
                    for (int i = 0; i < mOldPosition + 1; i++) {
                        if (i == mOldPosition && pendingSteps == 0) {
                            int x = 22;
                            int y1 = mDotsRadius + mPartWidth * i + dp2px(8);
                            canvas.drawCircle(x, y1, mDotsRadius + 2, mPaint);
                            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.lordavio.game.R.mipmap.login_gou);
                            canvas.drawBitmap(bitmap, 6, mDotsRadius + mPartWidth * i + dp2px(2), new Paint());
                        } else {
                            int x = 22;
                            int y1 = mDotsRadius + mPartWidth * i + dp2px(8);
                            canvas.drawCircle(x, y1, mDotsRadius - 4.5f, mPaint);
                        }
                    }
                }

                // Chains the next pending step as pendingSteps counts down, without going through
                // startForward.
                if (pendingSteps != 0) {
                    // Each chained step animates through the branch above with its frame counter
                    // restarted.
                    mNewPosition = mOldPosition + 1;
                    mPartTime = 0;
                    pendingSteps--;
                    postInvalidate();
                }
            }
        }
    }

    /**
     * t页码正向移动
     */
    public void startForward(int steps) {

        // Ignored while a step runs or once on the last dot. Steps of 0 or 1 advance one dot and
        // any n above 0 advances n dots: pendingSteps holds the n - 1 steps onDraw chains later,
        // while requestedSteps keeps n and picks the layout offsets (0 versus nonzero).
        if (mOldPosition < mDotsCount - 1 && !mIsRunning) {
            mNewPosition = mOldPosition + 1;
            mPartTime = 0;
            mIsRunning = true;
            this.pendingSteps = steps;
            this.requestedSteps = steps;
            if (steps != 0)
                this.pendingSteps--;
            // postInvalidate may be called from any thread; the draw it schedules enters the
            // animation branch of onDraw.
            postInvalidate();
        }
    }
}
