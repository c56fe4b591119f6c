/*
 * A square, touch-driven grayscale picker. It draws a glow circle, then a polar brightness disc
 * inset by shadowWidth, then a selector marker on top. Touches move the marker, keep it inside the
 * disc, and turn its angle around the center into a gray stored in shadowColor, which also tints
 * the glow. Listeners get that color during a drag and once more on release. onSizeChanged must
 * run before drawing or touching, because viewSize and the starting marker position come from it.
 */
package com.zenmevel.colorpalette

import android.annotation.SuppressLint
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

import com.zenmevel.colorpalette.drawable.PolarHsvDrawable
import com.zenmevel.colorpalette.listener.OnColorChangeListener

import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

@SuppressLint("ClickableViewAccessibility")
class ColorPolarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 色相盘
     */
    private var paletteDrawable: Drawable? = null

    /**
     * 选择器
     */
    private var selectorDrawable: Drawable? = null

    // 背景圆形的阴影宽度
    private var shadowWidth = 40

    private val shadowPaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * Currently picked color. It starts white, each touch replaces it, and drawShadow also uses it
     * as the glow color.
     */
    private var shadowColor = Color.WHITE

    /**
     * Selector side in px. 36 applies only when the view is built without attributes; otherwise
     * initAttribute defaults it to 18dp.
     */
    private var selectorSize = 36

    /**
     * Top-left corner of the selector in px. onSizeChanged centers it and updateSnapPoint moves
     * it.
     */
    private var selectorLeft = 0

    private var selectorTop = 0

    private var viewSize = 0

    /**
     * 监听器
     */
    private var onColorChangeListener: OnColorChangeListener? = null

    init {
        attrs?.let { initAttribute(it) }
    }

    private fun initAttribute(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ColorPolarView)

        if (array.hasValue(R.styleable.ColorPolarView_palette)) {
            paletteDrawable = array.getDrawable(R.styleable.ColorPolarView_palette)
        }

        if (array.hasValue(R.styleable.ColorPolarView_selector)) {
            selectorDrawable = array.getDrawable(R.styleable.ColorPolarView_selector)
        }

        selectorSize =
            array.getDimensionPixelSize(
                R.styleable.ColorPolarView_selector_size,
                18f.dp2px(array.resources).toInt()
            )

        shadowWidth =
            array.getDimensionPixelSize(
                R.styleable.ColorPolarView_shadow_width,
                20f.dp2px(array.resources).toInt()
            )

        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        // Takes the smaller offered size for both dimensions, so the view is always square; e.g.
        // 600x400 becomes 400x400.
        val size = widthSize.coerceAtMost(heightSize)

        super.onMeasure(
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewSize = w
        // Centers the selector: with w=400 and selectorSize=36, both come to 182.
        selectorLeft = (w * 0.5f - selectorSize * 0.5f).toInt()
        selectorTop = (w * 0.5f - selectorSize * 0.5f).toInt()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas?.run {
            drawShadow(this)
            drawPalette(this)
            drawSelector(this)
        }
    }

    /**
     * 绘制于色相盘相同大小的阴影
     */
    private fun drawShadow(canvas: Canvas) {
        // The blur radius is shadowWidth minus 6, e.g. 34 for 40. The circle matches the disc
        // radius, so only blur spilling past the rim stays visible.
        shadowPaint.setShadowLayer(shadowWidth - 6f, 0f, 0f, shadowColor)
        canvas.drawCircle(
            viewSize * 0.5f, viewSize * 0.5f,
            viewSize * 0.5f - shadowWidth,
            shadowPaint
        )
    }

    /**
     * 绘制色相盘
     */
    private fun drawPalette(canvas: Canvas) {
        // Disc side is the view minus the shadow band on both sides, e.g. 400 - 2*40 = 320. It
        // must be positive, because Bitmap.createBitmap rejects zero or negative sizes.
        val paletteSize = viewSize - shadowWidth * 2

        if (paletteDrawable == null) {
            // Created on the first draw only. PolarHsvDrawable paints from its bounds, so
            // setBounds below handles later size changes.
            val bitmap = Bitmap.createBitmap(paletteSize, paletteSize, Bitmap.Config.ARGB_8888)
            paletteDrawable = PolarHsvDrawable(resources, bitmap)
        }

        paletteDrawable?.run {
            setBounds(shadowWidth, shadowWidth, paletteSize + shadowWidth, paletteSize + shadowWidth)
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

    /**
     * 如果在此View内滑动（父View设置，子View不设置则需要复写dispatchTouchEvent）
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Asked on every event, so a scrolling parent cannot take over a drag that started here.
        allowParentInterceptTouchEvent(false)
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                updateSnapPoint(event.x - selectorSize / 2, event.y - selectorSize / 2)
                invalidate()
                // Reports the gray as an int and as #RRGGBB with alpha masked off, e.g. 0xFF000000
                // gives "#000000".
                onColorChangeListener?.onColorChanging(
                    shadowColor,
                    String.format("#%06X", 0xFFFFFF and shadowColor)
                )
            }

            MotionEvent.ACTION_UP -> {
                // Release reports the last dragged color without moving the selector.
                onColorChangeListener?.onColorChanged(
                    shadowColor,
                    String.format("#%06X", 0xFFFFFF and shadowColor)
                )
            }
        }

        // Consumes every event so the view keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        return true
    }

    private fun updateSnapPoint(x: Float, y: Float) {
        // 中心点坐标
        val centerX = viewSize / 2.0
        val centerY = viewSize / 2.0

        // 点击点相对于中心点的偏移
        var relativeX = x - centerX
        var relativeY = y - centerY

        // 最大半径（可用的绘制区域）
        val maxDistance = viewSize / 2.0 - shadowWidth

        // 如果按下的位置超出可用的区域，则调整指示器位置
        val distance = sqrt(relativeX * relativeX + relativeY * relativeY)
        // Pulls the point back onto the rim along the same direction. With viewSize 400 and
        // shadowWidth 40, maxDistance is 160, so an offset of (300, 0) is scaled by 160/300 to
        // (160, 0).
        if (distance > maxDistance) {
            val scale = maxDistance / distance

            relativeX *= scale
            relativeY *= scale
        }

        // 角度决定明度（灰度）
        val hsv = floatArrayOf(0f, 0f, 1f)
        // atan2 gives (-180, 180] degrees, so hue is in (0, 360] and value in [0, 1). Right of
        // center gives black, below gives 0.25, left gives 0.5 and above gives 0.75. This matches
        // PolarHsvDrawable's clockwise black-to-white sweep. Hue and saturation stay 0, so the
        // result is always gray.
        val hue = (atan2(relativeY, -relativeX) / PI * 180f).toFloat() + 180f
        hsv[2] = (360f - hue) / 360f
        shadowColor = Color.HSVToColor(hsv)

        // 设置实际绘制位置
        selectorLeft = (centerX + relativeX - selectorSize / 2.0f).toInt()
        selectorTop = (centerY + relativeY - selectorSize / 2.0f).toInt()
    }

    /**
     * 父View是否可以拦截Touch事件
     */
    fun allowParentInterceptTouchEvent(allow: Boolean) {
        // Passes the inverse, since the framework call takes a disallow flag.
        parent?.requestDisallowInterceptTouchEvent(!allow)
    }

    /**
     * 选择颜色回调
     */
    fun setOnColorChangeListener(callback: OnColorChangeListener) {
        onColorChangeListener = callback
    }

}
