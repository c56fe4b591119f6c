/*
 * Draws a round remote-control pad of four 90-degree sectors around a center circle, highlights
 * the part pressed, and restores it on release. Colors, sizes and the five labels are read from
 * XML attributes when the view is built. onSizeChanged builds the shape lists in coordinates
 * centered on the origin, and onDraw and onTouchEvent both shift by centerPoint to use them. The
 * lists and centerPoint are filled only there, so drawing or touching before the first size change
 * would fail. Touch handling only changes the color of a Paint in the shared list and calls
 * invalidate, so onDraw shows the pressed part.
 */
package com.evtenor.lamp_control.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.evtenor.lamp_control.R
import kotlin.math.min

/**
 * A press is shown only by the fill color, and no listener or callback is exposed for it.
 */
class RemoteControlView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : View(context, attrs, defStyleAttr) {
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * When attrs is null these fields keep the values written here, so the radius is 0, the colors
     * are 0 (fully transparent) and the text size is 26 rather than the XML defaults.
     */
    private var mCenterRadius: Int = 0 //中心圆半径
    private var mNormalColor: Int = 0 //正常颜色
    private var mPressColor: Int = 0 //点击颜色
    private var mStrokeColor: Int = 0 //描边颜色
    private var mStrokeWidth: Int = 0 //描边宽度
    private var mTextColor: Int = 0 //文字颜色
    private var mTextSize: Int = 26 //文字大小
    private var mCenterText: String = "" //中间位置文字

    private var mLeftText: String = "" //左边位置文字
    private var mTopText: String = "" //上边位置文字
    private var mRightText: String = "" //右边位置文字
    private var mBottomText: String = "" //下边位置文字

    /**
     * The three lists run in parallel: indices 0 to 3 are the right, bottom, left and top sectors,
     * and index 4 is the center circle.
     */
    private val mOvalPaths: ArrayList<Path> = ArrayList() //镂空扇界
    private val mOvalRegions: ArrayList<Region> = ArrayList()
    private val mOvalPaints: ArrayList<Paint> = ArrayList()

    private lateinit var mPaintStroke: Paint //描边画笔
    private lateinit var mPaintText: Paint //文字画笔

    private var viewHeight = 0f //View的高度
    private var viewWidth = 0f //View的宽度
    private lateinit var centerPoint: Point //中心点

    /**
     * Stays -1 until an ACTION_DOWN lands inside any region.
     */
    private var mCheckedIndex = -1

    /**
     * initAttribute must run before the paints are built, because they copy the color and width
     * values at this moment and do not read them again.
     */
    init {
        initAttribute(attrs)
        mPaintStroke = Paint().apply {
            this.isAntiAlias = true
            this.isDither = true
            this.style = Paint.Style.STROKE
            this.color = mStrokeColor
            this.strokeWidth = mStrokeWidth.toFloat()
            this.strokeCap = Paint.Cap.ROUND
            this.strokeJoin = Paint.Join.ROUND
        }
        mPaintText = Paint().apply {
            this.isAntiAlias = true
            this.isDither = true
            this.style = Paint.Style.FILL
            this.color = mTextColor
            this.textSize = mTextSize.toFloat()
            this.textAlign = Paint.Align.CENTER
        }
    }

