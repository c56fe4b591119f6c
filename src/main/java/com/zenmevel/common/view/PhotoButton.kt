/*
 * A circular capture-style button that draws a stroked outer ring with a filled inner disc, and
 * shrinks the disc while a press that began inside the ring is held. Touch handling decides inside
 * or outside with a distance check against half of outerSize. It then starts one of two animators,
 * which share innerScale and isAnimating. Each animator starts from the current innerScale, so one
 * can interrupt the other without a jump. A click fires only on release when the press began
 * inside and never left the ring.
 */
package com.zenmevel.common.view

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator
import com.zenmevel.common.R
import com.zenmevel.common.helper.DensityUtil
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 内容描述: 拍摄按钮
 */
class PhotoButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 外圈大小尺寸
    var outerSize = DensityUtil.dp2px(74f)
        set(value) {
            field = value
            // onMeasure derives the view size from outerSize, so a new layout pass is needed, not
            // just a redraw.
            requestLayout()
        }

    // 外圈颜色
    var outerColor: Int = Color.parseColor("#80FFFFFF")
        set(value) {
            field = value
            outerPaint.color = value
            invalidate()
        }

    // 外圈厚度
    var outerWidth = DensityUtil.dp2px(3f)
        set(value) {
            field = value
            outerPaint.strokeWidth = value.toFloat()
            invalidate()
        }

    // 外圈画笔
    private val outerPaint =
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.color = outerColor
            it.strokeWidth = outerWidth.toFloat()
            it.style = Paint.Style.STROKE
        }

    // 内圈大小尺寸
    var innerSize = DensityUtil.dp2px(62f)
        set(value) {
            field = value
            // Inner size does not affect the measured size, so a redraw is enough.
            invalidate()
        }

    // 内圈颜色
    var innerColor = Color.WHITE
        set(value) {
            field = value
            innerPaint.color = value
            invalidate()
        }

    // 内圈画笔
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = innerColor
            style = Paint.Style.FILL
    }

    // 按下时内圈的最小缩放比例
    var minScale = 0.88f

    // 内圈缩放比例
    private var innerScale = 1f

    // 是否在动画中
    private var isAnimating = false

    // 按下后是否已拖出按钮区域而取消点击
    private var isCancelled = false

    // 是否点击在内部区域
    private var isDownInside = false

    /**
     * The start values set here are replaced by startScaleAnimation on every start, so a later
     * change to minScale still takes effect.
     */
    private val scaleAnimator by lazy {
        ValueAnimator().apply {
            setFloatValues(1f, minScale)
            duration = 150L
            interpolator = OvershootInterpolator(1.5f)
            // Each frame writes the shared innerScale and redraws; onDraw multiplies the inner
            // radius by it.
            addUpdateListener { valueAnimator ->
                innerScale = valueAnimator.animatedValue as Float
                invalidate()
            }
            // isAnimating is shared with resetAnimator, so the start methods can tell that the
            // other animator may still be writing innerScale.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }
            })
        }
    }

    private val resetAnimator by lazy {
        ValueAnimator().apply {
            setFloatValues(minScale, 1f)
            duration = 150L
            interpolator = OvershootInterpolator(1.5f)
            addUpdateListener { valueAnimator ->
                innerScale = valueAnimator.animatedValue as Float
                invalidate()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                }
            })
        }
    }

    init {
        // Values read from XML go through the property setters, so the paints and layout pick them
        // up.
        attrs?.let { initAttribute(it) }
    }

    private fun initAttribute(attrs: AttributeSet) {
        val array =
            context.obtainStyledAttributes(attrs, R.styleable.PhotoButton)
        // getDimension yields pixels as a float; the current dp-based default is kept when the
        // attribute is absent.
        outerSize = array.getDimension(
            R.styleable.PhotoButton_pb_outer_size,
            outerSize.toFloat()
        ).roundToInt()
        outerWidth = array.getDimension(
            R.styleable.PhotoButton_pb_outer_width,
            outerWidth.toFloat()
        ).roundToInt()
        outerColor =
            array.getColor(R.styleable.PhotoButton_pb_outer_color, outerColor)
        innerSize = array.getDimension(
            R.styleable.PhotoButton_pb_inner_size,
            innerSize.toFloat()
        ).roundToInt()
        innerColor =
            array.getColor(R.styleable.PhotoButton_pb_inner_color, innerColor)
        minScale = array.getFloat(R.styleable.PhotoButton_pb_inner_scale, minScale)
        // The typed array must be recycled once all attributes are read.
        array.recycle()
    }

    /**
     * The incoming measure specs are ignored, so the view is always square. For example, 74dp at
     * density 3 gives 222px, which with no padding measures 222×222; vertical padding is not
     * counted.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = outerSize + paddingLeft + paddingRight
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val saveCount = canvas.save()
        try {
            val x = canvas.width / 2f
            val y = canvas.height / 2f
            val outerRadius = outerSize / 2f
            // With innerSize 186px and innerScale 0.88, the radius is 93 × 0.88 = 81.84.
            val innerRadius = innerSize / 2f * innerScale
            // A stroke is centred on its path, so pulling the radius in by half the width keeps
            // the ring within outerSize. With 222px and a 9px width, the radius is 111 − 4 = 107,
            // since outerWidth / 2 is integer division.
            canvas.drawCircle(x, y, outerRadius - outerWidth / 2, outerPaint)
            canvas.drawCircle(x, y, innerRadius, innerPaint)
        } finally {
            canvas.restoreToCount(saveCount)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val isInside = isPointInArea(event.x, event.y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> { // 按钮按下事件
                // Whether the press started inside decides every later step of this gesture.
                isDownInside = isInside
                isCancelled = false
                // Returning true even for outside presses keeps the MOVE and UP events of the
                // gesture coming here.
                if (isInside) startScaleAnimation()
                return true
            }
            MotionEvent.ACTION_MOVE -> { // 拖动事件
                if (isDownInside) {
                    // 如果点击到按钮内部 且拖动超出了按钮外部 则恢复动画
                    if (!isInside && !isCancelled) {
                        startResetAnimation()
                        // Once cancelled, moving back inside neither shrinks the disc again nor
                        // re-enables the click.
                        isCancelled = true
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP -> { // 按钮抬起事件
                if (isDownInside) {
                    // Runs even after a cancel, when it animates from a scale already near 1.
                    startResetAnimation()
                    if (!isCancelled && isInside) {
                        performClick()
                    }
                }
                isDownInside = false
                isCancelled = false
                return true
            }
            MotionEvent.ACTION_CANCEL -> { // 按钮动作取消事件
                // The disc is restored regardless of where the gesture was.
                startResetAnimation()
                isDownInside = false
                isCancelled = false
                return true
            }
        }
        // Other actions, such as extra pointers, fall back to the default View handling.
        return super.onTouchEvent(event)
    }


    /**
     * 根据坐标确定点是否在按钮区域内部
     * @param x 坐标 x
     * @param y 坐标 y
     * @return 是否在按钮区域内部
     */
    private fun isPointInArea(x: Float, y: Float): Boolean {
        // 模拟 button 在中心位置的坐标 x, y
        val buttonX = width / 2f
        val buttonY = height / 2f
        // 根据 button 外圆半径 radius  判断点是否在按钮区域内
        val buttonRadius = outerSize / 2f
        // The touch point's distance from the view centre is compared against half of
        // outerSize, so the outer ring itself counts as inside.
        val distance = sqrt(
            (x - buttonX).toDouble().pow(2.0) + (y - buttonY).toDouble().pow(2.0)
        )
        return distance <= buttonRadius
    }

    /**
     * 启动缩放动画
     */
    private fun startScaleAnimation() {
        // Stops the reset so that two animators never write innerScale at once.
        if (isAnimating) resetAnimator.cancel()
        // Starting from the current scale means a press during a reset at 0.95 animates from 0.95
        // to minScale.
        scaleAnimator.setFloatValues(innerScale, minScale)
        scaleAnimator.start()
    }

    /**
     * 启动复位动画
     */
    private fun startResetAnimation() {
        // Mirrors startScaleAnimation: the shrink is stopped, and the reset runs from wherever the
        // scale currently is back to 1.
        if (isAnimating) scaleAnimator.cancel()
        resetAnimator.setFloatValues(innerScale, 1f)
        resetAnimator.start()
    }

}
