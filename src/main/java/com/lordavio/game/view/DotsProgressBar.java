/*
 * Draws a rounded horizontal track and fills it from the left up to an x position set by the
 * current day and three day bounds. startForward stores the days and starts an animation. Each
 * onDraw then advances a frame counter, asks getParams for the fill end, and posts another redraw
 * until the counter reaches the speed value. onMeasure turns the view width into per-day spacings
 * for four segments. The idle draw paints the final fill and calls the stuopView listener.
 */
package com.lordavio.game.view;

import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * 分段显示样式的进度条（左至右）
 */
public class DotsProgressBar extends View {
    // 当前位置
    private int mOldPosition = 0;
    /**
     * An animation is pending while mOldPosition is below mNewPosition; startForward raises the
     * new value by one and onDraw makes them equal on the last frame.
     */
    private int mNewPosition = 0;
    // 动画是否在运行，
    private boolean mIsRunning = false;
    // 当前时间
    private int mPartTime;
    // view的宽度
    private int width;
    // 圆点的个数
    private int mDotsCount;
    // 圆点半径
    private int mDotsRadius;
    // 进度条宽度
    private int mDotsProgressWidth;
    // 进度条宽度的一半
    private int mDotsProgressWidthHalf;
    // 画笔
    private Paint mPaint;

    // 背景颜色
    private int mDotsBackColor;
    // 进度颜色
    private int mDotsFrontColor;
    // 速度
    private int mSpeed;
    // 插值器
    private Interpolator mInterpolator;
    // 当前进度值
    private int mCurrentDay = 0;
    private int[] mParams;
    private ViewPager mViewPager;
    // 结束View
    private stuopView mstuopView = null;
    // 第一段每天的间距
    private int pentadDistance = 0;
    // 第二段每天的间距
    private int amongDistance = 0;
    // 第三段每天的间距
    private int amongDistanceThree = 0;
    // 最后一段每天的间距
    private int lastDistance = 0;
    // 每段的宽度（view宽度的五分之一）
    private int segmentWidth = 80;
    // 各分段的结束天数
    private int activityDayOne;
    private int activityDayTwo;
    private int activityDayThree;
    // 动画中的进度区域
    private RectF animProgressRect;
    // 动画结束后的进度区域
    private RectF finalProgressRect;
    /**
     * Field initializers run after the View super constructor, so getContext() inside dp2px
     * already has the context here.
     */
    private int treasureBox = dp2px(5);
    // 当月天数
    private int currentMonthDays;

    public DotsProgressBar(Context context) {
        this(context, null);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义的属性
        TypedArray tArray = context.obtainStyledAttributes(attrs,
                R.styleable.DotsProgressBar);
        // Attribute defaults are 2 dots, an 8dp radius and bar width, and 40 animation frames.
        mDotsCount = tArray.getInt(R.styleable.DotsProgressBar_dotsCount, 2);

        mDotsRadius = tArray.getDimensionPixelSize(R.styleable.DotsProgressBar_dotsRadius, dp2px(8));
        mDotsProgressWidth = tArray.getDimensionPixelSize(R.styleable.DotsProgressBar_dotsProgressWidth, dp2px(8));

        // The bar may not be thicker than the dot diameter, because onMeasure makes the view
        // height exactly twice the radius.
        if (mDotsRadius * 2 < mDotsProgressWidth) {
            mDotsProgressWidth = mDotsRadius * 2;
        }

        mDotsProgressWidthHalf = mDotsProgressWidth / 2;

        mSpeed = tArray.getInt(R.styleable.DotsProgressBar_dotsSpeed, 40);

        // 背景颜色
        mDotsBackColor = tArray.getColor(R.styleable.DotsProgressBar_dotsBackColor, ContextCompat.getColor(context,R.color.tagDialog));
        // 进度颜色
        mDotsFrontColor = tArray.getColor(R.styleable.DotsProgressBar_dotsFrontColor, ContextCompat.getColor(context,R.color.tagDialog2));
        tArray.recycle();

        mPaint = new Paint();
        // 设置是否抗锯齿
        mPaint.setAntiAlias(true);

        // 插值器
        mInterpolator = new LinearInterpolator();

    }



    /**
     * dp 转化为 px
     */
    private int dp2px(int dp) {
        float scale = this.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 5dp at density 1.5 gives 7.5
        // + 0.5 = 8.
        return (int) (dp * scale + 0.5f);
    }



