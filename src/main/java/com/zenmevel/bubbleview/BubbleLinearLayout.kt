/*
 * Draws a speech-bubble background behind a LinearLayout's children. Each draw rebuilds one Path:
 * a rounded box, inset by the arrow height on the arrow's side, plus a triangle whose tip reaches
 * the view's edge. The path is filled before the children draw. Attributes are read once, when the
 * view is built. The extra padding added then keeps the children clear of the arrow, so the
 * bubble's shape and the padding depend on the same arrowHeight and arrowLocation.
 */
package com.zenmevel.bubbleview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout

/**
 * LinearLayout on a speech-bubble background: a rounded box (bv_color, bv_radius) with an arrow
 * (bv_arrow_width x bv_arrow_height) on one side (bv_arrow_location), at bv_arrow_position along
 * that side or centred (bv_arrow_center). The arrow's height is added to the padding of its side.
 */
class BubbleLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * paint, path and box are reused by every onDraw; path is reset at the start of each draw.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()
    private val box = RectF()

    /**
     * The defaults are pixel values converted from dp. dp() can read resources here because the
     * View constructor has already run.
     */
    private var arrowWidth = dp(8f)
    private var arrowHeight = dp(8f)
    private var arrowPosition = dp(12f)
    private var arrowCenter = false
    private var arrowLocation = LEFT
    private var radius = dp(4f)

    init {
        // A ViewGroup skips onDraw unless this flag is cleared, so without it the bubble would
        // never appear.
        setWillNotDraw(false)
        paint.color = Color.WHITE
        attrs?.let {
            val arr = context.obtainStyledAttributes(it, R.styleable.BubbleView)
            arrowWidth = arr.getDimension(R.styleable.BubbleView_bv_arrow_width, arrowWidth)
            arrowHeight = arr.getDimension(R.styleable.BubbleView_bv_arrow_height, arrowHeight)
            arrowPosition = arr.getDimension(R.styleable.BubbleView_bv_arrow_position, arrowPosition)
            arrowCenter = arr.getBoolean(R.styleable.BubbleView_bv_arrow_center, arrowCenter)
            arrowLocation = arr.getInt(R.styleable.BubbleView_bv_arrow_location, arrowLocation)
            radius = arr.getDimension(R.styleable.BubbleView_bv_radius, radius)
            paint.color = arr.getColor(R.styleable.BubbleView_bv_color, paint.color)
            // A TypedArray must be recycled once read.
            arr.recycle()
        }
        // The arrow height is added on top of any padding already set, truncated to whole pixels;
        // a 10.6px arrow adds 10px. A later setPadding call would replace this extra space.
        val h = arrowHeight.toInt()
        setPadding(
            paddingLeft + if (arrowLocation == LEFT) h else 0,
            paddingTop + if (arrowLocation == TOP) h else 0,
            paddingRight + if (arrowLocation == RIGHT) h else 0,
            paddingBottom + if (arrowLocation == BOTTOM) h else 0
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The box starts as the whole view, then loses arrowHeight on the arrow's side, which
        // leaves room for the triangle.
        box.set(0f, 0f, width.toFloat(), height.toFloat())
        when (arrowLocation) {
            LEFT -> box.left += arrowHeight
            TOP -> box.top += arrowHeight
            RIGHT -> box.right -= arrowHeight
            else -> box.bottom -= arrowHeight
        }
        path.reset()
        path.addRoundRect(box, radius, radius, Path.Direction.CW)
        val vertical = arrowLocation == LEFT || arrowLocation == RIGHT
        // side is the length of the box edge the arrow runs along. With a 100px side and a 16px
        // arrow, centring gives a start of 42, and a position of 95 is clamped to 84. If the side
        // is shorter than the arrow, the start is 0.
        val side = if (vertical) box.height() else box.width()
        // The arrow's start along its side, kept inside the straight part of the side.
        val start = (if (arrowCenter) (side - arrowWidth) / 2 else arrowPosition)
            .coerceIn(0f, (side - arrowWidth).coerceAtLeast(0f))
        // Each triangle has its base on the box edge and its tip at the middle of that base, out
        // on the view's own edge.
        when (arrowLocation) {
            LEFT -> triangle(box.left, box.top + start, 0f, box.top + start + arrowWidth / 2, box.left, box.top + start + arrowWidth)
            RIGHT -> triangle(box.right, box.top + start, width.toFloat(), box.top + start + arrowWidth / 2, box.right, box.top + start + arrowWidth)
            TOP -> triangle(box.left + start, box.top, box.left + start + arrowWidth / 2, 0f, box.left + start + arrowWidth, box.top)
            else -> triangle(box.left + start, box.bottom, box.left + start + arrowWidth / 2, height.toFloat(), box.left + start + arrowWidth, box.bottom)
        }
        // The round rect and the triangle are two contours of one path, so one fill draws them as
        // a single shape.
        canvas.drawPath(path, paint)
        // Called after the fill, so anything LinearLayout draws itself lands on top of the bubble.
        super.onDraw(canvas)
    }

    /**
     * Adds a closed triangle contour to path through the three points in the order given.
     */
    private fun triangle(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        path.moveTo(x1, y1)
        path.lineTo(x2, y2)
        path.lineTo(x3, y3)
        path.close()
    }

    /**
     * Converts dp to pixels using the current display density.
     */
    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    companion object {
        // bv_arrow_location values
        private const val LEFT = 0
        private const val RIGHT = 1
        private const val TOP = 2
        private const val BOTTOM = 3
    }
}