    private fun initAttribute(attrs: AttributeSet?) {
        // Defaults such as 120 px radius or 40 px text apply only when an AttributeSet is given.
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.RemoteControllerView)
            mCenterRadius =
                typedArray.getDimensionPixelSize(R.styleable.RemoteControllerView_rcv_center_radius, 120)
            mNormalColor = typedArray.getColor(
                R.styleable.RemoteControllerView_rcv_normal_color,
                Color.parseColor("#F5F5F5")
            )
            mPressColor =
                typedArray.getColor(R.styleable.RemoteControllerView_rcv_press_color, Color.parseColor("#CCCCCC"))
            mStrokeColor =
                typedArray.getColor(R.styleable.RemoteControllerView_rcv_stroke_color, Color.parseColor("#E8E8E8"))
            mStrokeWidth =
                typedArray.getDimensionPixelSize(R.styleable.RemoteControllerView_rcv_stroke_width, 2)
            mTextColor = typedArray.getColor(R.styleable.RemoteControllerView_rcv_text_color, Color.parseColor("#666666"))
            mTextSize = typedArray.getDimensionPixelSize(R.styleable.RemoteControllerView_rcv_text_size, 40)
            mCenterText = typedArray.getString(R.styleable.RemoteControllerView_rcv_center_text) ?: ""
            mLeftText = typedArray.getString(R.styleable.RemoteControllerView_rcv_left_text) ?: ""
            mTopText = typedArray.getString(R.styleable.RemoteControllerView_rcv_top_text) ?: ""
            mRightText = typedArray.getString(R.styleable.RemoteControllerView_rcv_right_text) ?: ""
            mBottomText = typedArray.getString(R.styleable.RemoteControllerView_rcv_bottom_text) ?: ""
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthModeSpec = MeasureSpec.getMode(widthMeasureSpec)
        val heightModeSpec = MeasureSpec.getMode(heightMeasureSpec)
        // Both specs get the smaller size and keep their own modes, so 1080 by 600 becomes 600 by
        // 600 and the pad stays square.
        val minWidth = min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(minWidth, widthModeSpec),
            MeasureSpec.makeMeasureSpec(minWidth, heightModeSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        // Paths are built around (0,0), so this point is the shift that onDraw and onTouchEvent
        // both apply.
        centerPoint = Point(w / 2, h / 2)

        // Only the width is used because onMeasure keeps the view square: a 600 px view with
        // stroke 2 gives a box from -298 to 298, inside the outer ring.
        val ovalBound = RectF(
            mStrokeWidth-viewWidth / 2,
            mStrokeWidth-viewWidth / 2,
            viewWidth / 2 - mStrokeWidth,
            viewWidth / 2 - mStrokeWidth)

        // The lists are cleared because this runs again on every size change, and appending would
        // shift the indices.
        mOvalPaths.clear()
        mOvalPaints.clear()
        mOvalRegions.clear()

        //四扇形镂空区域
        for (i in 0..3) {
            // Angles run clockwise from the positive x axis with y pointing down, so i=0 covers
            // -45 to 45 (right), 1 is bottom, 2 is left and 3 is top.
            val startAngle = i * 90f - 45f
            val path = Path()
            path.moveTo(0f, 0f)
            // addArc begins a new contour, so the lineTo and close that follow join the arc's two
            // ends through the origin, making a filled pie slice.
            path.addArc(ovalBound, startAngle, 90f)
            path.lineTo(0f, 0f)
            path.close()

            // Region
            val ovalRegion = Region()
            val rectF = RectF() //用于存放区域的矩阵
            path.computeBounds(rectF, true)
            // setPath needs a clip region, and the path's own bounds are used so the whole slice
            // is kept.
            ovalRegion.setPath(
                path, Region(
                    rectF.left.toInt(),
                    rectF.top.toInt(),
                    rectF.right.toInt(),
                    rectF.bottom.toInt()
                )
            )

            mOvalPaths.add(path)
            mOvalRegions.add(ovalRegion)

            // Paint
            val paint = Paint().apply {
                this.isAntiAlias = true
                this.isDither = true
                this.style = Paint.Style.FILL
                this.color = mNormalColor
            }
            mOvalPaints.add(paint)
        }

        //中间圆形镂空区域
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(mCenterRadius.toFloat(), 0f)
        // Like the sectors, the circle is its own contour, so the center path fills as a disc of
        // mCenterRadius.
        path.addCircle(0f, 0f, mCenterRadius.toFloat(), Path.Direction.CW)
        path.lineTo(0f, 0f)
        path.close()

        // Region
        val ovalRegion = Region()
        val rectF = RectF()
        path.computeBounds(rectF, true)
        ovalRegion.setPath(
            path, Region(
                rectF.left.toInt(),
                rectF.top.toInt(),
                rectF.right.toInt(),
                rectF.bottom.toInt()
            )
        )

        // Added after the four sectors, so the center is always index 4.
        mOvalPaths.add(path)
        mOvalRegions.add(ovalRegion)

        //Paint
        val paint = Paint().apply {
            this.isAntiAlias = true
            this.isDither = true
            this.style = Paint.Style.FILL
            this.color = mNormalColor
        }
        mOvalPaints.add(paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.save()
        canvas.translate(centerPoint.x.toFloat(), centerPoint.y.toFloat())
        if (mStrokeWidth > 0) {
            // mStrokeWidth / 2 is integer division, so a stroke of 3 gives a radius of 300 - 1 =
            // 299 in a 600 px view.
            canvas.drawCircle(0f, 0f, viewHeight / 2 - mStrokeWidth / 2, mPaintStroke)
        }
        // The sectors are drawn first and meet at the origin, so the center disc drawn after them
        // covers their inner tips.
        canvas.drawPath(mOvalPaths[0], mOvalPaints[0])
        canvas.drawPath(mOvalPaths[1], mOvalPaints[1])
        canvas.drawPath(mOvalPaths[2], mOvalPaints[2])
        canvas.drawPath(mOvalPaths[3], mOvalPaints[3])
        canvas.drawPath(mOvalPaths[4], mOvalPaints[4])

        if (mStrokeWidth > 0) {
            canvas.drawCircle(0f,0f,mCenterRadius.toFloat(),mPaintStroke)
        }

        //绘制文字
        if (mCenterText.isNotEmpty()){
            drawText(canvas,mCenterText,0,0)
        }
        if (mLeftText.isNotEmpty()){
            // The offset is the middle of the ring between the center circle and the edge: with
            // width 600 and radius 120 it is 120 + (300 - 120) / 2 = 210.
            drawText(canvas,mLeftText,-(mCenterRadius+(viewWidth.toInt()/2-mCenterRadius)/2),0)
        }
        if (mTopText.isNotEmpty()){
            drawText(canvas,mTopText,0,-(mCenterRadius+(viewWidth.toInt()/2-mCenterRadius)/2))
        }
        if (mRightText.isNotEmpty()){
            drawText(canvas,mRightText,mCenterRadius+(viewWidth.toInt()/2-mCenterRadius)/2,0)
        }
        if (mBottomText.isNotEmpty()){
            drawText(canvas,mBottomText,0,mCenterRadius+(viewWidth.toInt()/2-mCenterRadius)/2)
        }
        canvas.restore()
    }

    private fun drawText(canvas: Canvas, text: String, w: Int, h: Int) {
        val p = mPaintText
        val top = p.fontMetrics.top
        val bottom = p.fontMetrics.bottom
        // With center alignment, x is the text's midpoint; shifting the baseline by half of top
        // plus bottom centers the glyph box on h, e.g. top -40 and bottom 10 put the baseline at h
        // + 15.
        canvas.drawText(text,(w).toFloat(),(h - top / 2 - bottom / 2), p)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action== MotionEvent.ACTION_DOWN){
            // Touch coordinates are relative to the view's top left, so the center is subtracted
            // to match the origin-centered regions.
            val x: Float = event.x - centerPoint.x
            val y: Float = event.y - centerPoint.y
            // Every matching region overwrites the index, so the last one wins; a touch near the
            // middle lies in a sector and in the center disc, and index 4 is chosen.
            mOvalRegions.forEachIndexed {index,region->
                if (region.contains(x.toInt(),y.toInt())){
                    mCheckedIndex = index
                }
            }
            // All paints are reset before one is colored, so only one part is highlighted at a
            // time.
            mOvalPaints.forEach {
                it.color=mNormalColor
            }
            // 尚未选中任何区域时（如点击圆外角落）不高亮
            if (mCheckedIndex >= 0) {
                mOvalPaints[mCheckedIndex].color=mPressColor
            }
            invalidate()
        }else if (event?.action== MotionEvent.ACTION_UP){
            mOvalPaints.forEach {
                it.color=mNormalColor
            }
            invalidate()
        }
        // Returning true for every event, even a null one, keeps this view receiving the ACTION_UP
        // that clears the highlight.
        return true
    }
}
