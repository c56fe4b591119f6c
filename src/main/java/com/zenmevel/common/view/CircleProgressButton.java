/*
 * A round capture button that tells a quick tap apart from a hold: a tap reports takePhoto, while
 * a hold grows the outer circle, shrinks the inner one and then sweeps a progress ring over the
 * maximum time. A touch down posts a delayed message to a main-thread handler. If the finger is
 * still down when that message runs, it reports recordStart and starts the resize animation, and
 * the resize animation's end starts the progress animator only while the button is still pressed.
 * Release, or the progress animator reaching 360 degrees, ends the recording and restores the
 * radii. The flags isPressed, isRecording and isMaxTime are shared between the touch handling and
 * the animator callbacks. The radii are set in onMeasure, so drawing depends on a measure pass
 * having run first.
 */
package com.zenmevel.common.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenmevel.common.R;

@SuppressWarnings("unused")
public class CircleProgressButton extends View {

    private float mBigRadius;            // 大圆半径
    /**
     * The resting radius captured in onMeasure, which the shrink-back animation and reset return
     * to.
     */
    private float mInitBigRadius;        // 大圆半径
    private float mInitSmallRadius;      // 小圆半径
    private float mSmallRadius;          // 小圆半径
    private float mProgressW;            // 圆环宽

    private Paint mBigCirclePaint;       // 外部圆画笔
    private Paint mSmallCirclePaint;     // 里部圆画笔
    private Paint mProgressCirclePaint;  // 圆环画笔
    private RectF mProgressRectF;        // 圆环所在矩形
    private float mCurrentProgress;      // 当前进度

    private ValueAnimator mProgressAni;  // 进度动画

    private OnCaptureListener onCaptureListener;

    private int mProgressColor;          // 圆环颜色

    private int mWidth;
    private int mHeight;

    private long mStartTime;
    private long mEndTime;
    /**
     * Presses shorter than this many milliseconds count as a photo tap in handleActionUp.
     */
    private final long mLongClickTime = 500;   // 判断为长按的时长
    /**
     * Seconds. The progress animator runs for this long to sweep the full ring.
     */
    private int mTime = 10;                    // 最大录制时常
    /**
     * Seconds. A recording released before this reports recordShort instead of recordEnd.
     */
    private int mMinTime = 3;                  // 最短

    private boolean isPressed;
    private boolean isRecording;
    /**
     * Set when the ring completes while the button is held, so the later release does not report a
     * second end.
     */
    private boolean isMaxTime;

    /**
     * Pixels, since it is read with getDimension.
     */
    private static final float DEFAULT_PROGRESS_WIDTH = 18f;

    private static final float BIG_CIRCLE_SCALE = 1.33f;     // 记录视频时大圆半径所需要放大的倍数
    private static final float SMALL_CIRCLE_SCALE = 0.7f;    // 记录视频时内圆半径缩小倍数
    private static final int ANIMATION_DURATION = 150;        // 动画执行时间

    private static final String BIG_CIRCLE_COLOR = "#DDDDDD";
    private static final String SMALL_CIRCLE_COLOR = "#FFFFFF";
    private static final String DEFAULT_PROGRESS_COLOR = "#6ABF66";
    private static final int DEFAULT_MAX_TIME = 10;
    private static final int DEFAULT_MIN_TIME = 3;
    private static final long DEFAULT_LONG_CLICK_TIME = 500;

    private static final int WHAT_LONG_CLICK = 1;

