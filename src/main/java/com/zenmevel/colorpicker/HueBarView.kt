/*
 * Draws a horizontal hue bar with a draggable thumb and turns the thumb's x position into a hue in
 * degrees. onMeasure lays out the bar rectangle. updatePoint (from touch x) and updatePointByHue
 * (from a hue set in code) both use that rectangle to keep hueDegrees, colorBean and thumbLeft in
 * step, so positions only mean something once the bar has been measured. onDraw paints the
 * gradient bar first and then the thumb at thumbLeft, while touches report to the listener during
 * a drag and on release.
 */
package com.zenmevel.colorpicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zenmevel.colorpicker.listener.OnHueChangeListener
import com.zenmevel.colorpicker.model.ColorBean
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost
import kotlin.ranges.coerceIn

class HueBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Hue in degrees, running linearly from 360 at the bar's left edge down to 0 at its right
     * edge.
     */
    private var hueDegrees = 0f
    private var viewWidth = 0

    private var thumbDrawable: Drawable? = null
    private var thumbSize = 32                // 拖动条片的尺寸
    private lateinit var colorBean: ColorBean // 首次初始化色条片的颜色表示色
    private var thumbLeft = 0                 // 拖动条片的左侧坐标x

    private var backgroundHeight = 0          // 背景色条的高度
    private var backgroundRectF = RectF()     // 绘制色相环的背景色条（矩形）
    private val backgroundPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) } // 起初用不到，不要着急加载

    private var onHueChangeListener: OnHueChangeListener? = null

    /**
     * 色相指针指示的值
     */
    var hueValue: Float
        get() = hueDegrees
        set(value) {
            // Also rebuilds colorBean from this hue at full saturation and value.
            updatePointByHue(value)
            // 重绘
            invalidate()
        }

    /**
     * 色相指针指示的值--转成ColorBean
     */
    var thumbColor: ColorBean
        get() = colorBean
        set(data) {
            // Only the first HSV component of the given bean is kept. The stored bean is then
            // rebuilt at full saturation and value, so the getter may not return the bean that was
            // passed in.
            val value = data.toHSV()[0]
            updatePointByHue(value)
            // 重绘
            invalidate()
        }

    init {
        // With XML attributes the thumb color comes from thumb_color, red by default; without
        // attributes the bean is built from hue 0.
        attrs?.let {
            initAttribute(attrs)
        } ?: run {
            colorBean = ColorBean.fromHSV(0f, 1f, 1f)
        }
    }

    /**
     * 初始化配置属性，默认值，尺寸，厚度等
     */
    @SuppressLint("Recycle", "CustomViewStyleable")
    private fun initAttribute(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HueBarView)
        // thumb拖动条资源配置，色条颜色
        if (typedArray.hasValue(R.styleable.HueBarView_thumb)) {
            thumbDrawable = typedArray.getDrawable(R.styleable.HueBarView_thumb)
        }
        // 拖动条片尺寸的配置
        thumbSize = typedArray.getDimensionPixelSize(
            R.styleable.HueBarView_thumb_size,
            dp2px(16f, typedArray.resources).toInt()
        )
        // 拖动条片颜色的配置
        val colorData: Int = typedArray.getColor(R.styleable.HueBarView_thumb_color, Color.RED)
        colorBean = ColorBean.fromColor(colorData)
        // 背景色环高度的配置
        backgroundHeight = typedArray.getDimensionPixelSize(
            R.styleable.HueBarView_bar_height,
            dp2px(16f, typedArray.resources).toInt()
        )
        typedArray.recycle()
    }

    /**
     * Takes the offered width whatever the measure mode, and a height equal to the larger of bar
     * and thumb. A bar thinner than the thumb is inset by half a thumb at each end and centered
     * vertically. Example: thumb 48 and bar 16 give left 24, top 16 and bottom 32.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        if (backgroundHeight < thumbSize) {
            backgroundRectF.left = thumbSize / 2f
            backgroundRectF.top = (thumbSize - backgroundHeight) / 2f
            backgroundRectF.right = viewWidth - thumbSize / 2f
            backgroundRectF.bottom = (thumbSize + backgroundHeight) / 2f
        } else {
            backgroundRectF.top = 0f
            backgroundRectF.left = 0f
            backgroundRectF.right = viewWidth.toFloat()
            backgroundRectF.bottom = backgroundHeight.toFloat()
        }
        setMeasuredDimension(viewWidth, backgroundHeight.coerceAtLeast(thumbSize))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // For hue 0, thumbLeft stays 0, which is the left end (hue 360). Any other hue is placed
        // now that the bar rectangle exists.
        val hue = thumbColor.toHSV()[0]
        // 指定初始的坐标,如果hue == 0（红色）特殊处理
        if (hue == 0f) {
            return
        }
        updatePointByHue(hue)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (canvas == null) return
        drawBackground(canvas)
        drawThumb(canvas)
    }

    /**
     * 绘制色相背景条
     */
    private fun drawBackground(canvas: Canvas) {
        // 绘制背景色条--》 分割色环，保证指示器在色环上
        val width: Int =
            if (backgroundHeight < thumbSize) viewWidth - thumbSize else viewWidth
        // In both branches width equals the bar rectangle's width, so the gradient spans exactly
        // the drawn bar, with seven stops at roughly equal sixths.
        backgroundPaint.shader = LinearGradient(
            backgroundRectF.left, 0f, backgroundRectF.left + width.toFloat(), 0f,
            intArrayOf(
                -0x10000, -0xff01,
                -0xffff01, -0xff0001,
                -0xff0100, -0x100,
                -0x10000
            ),
            floatArrayOf(0f, 0.166f, 0.333f, 0.5f, 0.666f, 0.833f, 1f),
            Shader.TileMode.CLAMP
        )
        // A corner radius of half the bar height fully rounds both ends.
        canvas.drawRoundRect(backgroundRectF, backgroundHeight / 2f, backgroundHeight / 2f, backgroundPaint)
    }

    /**
     * 绘制指示器
     */
    private fun drawThumb(canvas: Canvas) {
        // 未配置 thumb 时使用默认 drawable
        if (thumbDrawable == null) {
            // Loaded on the first draw and kept in thumbDrawable for later draws.
            thumbDrawable = ContextCompat.getDrawable(context, R.drawable.huebarview_thumb)
        }
        val wrapDrawable = thumbDrawable ?: return
        wrapDrawable.setBounds(
            thumbLeft,
            0,
            thumbLeft + thumbSize,
            thumbSize
        )
        wrapDrawable.draw(canvas)
    }

    /**
     * Returns true for every event, so the view keeps getting the rest of the gesture.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN,
            MotionEvent.ACTION_MOVE -> {
                updatePoint(event.x)
                invalidate()
                // 改变值后，回调
                onHueChangeListener?.onChanging(hueValue, thumbColor)
            }
            MotionEvent.ACTION_UP -> {
                // 松手回调
                onHueChangeListener?.onChanged(hueValue, thumbColor)
            }
        }
        return true
    }

    /**
     * 根据触摸点设置颜色Bean，以及计算thumb左侧坐标值
     */
    private fun updatePoint(x: Float) {
        // Touches outside the bar are clamped to its ends. Example: with the bar from 24 to 424
        // (width 400), x 124 gives hue 360 - 100*360/400 = 270 and thumbLeft 100.
        val clampX = x.coerceIn(backgroundRectF.left, backgroundRectF.right)
        // 计算点的颜色
        hueDegrees = 360f - (clampX - backgroundRectF.left) * 360 / backgroundRectF.width()
        colorBean = ColorBean.fromHSV(hueDegrees, 1f, 1f)
        // thumb左侧坐标值
        thumbLeft = if (backgroundRectF.left == 0f) {
            (clampX - thumbSize / 2f).coerceIn(0f, backgroundRectF.right - thumbSize)
        } else {
            // An inset bar already leaves half a thumb of room at each end, so only a full-width
            // bar needs the thumb clamped inside the view.
            clampX - thumbSize / 2f
        }.toInt()
    }

    /**
     * 根据传递进来的角度（色相值）更新色彩块的坐标
     */
    private fun updatePointByHue(hue: Float) {
        hueDegrees = hue
        colorBean = ColorBean.fromHSV(hueDegrees, 1f, 1f)
        // Inverse of updatePoint: hue 270 on a bar from 24 to 424 gives x = 90*400/360 + 24 = 124.
        // Before layout the rectangle is all zero, so every hue gives thumbLeft 0.
        val x: Float =
            (360f - hue) * backgroundRectF.width() / 360 + backgroundRectF.left
        thumbLeft = if (backgroundRectF.left == 0f) {
            (x - thumbSize / 2f).coerceAtMost(backgroundRectF.right - thumbSize).coerceAtLeast(0f)
        } else {
            x - thumbSize / 2f
        }.toInt()
    }

    /**
     * 设置 选择器（颜色块） 图标
     */
    fun setThumbDrawable(drawable: Drawable) {
        thumbDrawable = drawable
        invalidate()
    }

    /**
     * 设置 选择器（颜色块） 的尺寸
     */
    fun setThumbSize(@Dp size: Int) {
        // Given in dp and converted to pixels; requestLayout makes onMeasure rebuild the bar
        // rectangle.
        thumbSize = dp2px(size.toFloat(), resources).toInt()
        requestLayout()
    } 

    /**
     * 设置 HueBarView 厚度
     */
    fun setBarHeight(@Dp height: Int) {
        backgroundHeight = dp2px(height.toFloat(), resources).toInt()
        requestLayout()
    }

    /**
     * 添加色相条变化回调监听
     */
    fun setOnHueChangeListener(listener: OnHueChangeListener) {
        // Only one listener is kept, and setting a new one replaces it.
        this.onHueChangeListener = listener
    }
}