    /**
     * 根据动画百分比算出进度位置 fraction:百分比
     */
    private float[] getParams(float fraction) {
        // dots[0] is the fill's right x and dots[1] a vertical half-extent; the first 90% of the
        // fraction moves x, and the last 10% holds x at its target.
        float[] dots = new float[2];
        if (mOldPosition >= 0) {
            if (fraction > 0.9) {
                if (mCurrentDay <= activityDayOne) {//第一段
                    dots[0] = pentadDistance * mCurrentDay;
                } else if (mCurrentDay > activityDayOne && mCurrentDay <= activityDayTwo) {//第二段
                    dots[0] = secondSegmentEndX();
                } else if (mCurrentDay > activityDayTwo && mCurrentDay <= activityDayThree) {//第三段
                    dots[0] = thirdSegmentEndX();
                } else if (mCurrentDay > activityDayThree) {//最后一段
                    dots[0] = lastSegmentEndX();
                }
                // Between fractions 0.9 and 1 the half-extent rises linearly from half the bar
                // width to the full radius.
                dots[1] = (int) ((fraction - 0.9) / 0.1
                        * (mDotsRadius - mDotsProgressWidthHalf) + mDotsProgressWidthHalf);
            } else {
                if (mCurrentDay <= activityDayOne) {//第一段
                    // Scaling by fraction / 0.9 reaches the full target at 0.9: with
                    // pentadDistance 20 and day 3, fraction 0.45 gives 0.5 * 60 = 30.
                    dots[0] = (float) ((fraction / 0.9) * pentadDistance * mCurrentDay);
                } else if (mCurrentDay > activityDayOne && mCurrentDay <= activityDayTwo) {//第二段
                    dots[0] = (float) (fraction / 0.9) * secondSegmentEndX();
                } else if (mCurrentDay > activityDayTwo && mCurrentDay <= activityDayThree) {//第三段
                    dots[0] = (float) (fraction / 0.9) * thirdSegmentEndX();
                } else if (mCurrentDay > activityDayThree) {//最后一段
                    dots[0] = (float) (fraction / 0.9) * lastSegmentEndX();
                }
                dots[1] = mDotsProgressWidthHalf;
            }
        } else {
            dots[0] = 0;
            dots[1] = (int) (mDotsRadius * fraction);
        }
        return dots;
    }

    public int lastSegmentEndX() {
        // Sums the full widths of the first three segments, the days past activityDayThree at
        // lastDistance, and a gap of twice dp2px(20).
        return pentadDistance * (activityDayOne) + amongDistance * (activityDayTwo - activityDayOne)
                + amongDistanceThree * (activityDayThree - activityDayTwo) + lastDistance * (mCurrentDay - activityDayThree) + dp2px(20) * 2;
    }

    public int thirdSegmentEndX() {
        // Takes the full first and second segments plus the days into the third, with twice
        // dp2px(15) as a gap.
        return pentadDistance * (activityDayOne) + amongDistance * (activityDayTwo - activityDayOne)
                + amongDistanceThree * (mCurrentDay - activityDayTwo) + dp2px(15) * 2;
    }

