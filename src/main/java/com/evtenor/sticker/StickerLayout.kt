/*
 * A pan-and-zoom canvas: it draws a background grid and a border in logical (unscaled)
 * coordinates, and its children are drawn under the same translate-then-scale transform, so both
 * move and zoom together. Pinch gestures go through a ScaleGestureDetector whose listener rewrites
 * the shared containerScale and containerTranslation so the pinched point stays under the fingers,
 * then clamps the translation to computed bounds. Drops create an AnalysisView centred at the drop
 * point in logical space. The view, logical and screen conversion functions all read the same
 * scale and translation, so any code holding logical coordinates stays valid after a zoom.
 */
package com.evtenor.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.view.DragEvent
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evtenor.sticker.listener.OnStickerChangeListener
import com.zenmevel.analyzer.AnalysisView
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.AnalysisData
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

class StickerLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnDragListener {
    private var childInTouched = false
    private var childTouchView: Sticker? = null
    private var onStickerChangeListener: OnStickerChangeListener? = null

    //容器实际宽高
    private var realHeight = 0
    private var realWidth = 0

    //容器可视范围宽高
    private var visibleWidth = 0
    private var visibleHeight = 0

    /**
     * Grid step in logical units at scale 1; drawGrid halves or doubles it by powers of two as the
     * zoom changes.
     */
    private val gridSpacing = 40f

