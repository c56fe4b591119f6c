/*
 * Draws a rounded background with a grid of round dots, and on each draw the whole grid takes one
 * colour from colorList before the index moves to the next, wrapping at the end. A Handler on the
 * constructing thread's looper invalidates the view at a fixed interval, so the timer sets the
 * pace and onDraw performs each step. startAnimation, pauseAnimation and stopAnimation differ in
 * how they treat the current index and whether the first change is delayed.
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

/**
 * Describe : 动效图 Q1 效果
 */
class AnimateQ1View @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * These defaults are used only when no attributes are supplied; otherwise initAttribute
     * replaces them with styled values or dp fallbacks.
     */
    private var backgroundColor: Int = Color.GRAY
    private var backgroundRadius = 10
    private var backgroundPadding = 16
    private val backgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private var pointLines = 3
    private var pointSize = 30
    private var pointXGap = 6
    private var pointYGap = 12
    private val pointPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * Stored as passed to setColorList, which also resets the index so it starts at 0 in the new
     * list.
     */
    private var colorList: List<Int> = listOf()
    private var colorIndex = 0

    private var colorInterval = 500L
    /**
     * Callers can read this flag, and only startAnimation, pauseAnimation and stopAnimation change
     * it.
     */
    var isAnimating = false; private set

    /**
     * This requires a Looper on the constructing thread; the runnable redraws and reschedules
     * itself each interval until it is removed.
     */
    private val timerHandler = Handler(Looper.myLooper()!!)
    private val timerRunnable = object : Runnable {
        override fun run() {
            invalidate()
            timerHandler.postDelayed(this, colorInterval)
        }
    }

    init {
        if (attrs != null) {
            initAttribute(attrs)
        }

        backgroundPaint.color = backgroundColor
    }

    private fun initAttribute(attrs: AttributeSet) {
        context.obtainStyledAttributes(attrs, R.styleable.AnimateQ1View).apply {
            backgroundColor = getColor(
                R.styleable.AnimateQ1View_aqv_bg_color, Color.parseColor("#999999")
            )
            backgroundRadius = getDimensionPixelSize(
                R.styleable.AnimateQ1View_aqv_bg_radius, DensityUtil.dp2px(5f)
            )
            backgroundPadding = getDimensionPixelSize(
                R.styleable.AnimateQ1View_aqv_padding, DensityUtil.dp2px(8f)
            )

            pointLines = getInteger(R.styleable.AnimateQ1View_aqv_lines, 3)
            pointSize = getDimensionPixelSize(R.styleable.AnimateQ1View_aqv_size, DensityUtil.dp2px(15f))
            pointXGap = getDimensionPixelSize(R.styleable.AnimateQ1View_aqv_x_gap, DensityUtil.dp2px(3f))
            pointYGap = getDimensionPixelSize(R.styleable.AnimateQ1View_aqv_y_gap, DensityUtil.dp2px(6f))
        }.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // The height is rows of size plus yGap, minus the last gap, plus padding on both sides;
        // with size 30, yGap 12, 3 rows and padding 16 this is 146.
        viewHeight = (pointSize + pointYGap) * pointLines + backgroundPadding * 2 - pointYGap

        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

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
        // The column count is recomputed on every draw from the measured width; for width 300 with
        // size 30, xGap 6 and padding 16 it is 274 / 36 = 7, and the centring offset is (274 -
        // 252) / 2 + 16 = 27.
        val pointCount = (viewWidth - backgroundPadding * 2 + pointXGap) / (pointSize + pointXGap)
        val pointGap = (viewWidth - backgroundPadding * 2 + pointXGap -
                (pointSize + pointXGap) * pointCount) / 2 + backgroundPadding

        if (colorList.isEmpty()) {
            pointPaint.color = Color.BLACK
            for (j in 0 until pointLines) {
                val pointY = j * (pointSize + pointYGap) + backgroundPadding
                for (i in 0 until pointCount) {
                    val pointX = (pointXGap + pointSize) * i + pointGap
                    canvas.drawCircle(
                        pointX + pointSize / 2f, pointY + pointSize / 2f,
                        pointSize / 2f, pointPaint
                    )
                }
            }
        } else {
            // Every dot uses the same colour in this frame.
            pointPaint.color = colorList[colorIndex]
            for (j in 0 until pointLines) {
                val pointY = j * (pointSize + pointYGap) + backgroundPadding
                for (i in 0 until pointCount) {
                    val pointX = (pointXGap + pointSize) * i + pointGap
                    canvas.drawCircle(
                        pointX + pointSize / 2f, pointY + pointSize / 2f,
                        pointSize / 2f, pointPaint
                    )
                }
            }

            // The index is incremented and then taken modulo the list size, so three colours give
            // 0, 1, 2, 0. Any redraw, not only a timer tick, advances it.
            colorIndex = ++colorIndex % colorList.size
        }
    }

    fun setColorList(list: List<Int>) {
        colorList = list
        colorIndex = 0
        // Triggers a redraw with the first colour without touching the timer state.
        invalidate()
    }

    fun startAnimation(milliseconds: Long) {
        // An empty list leaves the timer idle; postDelayed keeps the first colour on screen for
        // one full interval before the next frame.
        if (colorList.isNotEmpty()) {
            colorInterval = milliseconds
            colorIndex = 0
            isAnimating = true
            timerHandler.postDelayed(timerRunnable, milliseconds)
        }
    }

    fun pauseAnimation() {
        // Keeps colorIndex, whereas stopAnimation also rewinds to the first colour and redraws.
        timerHandler.removeCallbacks(timerRunnable)
        isAnimating = false
    }

    fun stopAnimation() {
        timerHandler.removeCallbacks(timerRunnable)
        colorIndex = 0
        isAnimating = false
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the pending tick without changing isAnimating, and nothing in this class reposts
        // it when the view is attached again.
        timerHandler.removeCallbacks(timerRunnable)
    }
}