    public int secondSegmentEndX() {
        // The first segment spans only half a segmentWidth; pentadDistance 20, activityDayOne 5,
        // amongDistance 40 and day 7 give 100 + 80 + dp2px(15).
        return pentadDistance * (activityDayOne) + (mCurrentDay - activityDayOne) * amongDistance + dp2px(15);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int totalWidth = getMeasuredWidth();

        mPaint.setColor(mDotsFrontColor);
        mPaint.setColor(mDotsBackColor);
        // The track runs from 16px left of the radius to 5px short of the right edge, centred on y
        // = mDotsRadius, which is mid-height.
        canvas.drawRoundRect(new RectF(mDotsRadius - 16
                , mDotsRadius - mDotsProgressWidthHalf, totalWidth - 5
                , mDotsRadius + mDotsProgressWidthHalf), mDotsRadius / 2,
                mDotsRadius / 2, mPaint);

        mPaint.setColor(mDotsFrontColor);

        if (mViewPager == null) {
            if (mOldPosition < mNewPosition) {
                // 插值器得到的值0~1
                float interpolatorValue = mInterpolator.getInterpolation((float) mPartTime / mSpeed);
                // 由当前时间的百分比计算进度移动到哪
                float[] dots = getParams(interpolatorValue);
                // The fill sits 4px inside the track at top and bottom and starts 4px right of the
                // track's left end.
                animProgressRect = new RectF(mDotsRadius - 12, mDotsRadius - mDotsProgressWidthHalf + 4, dots[0], mDotsRadius + mDotsProgressWidthHalf - 4);
                canvas.drawRoundRect(animProgressRect, mDotsRadius / 2, mDotsRadius / 2, mPaint);

                // mPartTime counts drawn frames, not elapsed time, so an animation lasts mSpeed +
                // 1 frames. On the last frame the positions are made equal, and the following
                // postInvalidate leads to one draw in the final branch.
                if (mPartTime < mSpeed) {
                    mPartTime++;
                } else {
                    mOldPosition = mNewPosition;
                    mIsRunning = false;
                }
                // 重绘
                postInvalidate();

            } else {
                // mCurrentDay 0 draws no progress; otherwise the end x depends on which day segment
                // mCurrentDay falls in.
                if (mCurrentDay != 0) {

                    // This uses the same end x that getParams gives at fraction 1, so the finished
                    // fill matches the last animation frame.
                    if (mCurrentDay <= activityDayOne){
                        finalProgressRect = new RectF(mDotsRadius - 12, mDotsRadius - mDotsProgressWidthHalf + 4, pentadDistance * (mCurrentDay), mDotsRadius + mDotsProgressWidthHalf - 4);
                    }else if (mCurrentDay > activityDayOne && mCurrentDay <= activityDayTwo){
                        finalProgressRect = new RectF(mDotsRadius - 12, mDotsRadius - mDotsProgressWidthHalf + 4, secondSegmentEndX(), mDotsRadius + mDotsProgressWidthHalf - 4);
                    }else if (mCurrentDay > activityDayTwo && mCurrentDay <= activityDayThree){
                        finalProgressRect = new RectF(mDotsRadius - 12, mDotsRadius - mDotsProgressWidthHalf + 4, thirdSegmentEndX(), mDotsRadius + mDotsProgressWidthHalf - 4);
                    }else if (mCurrentDay > activityDayThree){
                        finalProgressRect = new RectF(mDotsRadius - 12, mDotsRadius - mDotsProgressWidthHalf + 4, lastSegmentEndX(), mDotsRadius + mDotsProgressWidthHalf - 4);
                    }
                    canvas.drawRoundRect(finalProgressRect, mDotsRadius / 2, mDotsRadius / 2, mPaint);
                }
                // This runs on every non-animating draw, including later invalidations, so the
                // listener can fire more than once; setstuopView must have been called before this
                // point.
                mstuopView.finishView();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        width = MeasureSpec.getSize(widthMeasureSpec);
        // The height is fixed at the dot diameter, whatever the height spec asks for.
        setMeasuredDimension(width, mDotsRadius * 2);
        // segmentWidth is one fifth of the width; segments two to four each span one of these and
        // the first spans half of one.
        segmentWidth = (width / 5);
        // Every divisor must be non-zero: activityDayOne > 0 and the day bounds strictly
        // increasing up to currentMonthDays, else integer division throws ArithmeticException.
        // Example: width 1000 gives segmentWidth 200; activityDayOne 5 gives pentadDistance 200 /
        // 2 / 5 = 20; activityDayTwo 10 gives amongDistance 200 / 5 = 40.
        pentadDistance = segmentWidth / 2 / activityDayOne;
        amongDistance = segmentWidth / (activityDayTwo - activityDayOne);
        amongDistanceThree = segmentWidth / (activityDayThree - activityDayTwo);
        lastDistance = segmentWidth / (currentMonthDays - activityDayThree);

    }

    public void setstuopView(stuopView mstuopView) {
        this.mstuopView = mstuopView;
    }

    /**
     * 向前滚动 初始开始值
     */
    public void startForward(int currentDay, int activityDayOne,
                             int activityDayTwo, int activityDayThree, int currentMonthDays) {
        if (!mIsRunning) {
            // 新值
            mNewPosition = mOldPosition + 1;
            // Resetting the frame counter and setting mIsRunning turns further calls into no-ops
            // until onDraw clears the flag.
            mPartTime = 0;
            mIsRunning = true;
            // onMeasure divides by these bounds, so they must be set before the first layout pass,
            // and later changes reach the spacings only after another measure.
            this.mCurrentDay = currentDay;
            this.activityDayOne = activityDayOne;
            this.activityDayTwo = activityDayTwo;
            this.activityDayThree = activityDayThree;
            this.currentMonthDays = currentMonthDays;
            // 刷新View
            postInvalidate();
        }
    }

    /**
     * Callback that onDraw invokes whenever it draws the finished state.
     */
    public interface stuopView {
        void finishView();
    }

}