    private val gridPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.argb(77, 255, 255, 255)
            strokeWidth = 1f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.BUTT
            strokeJoin = Paint.Join.MITER
            isDither = false
            isFilterBitmap = false
        }
    }

    private val linePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 3f
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            isDither = true
        }
    }

    /**
     * The mapping is view = logic * containerScale + containerTranslation, with the translation in
     * view pixels.
     */
    private var containerScale = 1f
    private var containerMaxScale = 2f
    private var containerTranslation = PointF(0f, 0f)
    private val stickerCache = ArrayList<Sticker>()

    init {
        // A FrameLayout skips onDraw by default, so this is needed for the grid and border to
        // appear.
        setWillNotDraw(false)
        setOnDragListener(this)
    }

    private val scaleDetector = ScaleGestureDetector(context, InnerScaleListener())
    private val gestureDetector = GestureDetector(context, InnerGestureListener())

    /**
     * The visible size is captured only when the previous size was zero, which is normally the
     * first layout, while the real size follows every change; calculateMinScale and the
     * translation bounds compare the two.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldw == 0 || oldh == 0) {
            visibleWidth = w
            visibleHeight = h
        }
        realWidth = w
        realHeight = h
    }

    /**
     * The grid and border use the same transform as the children, so both pan and zoom with them.
     * The border stroke is divided by the scale so it stays about 3 px on screen.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = canvas.save()
        try {
            canvas.translate(containerTranslation.x, containerTranslation.y)
            canvas.scale(containerScale, containerScale)
            drawGrid(canvas)
            canvas.drawRect(0f, 0f, realWidth.toFloat(), realHeight.toFloat(), Paint().apply {
                color = Color.rgb(25, 37, 250)
                strokeWidth = 3f / containerScale
                style = Paint.Style.STROKE
            })
        } finally {
            canvas.restoreToCount(count)
        }
    }

    /**
     * Examples of the step d: at scale 3, 120 > 80, so ceil(log2(6)) = 3 and d = 40/8 = 5 logical
     * units (15 px). At scale 0.3, ceil(log2(3.33)) = 2 and d = 160 (48 px). At scale 1.5 neither
     * branch applies, so d = 40 (60 px).
     */
    private fun drawGrid(canvas: Canvas) {
        // Dividing by the scale keeps grid lines about 1 px wide on screen.
        gridPaint.strokeWidth = 1f / containerScale
        val powDelta = if (gridSpacing * containerScale > gridSpacing * 2) {
            val logDelta = ceil(log2(2f * (gridSpacing * containerScale / gridSpacing)))
            1f / 2f.pow(logDelta.toInt())
        } else if (gridSpacing * containerScale < gridSpacing) {
            val logDelta = ceil(log2(gridSpacing / (gridSpacing * containerScale)))
            2f.pow(logDelta.toInt())
        } else {
            1f
        }
        val d = gridSpacing * powDelta
        // The range reaches 10 px past each visible edge plus one step, so lines still cover the
        // edges while panning.
        val logicLeft = viewToLogicX(-10f) - d
        val logicRight = viewToLogicX(visibleWidth + 10f) + d
        val logicTop = viewToLogicY(-10f) - d
        val logicBottom = viewToLogicY(visibleHeight + 10f) + d
        // 网格线对齐到整数像素
        var i = (logicTop / gridSpacing).toInt() * gridSpacing
        while (i <= logicBottom) {
            // Each position is taken to view space, rounded to a whole pixel and converted back,
            // so the line lands on a pixel boundary and stays sharp.
            val y = viewToLogicY(logicToViewY(i).roundToInt().toFloat())
            canvas.drawLine(logicLeft, y, logicRight, y, gridPaint)
            i += d
        }
        var j = (logicLeft / gridSpacing).toInt() * gridSpacing
        while (j <= logicRight) {
            val x = viewToLogicX(logicToViewX(j).roundToInt().toFloat())
            canvas.drawLine(x, logicTop, x, logicBottom, gridPaint)
            j += d
        }
    }

    /**
     * Children keep plain layout positions (margins) in logical space, and this transform places
     * them on screen.
     */
    override fun dispatchDraw(canvas: Canvas) {
        val count = canvas.save()
        try {
            canvas.translate(containerTranslation.x, containerTranslation.y)
            canvas.scale(containerScale, containerScale)
            super.dispatchDraw(canvas)
        } finally {
            canvas.restoreToCount(count)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Children are scanned from last to first, so the sticker drawn on top wins. Invisible
     * children and non-Sticker views are skipped, and null means no hit.
     */
    private fun findTouchedChild(logicX: Float, logicY: Float): Sticker? {
        for (index in childCount - 1 downTo 0) {
            val view = getChildAt(index)
            if (view.visibility != View.VISIBLE) continue
            if (view is Sticker && view.isLogicContained(logicX, logicY)) {
                return view
            }
        }
        return null
    }

    /**
     * Returning true claims the whole gesture, so the detectors keep getting move and up events.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        val action = event?.action
        when (action) {
            // Returning true for these events keeps this view receiving the drag, which is needed
            // for ACTION_DROP to reach it.
            DragEvent.ACTION_DRAG_STARTED,
            DragEvent.ACTION_DRAG_ENTERED,
            DragEvent.ACTION_DRAG_EXITED,
            DragEvent.ACTION_DRAG_ENDED -> return true
            DragEvent.ACTION_DROP -> {
                val analyzeData = event.localState as AnalysisData
                val nodes = analyzeData.nodes.map { AnalysisNode(it.x, it.y) }
                // The largest node x and y give the column and row counts; maxOf throws if the
                // node list is empty.
                val maxColumns = nodes.maxOf { it.x }
                val maxRows = nodes.maxOf { it.y }
                val padding = DensityUtil.dp2px(2f)
                val analysisView =
                    AnalysisView(context).apply {
                        rows = maxRows
                        columns = maxColumns
                        nodeShape = Shape.CIRCLE
                        nodeColor = Color.RED
                        nodeSize = DensityUtil.dp2px(3f).toFloat()
                        xGap = 1f
                        yGap = 1f
                        this.nodes = nodes
                        setPadding(padding, padding, padding, padding)
                    }
                val layoutParams = LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
                )
                // The drop point is in view coordinates. It is converted to logical space because
                // margins are applied before dispatchDraw's transform. Example: drop x 300,
                // translation x -100, scale 2 gives logic 200; with viewWidth 60, leftMargin is
                // 170.
                val x = event.x
                val y = event.y
                val logicX = viewToLogicX(x)
                val logicY = viewToLogicY(y)
                val halfWidth = analysisView.viewWidth / 2.0f
                val halfHeight = analysisView.viewHeight / 2.0f
                // Coercing to zero keeps a drop near the left or top edge from giving a negative
                // margin.
                layoutParams.leftMargin = (logicX - halfWidth).toInt().coerceAtLeast(0)
                layoutParams.topMargin = (logicY - halfHeight).toInt().coerceAtLeast(0)
                addView(analysisView, layoutParams)
                return true
            }

            else -> return false
        }
    }

    private inner class InnerGestureListener : GestureDetector.SimpleOnGestureListener() {
        private var lastTouchX = 0f
        private var lastTouchY = 0f


        override fun onDown(e: MotionEvent): Boolean {
            lastTouchX = e.x
            lastTouchY = e.y
            return true
        }
    }

    private inner class InnerScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // 缩放开始时的逻辑坐标
        private var startLogicX: Float = 0f
        private var startLogicY: Float = 0f
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            val x = detector.focusX
            val y = detector.focusY
            startLogicX = viewToLogicX(x)
            startLogicY = viewToLogicY(y)
            return true
        }

        /**
         * Example: startLogicX 100, newScale 2, focusX 300 gives translation 300 - 200 = 100, and
         * logicToViewX(100) = 100*2 + 100 = 300, which is again the focus.
         */
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val minScale = calculateMinScale()
            val newScale = (containerScale * detector.scaleFactor).coerceIn(
                minScale, containerMaxScale
            )

            // 保持焦点逻辑坐标不变的同时缩放
            containerTranslation.x = detector.focusX - startLogicX * newScale
            containerTranslation.y = detector.focusY - startLogicY * newScale

            // The bounds are computed before containerScale is assigned, so within one step they
            // use the scale from the previous step.
            adjustScaleBound()
            containerScale = newScale
            invalidate()
            return true
        }

        /**
         * Clamps again and recomputes the bounds with the final scale, so the gesture ends inside
         * valid limits.
         */
        override fun onScaleEnd(detector: ScaleGestureDetector) {
            val minScale = calculateMinScale()
            containerScale = containerScale.coerceIn(minScale, containerMaxScale)
            adjustScaleBound()
            invalidate()
        }


        /**
         * Translations within 0.5 px of the upper bound (0) are set to it, and within 0.5 px of
         * the lower bound they are snapped to it; anything else is coerced into the range.
         */
        private fun adjustScaleBound() {
            // 将X轴、Y轴的位移调整到可视区域内
            val (leftMinTranslationX, rightMaxTranslationX) = translationXBounds()
            val (topMinTranslationY, bottomMaxTranslationY) = translationYBounds()

            if (isXAxisStickLeft()) {
                containerTranslation.x = rightMaxTranslationX
            } else if (isXAxisStickRight()) {
                containerTranslation.x = leftMinTranslationX
            } else {
                containerTranslation.x =
                    containerTranslation.x.coerceIn(leftMinTranslationX, rightMaxTranslationX)
            }


            if (isYAxisStickTop()) {
                containerTranslation.y = bottomMaxTranslationY
            } else if (isYAxisStickBottom()) {
                containerTranslation.y = topMinTranslationY
            } else {
                containerTranslation.y =
                    containerTranslation.y.coerceIn(topMinTranslationY, bottomMaxTranslationY)
            }
        }

    }

    /**
     * The smallest scale at which the real content still fills the visible area on one axis.
     * Example: visible 1080x1920 and real 2160x3000 give min(0.5, 0.64) = 0.5.
     */
    private fun calculateMinScale(): Float {
        return min(
            visibleWidth * 1f / realWidth, visibleHeight * 1f / realHeight
        )
    }

    private fun updateContainerSize(newWidth: Int, newHeight: Int) {
        val layoutParams: ViewGroup.LayoutParams = getLayoutParams()
        layoutParams.width = newWidth
        layoutParams.height = newHeight
        setLayoutParams(layoutParams)
        invalidate()
    }

    /**
     * Returns (lowest, highest) allowed translation. When the scaled width fits inside the visible
     * width, both are 0 and the content is pinned to the left. Example: visible 1080, real 1080,
     * scale 2 gives (-1080, 0).
     */
    private fun translationXBounds(): Pair<Float, Float> {
        //计算到如果可移动的最右边的位置
        val movableRight = if (realWidth * containerScale <= visibleWidth) {
            0f
        } else {
            visibleWidth - realWidth * containerScale
        }
        return Pair(movableRight, 0f)
    }

    private fun translationYBounds(): Pair<Float, Float> {
        //计算到如果可移动的最下边的位置
        val movableRight = if (realHeight * containerScale <= visibleHeight) {
            0f
        } else {
            visibleHeight - realHeight * containerScale
        }
        return Pair(movableRight, 0f)
    }

    /**
     * The 0.5 px tolerance absorbs float drift, so an edge reached by zooming counts as touching
     * that bound.
     */
    private fun isXAxisStickLeft(): Boolean {
        val (_, rightMaxTranslationX) = translationXBounds()
        return abs(containerTranslation.x - rightMaxTranslationX) < 0.5f
    }

    private fun isXAxisStickRight(): Boolean {
        val (leftMinTranslationX, _) = translationXBounds()
        return abs(containerTranslation.x - leftMinTranslationX) < 0.5f
    }

    private fun isYAxisStickTop(): Boolean {
        val (_, bottomMaxTranslationY) = translationYBounds()
        return abs(containerTranslation.y - bottomMaxTranslationY) < 0.5f

    }

    private fun isYAxisStickBottom(): Boolean {
        val (topMinTranslationY, _) = translationYBounds()
        return abs(containerTranslation.y - topMinTranslationY) < 0.5f

    }

    /**
     * Inverse of logicToViewX. Use it for touch or drag coordinates that are relative to this
     * view.
     */
    fun viewToLogicX(viewX: Float): Float {
        return (viewX - containerTranslation.x) / containerScale
    }

    fun viewToLogicY(viewY: Float): Float {
        return (viewY - containerTranslation.y) / containerScale
    }

    fun logicToViewX(logicX: Float): Float {
        return logicX * containerScale + containerTranslation.x
    }

    fun logicToViewY(logicY: Float): Float {
        return logicY * containerScale + containerTranslation.y
    }

    /**
     * Subtracts this view's on-screen position first, then undoes the translation and scale;
     * logicToScreen applies the same steps in reverse order.
     */
    fun screenToLogic(screenX: Float, screenY: Float): Pair<Float, Float> {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val localX = (screenX - location[0] - containerTranslation.x) / containerScale
        val localY = (screenY - location[1] - containerTranslation.y) / containerScale
        return Pair(localX, localY)
    }

    fun logicToScreen(x: Float, y: Float): Pair<Float, Float> {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val screenX = x * containerScale + containerTranslation.x + location[0]
        val screenY = y * containerScale + containerTranslation.y + location[1]
        return Pair(screenX, screenY)
    }


}
