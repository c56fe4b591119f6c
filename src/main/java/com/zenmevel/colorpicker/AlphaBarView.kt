/*
 * Horizontal alpha slider, drawn as a checkerboard track covered by a gradient from the chosen
 * color fully opaque to the same color fully transparent, with a draggable thumb on top. onMeasure
 * lays out the track rectangle and places the thumb from the stored alpha. Touch input maps x back
 * to an alpha and notifies the listener. Alpha is 1 at the track's left edge and 0 at its right.
 * Both position conversions depend on backgroundRectF, which only a measure pass sets.
 */
package com.zenmevel.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.FloatRange
import androidx.core.content.ContextCompat
import com.zenmevel.colorpicker.listener.OnAlphaChangeListener
import com.zenmevel.colorpicker.model.ColorBean
import kotlin.math.ceil

/**
 * 透明度选择条，用于设置透明度
 */
class AlphaBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Backing store for gradientColor, assigned in init from the XML attribute or a red default,
     * so it is set before any draw.
     */
    private lateinit var gradientColorValue: ColorBean // 颜色值

    private var viewWidth = 0 // 选择条宽度
    /**
     * Sizes in px; the 32 defaults apply only when no attributes are given, otherwise
     * initAttribute replaces them with 16dp defaults.
     */
    private var backgroundHeight = 32 // 背景条高度
    private val backgroundRectF = RectF() // 背景条裁剪区域
    private val backgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) } // 背景条样式
    private val gradientPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) } // 颜色画笔

    /**
     * Left x of the thumb bounds in px, derived either from currentAlpha or from the touch x.
     */
    private var thumbLeft = 0 // 拖动块左侧位置
    private var thumbSize = 32 // 拖动块大小
    private var thumbDrawable: Drawable? = null // 拖动块 Drawable

    private var currentAlpha = 1F // 默认透明度 1
    private var onAlphaChangeListener: OnAlphaChangeListener? = null // 透明度选择监听

    init {
        if (attrs != null) {
            initAttribute(attrs)
        } else {
            gradientColorValue = ColorBean.fromColor(Color.RED)
        }
    }

    /**
     * 通过自定义属性初始化参数
     */
    private fun initAttribute(attrs: AttributeSet) {
        // The thumb drawable is overwritten only when the attribute is present, so drawThumb can
        // fall back to its default; recycle releases the TypedArray once all values are read.
        context.obtainStyledAttributes(attrs, R.styleable.AlphaBarView).apply {
            if (hasValue(R.styleable.AlphaBarView_thumb)) {
                thumbDrawable = getDrawable(R.styleable.AlphaBarView_thumb)
            }
            thumbSize = getDimensionPixelSize(
                R.styleable.AlphaBarView_thumb_size,
                dp2px(16F, resources).toInt()
            )
            backgroundHeight = getDimensionPixelSize(
                R.styleable.AlphaBarView_bar_height,
                dp2px(16F, resources).toInt()
            )
            gradientColorValue = ColorBean.fromColor(
                getColor(
                    R.styleable.AlphaBarView_gradient_color, Color.RED
                )
            )
            recycle()
        }
    }

    /**
     * 设置要显示的颜色
     */
    var gradientColor: ColorBean
        get() = gradientColorValue
        set(data) {
            gradientColorValue = data
            invalidate()
        }

    /**
     * 设置当前透明度
     */
    var alphaValue: Float
        get() = currentAlpha
        set(@FloatRange(from = 0.0, to = 1.0) alpha) {
            // Moves the thumb without notifying the listener; before the first measure the track
            // rect is empty, and onMeasure later recomputes the position from currentAlpha.
            updatePointByAlpah(alpha)
            invalidate()
        }

    /**
     * 获取或刷新高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // When the thumb is taller than the bar, the track is inset by half a thumb on each side
        // and centred vertically, so the thumb centre can reach both ends without being cut off.
        // Example: width 200, thumb 32 and bar 16 give a track of (16, 8, 184, 24) and a measured
        // height of 32.
        if (backgroundHeight < thumbSize) {
            backgroundRectF.apply {
                left = thumbSize / 2F
                top = (thumbSize - backgroundHeight) / 2F
                right = viewWidth - thumbSize / 2F
                bottom = (thumbSize + backgroundHeight) / 2F
            }
        } else {
            backgroundRectF.apply {
                left = 0F
                top = 0F
                right = viewWidth.toFloat()
                bottom = backgroundHeight.toFloat()
            }
        }

        // The track geometry may just have changed, so the thumb position is recomputed from the
        // stored alpha.
        updatePointByAlpah(currentAlpha)
        setMeasuredDimension(viewWidth, backgroundHeight.coerceAtLeast(thumbSize))
    }

    /**
     * 在 Canvas 上绘制颜色选择条
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas ?: return
        drawBackground(canvas)
        drawGradient(canvas)
        drawThumb(canvas)
    }

    /**
     * 绘制透明背景
     */
    private fun drawBackground(canvas: Canvas) {
        canvas.save()

        val path = Path().apply {
            addRoundRect(
                backgroundRectF,
                backgroundHeight / 2F,
                backgroundHeight / 2F,
                Path.Direction.CW
            )
        }
        canvas.clipPath(path)

        // Checkerboard of 4dp squares behind the gradient makes transparency visible, and the
        // rounded clip trims squares outside the track. Example: at density 2 the squares are 8px,
        // and a 200px width gives 25 columns.
        val cubeSizeWidth = dp2px(4F, resources)
        val columns = ceil(viewWidth / cubeSizeWidth).toInt()
        val rows = ceil(backgroundRectF.height() / cubeSizeWidth).toInt()

        for (col in 0 until columns) {
            for (row in 0 until rows) {
                backgroundPaint.color = if ((col + row) % 2 == 0) {
                    Color.LTGRAY
                } else {
                    Color.WHITE
                }
                val left = col * cubeSizeWidth + backgroundRectF.left
                val top = row * cubeSizeWidth + backgroundRectF.top
                canvas.drawRect(
                    left,
                    top,
                    left + cubeSizeWidth,
                    top + cubeSizeWidth,
                    backgroundPaint
                )
            }
        }

        canvas.restore()
    }

    /**
     * 绘制渐变颜色
     */
    private fun drawGradient(canvas: Canvas) {
        // In the inset case, left + viewWidth - thumbSize equals the track's right edge, so the
        // gradient spans exactly the track; CLAMP keeps the end colors beyond it.
        gradientPaint.shader = LinearGradient(
            backgroundRectF.left,
            0F,
            backgroundRectF.left + (if (backgroundHeight < thumbSize) viewWidth - thumbSize else viewWidth).toFloat(),
            0F,
            gradientColor.color,
            Color.argb(0, gradientColor.red, gradientColor.green, gradientColor.blue),
            Shader.TileMode.CLAMP
        )

        canvas.drawRoundRect(
            backgroundRectF,
            backgroundHeight / 2F,
            backgroundHeight / 2F,
            gradientPaint
        )
    }

    /**
     * 绘制拖动块
     */
    private fun drawThumb(canvas: Canvas) {
        if (thumbDrawable == null) {
            // Loads the library's default thumb drawable on first draw if none was set.
            thumbDrawable =
                ContextCompat.getDrawable(context, R.drawable.huebarview_thumb)
        }

        thumbDrawable?.let {
            // The thumb is a thumbSize square drawn from y 0, so it spans the full height when it
            // is the taller element.
            it.setBounds(thumbLeft, 0, thumbLeft + thumbSize, thumbSize)
            it.draw(canvas)
        }
    }

    /**
     * 透明度改变事件监听
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            // Down and move both reposition the thumb and report onChanging; up reports onChanged
            // with the last computed alpha. Returning true claims the gesture, so move and up
            // events keep arriving.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                updatePoint(event.x) // 通过点击的坐标定位拖动块位置
                invalidate()
                onAlphaChangeListener?.onChanging(currentAlpha, gradientColor)
            }

            MotionEvent.ACTION_UP -> {
                onAlphaChangeListener?.onChanged(currentAlpha, gradientColor)
            }
        }

        return true
    }

    /**
     * 根据触摸的位置确定拖动块的位置
     */
    private fun updatePoint(x: Float) {
        val fixedX = x.coerceIn(backgroundRectF.left, backgroundRectF.right) // 修正坐标不超范围

        // 计算透明度实际值
        currentAlpha = 1F - (fixedX - backgroundRectF.left) * 1F / backgroundRectF.width()

        // 调整拖动块位置
        thumbLeft = (if (backgroundRectF.left == 0F) {
            (fixedX - thumbSize / 2F).coerceIn(0F, backgroundRectF.right - thumbSize)
        } else {
            // In the inset layout the track already leaves half a thumb of room on each side, so
            // centring the thumb on x needs no clamp. Example: track left 16, width 168 and x 100
            // give alpha 1 - 84/168 = 0.5 and thumbLeft 84.
            fixedX - thumbSize / 2F
        }).toInt()
    }

    /**
     * 根据透明度确定拖动块的位置
     */
    private fun updatePointByAlpah(alpha: Float) {
        currentAlpha = alpha
        // Inverse of updatePoint: alpha 1 maps to the track's left edge and 0 to its right; when
        // the track starts at 0, the thumb is clamped inside the view.
        val x = (1F - alpha) * backgroundRectF.width() + backgroundRectF.left

        thumbLeft = (if (backgroundRectF.left == 0F) {
            (x - thumbSize / 2F).coerceAtMost(backgroundRectF.right - thumbSize).coerceAtLeast(0F)
        } else {
            x - thumbSize / 2F
        }).toInt()
    }

    /**
     * 设置拖动块 Drawable
     */
    fun setThumbDrawable(drawable: Drawable) {
        thumbDrawable = drawable
        invalidate()
    }

    /**
     * 设置拖动块大小
     * @param size 单位：dp
     */
    fun setThumbSize(@Dp size: Int) {
        // The size is converted from dp to px; requestLayout reruns onMeasure because the track
        // rect and the measured height depend on the thumb size.
        thumbSize = dp2px(size.toFloat(), resources).toInt()
        requestLayout()
    }

    /**
     * 设置背景条高度
     * @param height 单位：dp
     */
    fun setBarHeight(@Dp height: Int) {
        // Bar height has the same layout dependency as the thumb size, since it decides whether
        // the track is inset.
        backgroundHeight = dp2px(height.toFloat(), resources).toInt()
        requestLayout()
    }

    /**
     * 设置透明度选择监听
     */
    fun setOnAlphaChangeListener(listener: OnAlphaChangeListener) {
        // Replaces any previous listener; only touch events notify it.
        onAlphaChangeListener = listener
    }
}
