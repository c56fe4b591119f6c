/*
 * A square HSV color wheel that lets the user pick a hue and saturation by touch, always at full
 * brightness. Measurement forces the view square, and drawing stacks three layers: a glow circle
 * in the current color, the palette inset by shadowWidth, and the selector drawable on top. Touch
 * positions become an angle and a distance: the angle is the hue and the distance divided by the
 * wheel radius is the saturation. The result is stored in shadowColor, the selector moves to that
 * point, and the listener is notified. pointByColor does the reverse, placing the selector from
 * shadowColor after layout or after setShaowColor.
 */
package com.zenmevel.colorpalette

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zenmevel.colorpalette.drawable.PaletteHsvDrawable
import com.zenmevel.colorpalette.listener.OnColorChangeListener
import com.zenmevel.coloranimation.annotation.Dp
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class ColorPaletteView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var paletteDrawable: Drawable? = null
    private var selectorDrawable: Drawable? = null
    /**
     * Zero until onSizeChanged runs; all drawing and hit math assume it holds the laid-out side
     * length.
     */
    private var viewSize: Int = 0
    /**
     * Top-left corner of the selector drawable, placed so its center sits on the picked point.
     */
    private var selectorLeft: Int = 0
    private var selectorTop: Int = 0

    /**
     * Used when the view is built without attrs; initAttribute replaces it with an 18dp default.
     */
    private var selectorSize: Int = 36

    private val shadowPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    /**
     * Holds the selected color; it is both the glow color and the value reported to the listener.
     */
    private var shadowColor: Int = Color.WHITE
    /**
     * Margin between the view edge and the palette, so the wheel radius is viewSize / 2 -
     * shadowWidth.
     */
    private var shadowWidth: Int = 40

    init {
        attrs?.run {
            initAttribute(attrs)
        }
    }

    private fun initAttribute(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ColorPaletteView)
        if (array.hasValue(R.styleable.ColorPaletteView_palette)) {
            paletteDrawable = array.getDrawable(R.styleable.ColorPaletteView_palette)
        }
        if (array.hasValue(R.styleable.ColorPaletteView_selector)) {
            selectorDrawable = array.getDrawable(R.styleable.ColorPaletteView_selector)
        }
        // An absent attribute falls back to 18dp and 20dp, overriding the field defaults.
        selectorSize = array.getDimensionPixelSize(R.styleable.ColorPaletteView_selector_size, 18f.dp2px(array.resources).toInt())
        shadowWidth = array.getDimensionPixelSize(R.styleable.ColorPaletteView_shadow_width, 20f.dp2px(array.resources).toInt())
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)

        // Only the sizes are used, so a 600x400 spec becomes an exact 400x400 square.
        val size = width.coerceAtMost(height)
        val widthMeas = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        val heightMeas = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        super.onMeasure(widthMeas, heightMeas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewSize = w
        // Placing the selector needs viewSize, so it can only happen once the size is known.
        pointByColor()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.run {
            drawShadow(this)
            drawPalette(this)
            drawSelector(this)
        }
    }

    private fun drawShadow(canvas: Canvas) {
        // A blur of shadowWidth - 6 keeps the glow inside the margin; for example, a width of 40
        // gives a blur of 34.
        shadowPaint.setShadowLayer(shadowWidth - 6f, 0f, 0f, shadowColor)
        canvas.drawCircle(viewSize / 2f, viewSize / 2f, (viewSize / 2f) - shadowWidth, shadowPaint)
    }

    private fun drawPalette(canvas: Canvas) {
        // For example, viewSize 400 and shadowWidth 40 give a 320px palette with bounds 40..360.
        val size = viewSize - (shadowWidth * 2)
        if (paletteDrawable == null) {
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            paletteDrawable = PaletteHsvDrawable(resources, bitmap)
        }
        paletteDrawable?.run {
            setBounds(shadowWidth, shadowWidth, size + shadowWidth, size + shadowWidth)
            draw(canvas)
        }
    }

    private fun drawSelector(canvas: Canvas) {
        if (selectorDrawable == null) {
            selectorDrawable = ContextCompat.getDrawable(context, R.drawable.colorpaletteview_wheel)
        }
        selectorDrawable?.run {
            setBounds(selectorLeft, selectorTop, selectorLeft + selectorSize, selectorTop + selectorSize)
            draw(canvas)
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // 父级View不处理临近View的事件冲突
        allowParentInterceptTouchEvent(false)
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // The touch is shifted by half the selector size before it is sampled.
                updateSnapPoint(event.x - (selectorSize / 2), event.y - (selectorSize / 2))
                invalidate()
                // The mask drops alpha, so 0xFFFF0000 becomes "#FF0000".
                onColorChangeListener?.onColorChanging(shadowColor, String.format("#%06X", 0xFFFFFF and shadowColor))
            }
            MotionEvent.ACTION_UP -> {
                onColorChangeListener?.onColorChanged(shadowColor, String.format("#%06X", 0xFFFFFF and shadowColor))
            }
        }
        // Returning true keeps the MOVE and UP events coming after DOWN.
        return true
    }

    /**
     * 更新选点
     **/
    private fun updateSnapPoint(x: Float, y: Float) {
        // 中心点坐标
        val xc: Double = viewSize / 2.0
        val yc: Double = viewSize / 2.0
        // 滑动半径
        var xx: Double = x - xc
        var yy: Double = y - yc
        val rc = (viewSize / 2.0) - shadowWidth
        val r = sqrt(xx * xx + yy * yy)
        // 半径限制处理
        if (r > rc) {
            val k = rc / r
            xx *= k
            yy *= k
        }
        // 选点坐标处理
        val angle = (atan2(yy, -xx) / PI * 180f).toFloat() + 180
        // Since r is the unclamped distance, outside points exceed 1 here and are clamped to 1
        // below.
        var sat = (r / rc).toFloat()
        // 取色阈值处理
        sat = sat.coerceAtLeast(0f).coerceAtMost(1f)
        // Brightness is fixed at 1, so only hue and saturation come from the touch.
        shadowColor = Color.HSVToColor(floatArrayOf(angle, sat, 1f))
        selectorLeft = (xx + xc - selectorSize / 2f).toInt()
        selectorTop = (yy + yc - selectorSize / 2f).toInt()
    }

    /**
     * 快速选取
     * 适用于初始
     **/
    private fun pointByColor() {
        val hsv = FloatArray(3)
        // Only hue and saturation are used, so the color's brightness has no effect on placement.
        Color.colorToHSV(shadowColor, hsv)
        // Saturation sets the distance from the center; the default WHITE has saturation 0, so the
        // selector starts centered.
        val dis = (viewSize / 2.0 - shadowWidth) * hsv[1]
        val angle = hsv[0]
        val xx = dis * cos(Math.toRadians(angle.toDouble()))
        // The sine is negated because screen y grows downward, matching the angle math in
        // updateSnapPoint.
        val yy = -dis * sin(Math.toRadians(angle.toDouble()))
        selectorLeft = (xx + (viewSize / 2.0) - selectorSize / 2f).toInt()
        selectorTop = (yy + (viewSize / 2.0) - selectorSize / 2f).toInt()
    }

    fun allowParentInterceptTouchEvent(allow: Boolean) {
        this.parent?.requestDisallowInterceptTouchEvent(!allow)
    }

    fun setShadowWidth(@Dp width: Int) {
        // The value is taken in dp and converted with dp2px before it is stored.
        shadowWidth = width.toFloat().dp2px(resources).toInt()
        invalidate()
    }

    fun setShaowColor(color: Int) {
        shadowColor = color
        // Before layout viewSize is 0, but onSizeChanged repositions the selector from shadowColor
        // afterwards.
        pointByColor()
        invalidate()
    }

    /**
     * When it is null, touch changes still update the view but nobody is notified.
     */
    private var onColorChangeListener: OnColorChangeListener? = null

    fun setOnColorChangeListener(callback: OnColorChangeListener) {
        onColorChangeListener = callback
    }
}
