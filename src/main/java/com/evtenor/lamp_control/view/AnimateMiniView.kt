/*
 * Draws a rounded background holding a grid of round dots and animates their colours by redrawing
 * on a timer. onMeasure sets the height from the row count and works out how many dot columns fit
 * across the width. onDraw paints the background and then the dots, and every draw also advances
 * the shared colour index, so each timer tick both shows the current frame and moves to the next.
 * With no colours set, all dots are black; mode 1 paints the whole grid one colour per frame,
 * while mode 0 gives each column its own colour and shifts the colours along, with reverse,
 * mirror, circle and step settings changing the pattern. Each setter pauses the animation, so
 * startAnimation must be called again after a change.
 */
package com.evtenor.lamp_control.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common_ui.base.addItems

/**
 * Describe : 小型动效图
 */
class AnimateMiniView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These defaults apply only when no AttributeSet is given; otherwise initAttribute replaces
     * them with styled values or dp-based fallbacks.
     */
    private var backgroundColor: Int = Color.GRAY
    private var backgroundRadius = 10
    private var backgroundPadding = 16
    private val backgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * pointLines is the number of dot rows and pointSize is each dot's diameter in pixels; the two
     * gaps are the spaces between neighbouring dots, horizontally and vertically.
     */
    private var pointLines = 3
    private var pointSize = 30
    private var pointXGap = 6
    private var pointYGap = 12
    private val pointPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Number of dot columns that fit in the padded width; onMeasure sets it, and mode 0 uses it
     * both for drawing and for counting rounds.
     */
    private var pointLineCount = 0

    private val colorList = arrayListOf<Int>()
    /**
     * Current frame position in colorList; onDraw advances it and sets it back to 0 once it
     * reaches the list size.
     */
    private var colorIndex = 0
    private var colorStep = 1

    private var animeMode = 0
    private var animeReverse = false
    private var animeMirror = false
    private var animeCircle = false
    /**
     * Counts passes across the columns in mode 0; when circle is on, an odd count flips the column
     * direction.
     */
    private var circelCount = 0

    private var animeInterval = 500L
    private var isAnimating = false

    /**
     * The handler is bound to the looper of the thread that constructs the view, so the view must
     * be built on a thread that has a Looper, or !! throws.
     */
    private val timerHandler = Handler(Looper.myLooper()!!)
    /**
     * Each tick requests a redraw and reschedules itself, so the loop keeps running until
     * removeCallbacks is called; the frame itself changes in onDraw.
     */
    private val timerRunnable = object : Runnable {
        override fun run() {
            invalidate()
            timerHandler.postDelayed(this, animeInterval)
        }
    }

    init {
        if (attrs != null) {
            initAttribute(attrs)
        }

        // This runs after initAttribute, so a styled colour, when present, reaches the paint.
        backgroundPaint.color = backgroundColor
    }

    /**
     * Unset attributes fall back to dp values converted by DensityUtil; recycle releases the
     * TypedArray once all values are read.
     */
    private fun initAttribute(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.AnimateMiniView).apply {
            backgroundColor = getColor(
                R.styleable.AnimateMiniView_amv_bg_color, Color.parseColor("#999999")
            )
            backgroundRadius = getDimensionPixelSize(
                R.styleable.AnimateMiniView_amv_bg_radius, DensityUtil.dp2px(5f)
            )
            backgroundPadding = getDimensionPixelSize(
                R.styleable.AnimateMiniView_amv_padding, DensityUtil.dp2px(8f)
            )

            pointLines = getInteger(R.styleable.AnimateMiniView_amv_lines, 3)
            pointSize = getDimensionPixelSize(R.styleable.AnimateMiniView_amv_size, DensityUtil.dp2px(15f))
            pointXGap = getDimensionPixelSize(R.styleable.AnimateMiniView_amv_x_gap, DensityUtil.dp2px(3f))
            pointYGap = getDimensionPixelSize(R.styleable.AnimateMiniView_amv_y_gap, DensityUtil.dp2px(6f))

            // The default is 0, so a view without amv_mode starts in the per-column mode.
            animeMode = getInt(R.styleable.AnimateMiniView_amv_mode, 0)
        }.recycle()
    }

    /**
     * Only the width from the spec is used; the height always comes from the dot layout, whatever
     * the parent allows.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The height is rows times (size + yGap), minus the gap after the last row, plus padding
        // on both sides; with size 30, yGap 12, 3 rows and padding 16 this is 3*42 - 12 + 32 =
        // 146.
        viewHeight = (pointSize + pointYGap) * pointLines + backgroundPadding * 2 - pointYGap

        // Adding one xGap lets n dots with n-1 gaps fit exactly; for width 300 with size 30, xGap
        // 6 and padding 16, (300 - 32 + 6) / 36 = 7 columns.
        pointLineCount =
            (viewWidth - backgroundPadding * 2 + pointXGap) / (pointSize + pointXGap)

        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Restoring in finally keeps the canvas save state balanced even if drawing throws.
        val saveCount = canvas.save()
        try {
            drawBackground(canvas)
            drawPoint(canvas)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawRoundRect(
            0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(),
            backgroundRadius.toFloat(), backgroundRadius.toFloat(), backgroundPaint
        )
    }

    private fun drawPoint(canvas: Canvas) {
        // This left offset centres the columns by splitting the unused width in two and adding the
        // padding; for width 300 it is (274 - 252) / 2 + 16 = 27.
        val pointGap = (viewWidth - backgroundPadding * 2 + pointXGap -
                (pointSize + pointXGap) * pointLineCount) / 2 + backgroundPadding

        // With no colours, a static black grid is drawn and no animation state changes.
        if (colorList.isEmpty()) {
            pointPaint.color = Color.BLACK
            for (j in 0 until pointLines) {
                val pointY = j * (pointSize + pointYGap) + backgroundPadding
                for (i in 0 until pointLineCount) {
                    val pointX = (pointXGap + pointSize) * i + pointGap
                    canvas.drawCircle(
                        pointX + pointSize / 2f, pointY + pointSize / 2f,
                        pointSize / 2f, pointPaint
                    )
                }
            }
        } else {
            when (animeMode) {
                1 -> {
                    // Mode 1 gives every dot the same colour; with reverse on, the list is walked
                    // backwards, so three colours show indices 2, 1, 0 in turn.
                    val realPos = colorIndex % colorList.size
                    val position = if (animeReverse) colorList.size - realPos - 1 else realPos
                    pointPaint.color = colorList[position]

                    for (j in 0 until pointLines) {
                        val pointY = j * (pointSize + pointYGap) + backgroundPadding
                        for (i in 0 until pointLineCount) {
                            val pointX = (pointXGap + pointSize) * i + pointGap
                            canvas.drawCircle(
                                pointX + pointSize / 2f, pointY + pointSize / 2f,
                                pointSize / 2f, pointPaint
                            )
                        }
                    }

                    colorIndex++
                    if (colorIndex >= colorList.size) {
                        colorIndex = 0
                    }
                }
                else -> {
                    for (j in 0 until pointLines) {
                        val pointY = j * (pointSize + pointYGap) + backgroundPadding

                        for (i in 0 until pointLineCount) {
                            // Column i takes the colour i places after colorIndex, so neighbouring
                            // columns show consecutive colours and the pattern shifts by colorStep
                            // each frame.
                            val realPos = (colorIndex + i) % colorList.size
                            pointPaint.color = colorList[realPos]

                            // Column offset: either left to right or mirrored, depending on
                            // reverse, mirror (odd rows) and circle (odd rounds) settings
                            val startPosition: Int
                            // With all flags off, column i is placed at slot pointLineCount - i -
                            // 1, so the colours run right to left. Reverse, an odd mirrored row
                            // and an odd circle round each flip that order once; for example,
                            // reverse plus an odd mirrored row gives right to left again.
                            if (animeReverse) {
                                if (animeMirror && j % 2 == 1) {
                                    if (animeCircle && circelCount % 2 == 1) {
                                        startPosition = (pointSize + pointXGap) * i
                                    } else {
                                        startPosition =
                                            (pointSize + pointXGap) * (pointLineCount - i - 1)
                                    }
                                } else {
                                    if (animeCircle && circelCount % 2 == 1) {
                                        startPosition =
                                            (pointSize + pointXGap) * (pointLineCount - i - 1)
                                    } else {
                                        startPosition = (pointSize + pointXGap) * i
                                    }
                                }
                            } else {
                                if (animeMirror && j % 2 == 1) {
                                    if (animeCircle && circelCount % 2 == 1) {
                                        startPosition =
                                            (pointSize + pointXGap) * (pointLineCount - i - 1)
                                    } else {
                                        startPosition = (pointSize + pointXGap) * i
                                    }
                                } else {
                                    if (animeCircle && circelCount % 2 == 1) {
                                        startPosition = (pointSize + pointXGap) * i
                                    } else {
                                        startPosition =
                                            (pointSize + pointXGap) * (pointLineCount - i - 1)
                                    }
                                }
                            }

                            val pointX = startPosition + pointGap
                            canvas.drawCircle(
                                pointX + pointSize / 2f, pointY + pointSize / 2f,
                                pointSize / 2f, pointPaint
                            )
                        }
                    }

                    // Trace with 7 columns, 10 colours and step 1: reaching 7 increments
                    // circelCount, and 10 wraps to 0 only after the modulo check. A step that
                    // never lands on a multiple of the column count leaves circelCount unchanged.
                    colorIndex += colorStep
                    if (colorIndex % pointLineCount == 0) {
                        circelCount++
                    }
                    if (colorIndex >= colorList.size) {
                        colorIndex = 0
                    }
                }
            }
        }
    }

    /**
     * Column count from the last onMeasure, or 0 before the view has been measured.
     */
    val lineCount get() = pointLineCount

    fun isAnimating() = isAnimating

    fun isAnimeReversed() = animeReverse

    fun isAnimeMirrored() = animeMirror

    fun isCircled() = animeCircle

    fun getAnimeMode() = animeMode

    /**
     * Clears the direction flags, colours and counters but leaves animeMode and the interval as
     * they are.
     */
    private fun reset() {
        animeReverse = false
        animeMirror = false
        animeCircle = false

        colorList.clear()
        colorIndex = 0
        colorStep = 1
        circelCount = 0

        invalidate()
    }

    fun setColors(list: List<Int>) {
        // The animation pauses first, so the new colours only animate after startAnimation is
        // called again.
        pauseAnimation()
        reset()
        colorList.addItems(list)
    }

    fun setAnimeReverse(reverse: Boolean) {
        pauseAnimation()
        animeReverse = reverse
        colorIndex = 0
    }

    fun setAnimeMirror(mirror: Boolean) {
        // Mirror, circle and step apply only in mode 0; in mode 1 these setters ignore their
        // argument and force the default value.
        if (animeMode == 0) {
            pauseAnimation()
            animeMirror = mirror
            colorIndex = 0
        } else {
            animeMirror = false
        }
    }

    fun setAnimeCircle(circle: Boolean) {
        if (animeMode == 0) {
            pauseAnimation()
            animeCircle = circle
            colorIndex = 0
            circelCount = 0
        } else {
            animeCircle = false
        }
    }

    fun setAnimeMode(mode: Int) {
        // Values outside 0..1 are ignored, and mirror and circle flags already set stay as they
        // are when switching to mode 1.
        if (mode in 0..1) {
            pauseAnimation()
            animeMode = mode
            colorIndex = 0
        }
    }

    fun setAnimeStep(step: Int) {
        if (animeMode == 0) {
            pauseAnimation()
            // The step is stored as given, with no range check.
            colorStep = step
            colorIndex = 0
        } else {
            colorStep = 1
        }
    }

    fun startAnimation(milliseconds: Long) {
        // Without colours nothing is scheduled and isAnimating stays false; post runs the first
        // tick at once, and later ticks follow every given number of milliseconds.
        if (colorList.isNotEmpty()) {
            animeInterval = milliseconds
            isAnimating = true
            timerHandler.post(timerRunnable)
        }
    }

    fun pauseAnimation() {
        // This removes the pending tick but keeps colorIndex, so a later start continues from the
        // current frame.
        timerHandler.removeCallbacks(timerRunnable)
        isAnimating = false
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing before posting leaves exactly one pending tick when the view is reattached with
        // the animation marked as running.
        if (isAnimating) {
            timerHandler.removeCallbacks(timerRunnable)
            timerHandler.post(timerRunnable)
        }
    }

    override fun onDetachedFromWindow() {
        // Ticks stop while the view is detached, but isAnimating stays set, and onAttachedToWindow
        // uses it to resume.
        timerHandler.removeCallbacks(timerRunnable)
        super.onDetachedFromWindow()
    }
}
