/*
 * A view that paints the saturation/value square for one hue and lets the user drag a thumb across
 * it to pick a color. Horizontal position maps to saturation and vertical position maps to value
 * inverted, with the top row at full value. currentColor and the thumb position are kept in step
 * both ways: updatePoint turns a touch position into a color, while pointByColor turns a color
 * back into a position and also adopts its hue. setBackground swaps the hue but keeps the thumb in
 * place. During a drag the listener receives onChanging on each down or move event, and onChanged
 * on release.
 */
package com.zenmevel.colorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.zenmevel.colorpicker.listener.OnBoxChangeListener
import com.zenmevel.colorpicker.model.ColorBean

class SaturationBox @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * One paint per layer drawn by drawBackground; the two gradient shaders are rebuilt on every
     * draw so they follow the current size.
     */
    private val colorPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val blackPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    private val whitePaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    private var selectorDrawable: Drawable? = null
    /**
     * Side length of the square thumb in pixels; when attributes are present it is replaced by the
     * thumb_size attribute, defaulting to 15dp.
     */
    private var selectorSize: Int = 30 //selector 大小

    private var viewWidth: Int = 0
    private var viewHeight: Int = 0

    private var backgoundHue: Float = 0f
    /**
     * selectorLeft and selectorTop are the thumb's top-left corner, so its center is each value
     * plus selectorSize / 2.
     */
    private var selectorLeft: Int = 0
    private var selectorTop: Int = 0

    private lateinit var currentColor: ColorBean

    private var onBoxChangeListener: OnBoxChangeListener? = null

    init {
        if (attrs != null) {
            initAttribute(attrs)
        } else {
            currentColor = ColorBean.fromColor(Color.RED)
        }
    }

    private fun initAttribute(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SaturationBox)
        if (typedArray.hasValue(R.styleable.SaturationBox_thumb)) {
            selectorDrawable = typedArray.getDrawable(R.styleable.SaturationBox_thumb)
        }
        // Uses dp2px only as the fallback when thumb_size is not set.
        selectorSize = typedArray.getDimensionPixelSize(R.styleable.SaturationBox_thumb_size, dp2px(15f, resources).toInt())
        val color = typedArray.getColor(R.styleable.SaturationBox_check_color, Color.RED)
        currentColor = ColorBean.fromColor(color)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = MeasureSpec.getSize(heightMeasureSpec)
        // A side measured with AT_MOST becomes 0, and onDraw then draws nothing; other modes take
        // the spec size.
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = 0
            viewHeight = 0
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = 0
            viewHeight = heightSpecSize
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            viewWidth = widthSpecSize
            viewHeight = 0
        } else {
            viewWidth = widthSpecSize
            viewHeight = heightSpecSize
        }
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // pointByColor multiplies by both sides, so it waits until layout has given them real
        // values.
        if (viewWidth > 0 && viewHeight > 0) {
            pointByColor()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas ?: return
        if (viewWidth <= 0 || viewHeight <= 0) return
        drawBackground(canvas)
        drawSelector(canvas)
    }

    /**
     * 绘制背景
     */
    private fun drawBackground(canvas: Canvas) {
        val hue = backgoundHue
        val hsvColor = floatArrayOf(hue, 1f, 1f)
        colorPaint.color = Color.HSVToColor(hsvColor)
        // 由白到透明的渐变
        // whitePaint的渐变色，从左往右的渐变；
        val whiteGradient = LinearGradient(0f, 0f, viewWidth.toFloat(), 0f, -0x1, 0x00FFFFFF, Shader.TileMode.CLAMP)
        whitePaint.shader = whiteGradient
        // blackPaint的渐变色，从下往上的渐变；
        val blackGradient = LinearGradient(0f, viewHeight.toFloat(), 0f, 0f, -0x1000000, 0x00000000, Shader.TileMode.CLAMP)
        blackPaint.shader = blackGradient
        // 绘制以上三个矩形
        canvas.drawRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), colorPaint)
        canvas.drawRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), whitePaint)
        canvas.drawRect(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat(), blackPaint)
    }

    /**
     * 绘制显示选择状态的选择器图标
     */
    private fun drawSelector(canvas: Canvas) {
        // Falls back to the library's bundled thumb drawable when no thumb attribute supplied one.
        if (selectorDrawable == null) {
            selectorDrawable = ContextCompat.getDrawable(context, R.drawable.saturationbox_thumb)
        }
        selectorDrawable?.apply {
            setBounds(selectorLeft, selectorTop, selectorLeft + selectorSize, selectorTop + selectorSize)
            draw(canvas)
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                updatePoint(event.x, event.y)
                invalidate()
                onBoxChangeListener?.onChanging(currentColor)
            }
            MotionEvent.ACTION_UP -> onBoxChangeListener?.onChanged(currentColor)
        }
        // Consuming every event keeps MOVE and UP arriving after DOWN.
        return true
    }

    /**
     * 更新选择器的角点位置及当前颜色
     * @param pointX 触摸点的x坐标
     * @param pointY 触摸点的y坐标
     */
    private fun updatePoint(pointX: Float, pointY: Float) {
        var x = pointX
        var y = pointY

        // Clamps the touch into the box, for example -12 becomes 0 and 250 becomes 200 on a 200px
        // width; the thumb stays centered, so it may overhang the edge.
        if (x !in 0f..viewWidth.toFloat()) {
            x = if (x > viewWidth) {
                viewWidth.toFloat()
            } else {
                0f
            }
        }
        // With x = 100 and selectorSize 30, selectorLeft becomes 85.
        selectorLeft = (x - selectorSize / 2f).toInt()

        if (y !in 0f..viewHeight.toFloat()) {
            y = if (y > viewHeight) {
                viewHeight.toFloat()
            } else {
                0f
            }
        }
        selectorTop = (y - selectorSize / 2f).toInt()

        // For example, on a 200x100 box the point (50, 25) gives saturation 0.25 and value 0.75.
        val saturation = x / viewWidth
        val value = 1 - y / viewHeight
        currentColor = ColorBean.fromHSV(backgoundHue, saturation, value)
    }

    /**
     * 根据当前颜色来更新选择器位置
     */
    private fun pointByColor() {
        val hsv = currentColor.toHSV()
        // Indices 0, 1 and 2 are read as hue, saturation and value, mirroring fromHSV in
        // updatePoint; setting a color therefore also repaints the square's hue.
        backgoundHue = hsv[0]
        val x = hsv[1] * viewWidth
        val y = (1 - hsv[2]) * viewHeight
        selectorLeft = (x - selectorSize / 2f).toInt()
        selectorTop = (y - selectorSize / 2f).toInt()
    }

    /**
     * 设置背景hue色相
     * @param hue
     */
    fun setBackground(hue: Float) {
        backgoundHue = hue
        invalidate()
        // Reverses updatePoint's half-size offset, for example left 85 plus 15 gives center 100,
        // so the saturation and value under the thumb survive the hue change.
        val x = selectorLeft.toFloat() + selectorSize / 2f
        val y = selectorTop.toFloat() + selectorSize / 2f
        val saturation = x / viewWidth
        val value = 1 - y / viewHeight
        // Only touches notify the listener; this update does not.
        currentColor = ColorBean.fromHSV(backgoundHue, saturation, value)
    }

    /**
     * 设置当前选择颜色
     * @param data
     */
    fun setCurrentColor(data: ColorBean) {
        // The position is recomputed before invalidate so the redraw shows the new thumb and hue.
        currentColor = data
        pointByColor()
        invalidate()
    }

    fun getCurrentColor(): ColorBean {
        return currentColor
    }

    fun setOnBoxChangeListener(listener: OnBoxChangeListener) {
        onBoxChangeListener = listener
    }

}