    /**
     * Bound to the main looper, so recordStart and the animations run on the UI thread;
     * handleActionUp removes the pending message on a release before 500 ms.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_LONG_CLICK) {
                if (onCaptureListener != null) {
                    onCaptureListener.recordStart();
                }
                // For a 200 px wide view the big radius grows from 75 to 99.75 and the small
                // radius shrinks from 56.25 to 39.375.
                startCircleAnimation(mBigRadius, mBigRadius * BIG_CIRCLE_SCALE, mSmallRadius, mSmallRadius * SMALL_CIRCLE_SCALE);
            }
        }
    };

    public interface OnCaptureListener {
        void takePhoto();

        void recordShort(int time);

        void recordStart();

        void recordEnd();
    }

    public CircleProgressButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressButton);
        mMinTime = typedArray.getInt(R.styleable.CircleProgressButton_cpb_min_time, DEFAULT_MIN_TIME);
        mTime = typedArray.getInt(R.styleable.CircleProgressButton_cpb_max_time, DEFAULT_MAX_TIME);
        mProgressW = typedArray.getDimension(R.styleable.CircleProgressButton_cpb_progress_width, DEFAULT_PROGRESS_WIDTH);
        mProgressColor = typedArray.getColor(R.styleable.CircleProgressButton_cpb_progress_color, Color.parseColor(DEFAULT_PROGRESS_COLOR));
        typedArray.recycle();

        initPaint();
        // Builds the animator with a duration from mTime, so the attribute values must be read
        // first.
        initProgressAnimation();
    }

    private void initPaint() {
        mBigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBigCirclePaint.setColor(Color.parseColor(BIG_CIRCLE_COLOR));
        mBigCirclePaint.setStyle(Paint.Style.FILL);

        mSmallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSmallCirclePaint.setColor(Color.parseColor(SMALL_CIRCLE_COLOR));
        mSmallCirclePaint.setStyle(Paint.Style.FILL);

        mProgressCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressCirclePaint.setColor(mProgressColor);
        mProgressCirclePaint.setStyle(Paint.Style.STROKE);
        mProgressCirclePaint.setStrokeWidth(mProgressW);
        mProgressCirclePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void initProgressAnimation() {
        mProgressAni = ValueAnimator.ofFloat(0f, 360f);
        // For 10 seconds this is 10000 ms for 0 to 360 degrees, which is 36 degrees per second.
        mProgressAni.setDuration(mTime * 1000L);
        mProgressAni.setInterpolator(null);   // 为空则是线性渐变
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // 大圆半径
        mBigRadius = (mWidth / 2f * 0.75f);
        mInitBigRadius = mBigRadius;
        // 小圆半径
        mSmallRadius = mBigRadius * 0.75f;
        mInitSmallRadius = mSmallRadius;
        initProgressRect();
    }

    private void initProgressRect() {
        // Insets the ring by half the stroke so its outer edge meets the big circle: radius 75
        // with stroke 18 gives distance 66, so the rect spans 34 to 166 on a 200 px view.
        float offset = mProgressW / 2f;
        float distance = mBigRadius - offset;
        mProgressRectF = new RectF((mWidth / 2f - distance), mHeight / 2f - distance,
                (mWidth / 2f + distance), mHeight / 2f + distance);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float cx = mWidth / 2f;
        final float cy = mHeight / 2f;

        // 画外部圆
        canvas.drawCircle(cx, cy, mBigRadius, mBigCirclePaint);

        // 画内部圆
        canvas.drawCircle(cx, cy, mSmallRadius, mSmallCirclePaint);

        // 长按开始录制
        if (isRecording) {
            // 画圆环
            drawProgress(canvas);
        }
    }

    private void drawProgress(Canvas canvas) {
        // Starts at -90 degrees, the top of the circle, and sweeps clockwise by the current angle.
        canvas.drawArc(mProgressRectF, -90f, mCurrentProgress, false, mProgressCirclePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // DOWN must return true for the view to receive the later UP or CANCEL.
            case MotionEvent.ACTION_DOWN:
                handleActionDown();
                return true;

            case MotionEvent.ACTION_UP:
            // CANCEL is handled like a release, so a cancelled touch under the threshold also
            // reports takePhoto.
            case MotionEvent.ACTION_CANCEL:
                handleActionUp();
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }

    private void handleActionDown() {
        isPressed = true;
        mStartTime = System.currentTimeMillis();
        // The long-press decision is deferred to the handler rather than made from touch timing.
        mHandler.sendEmptyMessageDelayed(WHAT_LONG_CLICK, DEFAULT_LONG_CLICK_TIME);
    }

    private void handleActionUp() {
        isPressed = false;
        isRecording = false;
        mEndTime = System.currentTimeMillis();
        long time = mEndTime - mStartTime;

        mHandler.removeMessages(WHAT_LONG_CLICK);

        if (time < mLongClickTime) {
            if (onCaptureListener != null) {
                onCaptureListener.takePhoto();
            }
        } else {
            startCircleAnimation(mBigRadius, mInitBigRadius, mSmallRadius, mInitSmallRadius);
            handleRecordCompletion(time);
        }
    }

    private void handleRecordCompletion(long time) {
        if (mProgressAni != null) {
            // The play time is truncated to whole seconds, so 2900 ms becomes 2, which counts as
            // short when the minimum is 3.
            long time1 = mProgressAni.getCurrentPlayTime() / 1000;
            // When isMaxTime is set, the progress end callback has already reported recordEnd, so
            // neither branch runs.
            if (time1 < mMinTime && !isMaxTime) {
                if (onCaptureListener != null) {
                    onCaptureListener.recordShort(mMinTime);
                }
                mProgressAni.cancel();
            } else if (onCaptureListener != null && !isMaxTime) {
                onCaptureListener.recordEnd();
                mProgressAni.cancel();
            }
        }
    }

    // 圆的缩放动画
    private void startCircleAnimation(float startBigR, float endBigR, float startSmallR, float endSmallR) {
        // The two animators run in parallel for 150 ms. The big circle also rebuilds the ring rect
        // so the ring follows its edge.
        ValueAnimator bigCircleAnimator = ValueAnimator.ofFloat(startBigR, endBigR);
        bigCircleAnimator.setDuration(ANIMATION_DURATION);
        bigCircleAnimator.addUpdateListener(animation -> {
            mBigRadius = (float) animation.getAnimatedValue();
            initProgressRect();
            invalidate();
        });

        ValueAnimator smallCircleAnimator = ValueAnimator.ofFloat(startSmallR, endSmallR);
        smallCircleAnimator.setDuration(ANIMATION_DURATION);
        smallCircleAnimator.addUpdateListener(animation -> {
            mSmallRadius = (float) animation.getAnimatedValue();
            invalidate();
        });
        smallCircleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // Hides the ring while the circles resize.
                isRecording = false;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Only a press still held when the resize finishes starts the progress sweep.
                if (isPressed) {  // 长按录制，手抬起时此时动画未执行完毕，所以不会开始执行录制进度动画
                    isRecording = true;
                    isMaxTime = false;
                    startProgressAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        bigCircleAnimator.start();
        smallCircleAnimator.start();
    }

    private void startProgressAnimation() {
        if (mProgressAni == null) {
            initProgressAnimation();
        }
        // Cancels and resets the range so each recording sweeps again from 0.
        mProgressAni.cancel();
        mProgressAni.setFloatValues(0f, 360f);
        mProgressAni.addUpdateListener(animation -> {
            mCurrentProgress = (float) animation.getAnimatedValue();
            invalidate();
        });
        mProgressAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // cancel() also ends the animator, and handleActionUp clears isPressed first, so
                // the guard lets only a natural finish while held report here.
                if (onCaptureListener != null && isPressed) {
                    isPressed = false;
                    // Clearing isPressed and setting isMaxTime makes the coming release skip the
                    // min-time and end reports.
                    isMaxTime = true;
                    onCaptureListener.recordEnd();
                    startCircleAnimation(mBigRadius, mInitBigRadius, mSmallRadius, mInitSmallRadius);
                    mCurrentProgress = 0;
                    invalidate();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        mProgressAni.start();
    }

    public void setOnCaptureListener(OnCaptureListener onCaptureListener) {
        this.onCaptureListener = onCaptureListener;
    }

    public void setMaxTime(int time) {
        // Replaces the animator so the next recording uses the new duration.
        mTime = time;
        initProgressAnimation();
    }

    public void setMinTime(int min) {
        // Takes effect at the next release, when handleRecordCompletion compares against it.
        mMinTime = min;
    }

    /**
     * Returns to the idle look at once, without animation, cancelling the sweep and any pending
     * long press.
     */
    public void reset() {
        isPressed = false;
        isRecording = false;
        isMaxTime = false;
        mCurrentProgress = 0;
        if (mProgressAni != null && mProgressAni.isRunning()) {
            mProgressAni.cancel();
        }
        mHandler.removeMessages(WHAT_LONG_CLICK);
        mBigRadius = mInitBigRadius;
        mSmallRadius = mInitSmallRadius;
        initProgressRect();
        invalidate();
    }

    /**
     * Stops the progress animator, detaches its listeners and drops queued handler messages so no
     * callbacks fire afterwards.
     */
    public void release() {
        if (mProgressAni != null) {
            mProgressAni.cancel();
            mProgressAni.removeAllUpdateListeners();
            mProgressAni.removeAllListeners();
        }
        mHandler.removeCallbacksAndMessages(null);
    }
}
