/*
 * A pannable, zoomable canvas that hosts Sticker children, each wrapping an AnalysisView built
 * from dropped AnalysisData nodes. It draws a background grid and, for stickers assigned to port 0
 * or 1, lines that chain them together. One translation and scale pair maps logic coordinates, in
 * which children are positioned, to view coordinates. onDraw and dispatchDraw apply this pair to
 * the canvas, and the viewToLogic and logicToView helpers apply it to points. On ACTION_DOWN a
 * touch is hit-tested in logic coordinates: a hit routes the whole gesture to that sticker, and a
 * miss feeds detectors that pan and zoom within bounds. After a gesture or a drop, the container's
 * layout size grows to enclose every sticker plus a margin, and that size limits both panning and
 * the minimum zoom.
 */
package com.evtenor.sticker

import android.annotation.SuppressLint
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
import android.widget.FrameLayout
import androidx.annotation.IntRange
import androidx.core.graphics.withSave
import com.evtenor.sticker.listener.OnStickerChangeListener
import com.zenmevel.analyzer.AnalysisView
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.AnalysisData
import kotlin.math.absoluteValue
import kotlin.math.ceil
import kotlin.math.log
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt

/**
 * Registers itself in init as its own drag listener, so AnalysisData dropped onto the view becomes
 * a new sticker.
 */
class StickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnDragListener {

    /**
     * Current laid-out size, updated on every size change. adjustContainerSize enlarges it through
     * the layout params, so it can exceed the visible size.
     */
    private var realWidth = 0
    private var realHeight = 0
    /**
     * Captured only on the first size change, when the old width or height was 0, and then treated
     * as the fixed viewport.
     */
    private var visibleWidth = 0
    private var visibleHeight = 0

    /**
     * Selected sticker. It is kept across gestures so that the next ACTION_DOWN can tell whether
     * the selection changed.
     */
    private var childTouchView: Sticker? = null
    /**
     * True from ACTION_DOWN to UP or CANCEL while the gesture is routed to childTouchView instead
     * of the pan and zoom detectors.
     */
    private var childInTouched = false

    /**
     * drawGrid overwrites this paint's stroke width on every draw.
     */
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

    /**
     * drawPortLine sets the color per port before drawing each chain.
     */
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
     * Grid spacing in logic units at scale 1; drawGrid derives the shown spacing from it.
     */
    private val gridSpacing = 40f

    /**
     * The drawing transform is view = logic * containerScale + containerTranslation. Translation
     * is clamped into bounds whose upper end is 0, so content only ever shifts left or up.
     */
    private var containerScale = 1f
    private var containerMaxScale = 2f
    private var containerTranslation = PointF(0f, 0f)
    /**
     * Stickers in the order they were added, kept alongside the child views; port lines and
     * container sizing read this list rather than the children.
     */
    val stickers = ArrayList<Sticker>()

    private var onStickerChangeListener: OnStickerChangeListener? = null
    private val scaleDetector = ScaleGestureDetector(context, InnerScaleListener())
    private val gestureDetector = GestureDetector(context, InnerGestureListener())

    init {
        // A ViewGroup skips onDraw unless this is cleared, and onDraw is what draws the grid.
        setWillNotDraw(false)
        setOnDragListener(this@StickerView)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Only the first real sizing defines the viewport; later changes come from
        // updateContainerSize enlarging the layout params.
        if (oldw == 0 || oldh == 0) {
            visibleWidth = w
            visibleHeight = h
        }
        realWidth = w
        realHeight = h
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The grid is drawn under the same transform as the children, so its lines are in logic
        // units and pan and zoom with the stickers.
        canvas.withSave {
            translate(containerTranslation.x, containerTranslation.y)
            scale(containerScale, containerScale)
            drawGrid(canvas)
        }
    }

    private fun drawGrid(canvas: Canvas) {
        val strokeWidth = 1f / containerScale
        gridPaint.strokeWidth = strokeWidth
        val baseSpacing = gridSpacing

        val actualSpacing = baseSpacing * containerScale
        val showInterval = if (actualSpacing > baseSpacing * 2) {
            2f.pow(
                ceil(
                    log(
                        actualSpacing / baseSpacing * 2,
                        2f
                    )
                ).toInt().toFloat()
            ).let { 1 / it }
        } else if (actualSpacing < baseSpacing) {
            2f.pow(
                ceil(
                    log(baseSpacing / actualSpacing, 2f)
                ).toInt().toFloat()
            )
        } else {
            1f
        }
        val logicSpacing = baseSpacing * showInterval

        // Visible area in logic units, widened by 10px and one spacing on each side, so lines
        // reach past the edges while panning.
        val logicStartX = viewToLogicX(-10f) - logicSpacing
        val logicEndX = viewToLogicX((visibleWidth + 10).toFloat()) + logicSpacing
        val logicStartY = viewToLogicY(-10f) - logicSpacing
        val logicEndY = viewToLogicY((visibleHeight + 10).toFloat()) + logicSpacing

        // The start is snapped toward zero to a multiple of the base spacing, so lines keep fixed
        // logic positions while panning instead of following the viewport edge.
        var logicY = (logicStartY / baseSpacing).toInt() * baseSpacing
        while (logicY <= logicEndY) {
            // Each position is mapped to view pixels, rounded and mapped back, so the 1px line
            // lands on a whole pixel instead of being spread over two.
            val viewY = logicToViewY(logicY).roundToInt().toFloat()
            val realLogicY = viewToLogicY(viewY)
            canvas.drawLine(logicStartX, realLogicY, logicEndX, realLogicY, gridPaint)
            logicY += logicSpacing
        }

        var logicX = (logicStartX / baseSpacing).toInt() * baseSpacing
        while (logicX <= logicEndX) {
            val viewX = logicToViewX(logicX).roundToInt().toFloat()  // 逻辑坐标转呈现坐标
            val realLogicX = viewToLogicX(viewX)
            // 绘制逻辑坐标
            canvas.drawLine(realLogicX, logicStartY, realLogicX, logicEndY, gridPaint)
            logicX += logicSpacing
        }
    }

    /**
     * Children are drawn under the container transform, so their positions are logic coordinates.
     * Port lines use a second save after the children, so they are drawn on top of the stickers.
     */
    override fun dispatchDraw(canvas: Canvas) {
        canvas.withSave {
            translate(containerTranslation.x, containerTranslation.y)
            scale(containerScale, containerScale)
            super.dispatchDraw(canvas)
        }
        canvas.withSave {
            translate(containerTranslation.x, containerTranslation.y)
            scale(containerScale, containerScale)
            drawPortLine(0, canvas)
            drawPortLine(1, canvas)
        }
    }

    /**
     * Chains one port's stickers in portSortIndex order, from each sticker's out node to the next
     * sticker's in node: red for port 0, blue for port 1. Fewer than two stickers draw nothing. A
     * pair with a null node point is skipped, and the rest of the chain is still drawn.
     */
    private fun drawPortLine(port: Int, canvas: Canvas) {
        val stickers = stickers.filter { it.portIndex == port }

        if (stickers.isEmpty() || stickers.size <= 1) {
            return
        }

        val sortStickers = stickers.sortedBy { it.portSortIndex }

        when (port) {
            0 -> {
                linePaint.color = Color.RED
            }

            1 -> {
                linePaint.color = Color.BLUE
            }
        }

        for (i in 0 until sortStickers.size - 1) {
            val startSticker = sortStickers[i]
            val endSticker = sortStickers[i + 1]
            val startLogicPoint = startSticker.getNodeOutLogic()
            val endLogicPoint = endSticker.getNodeInLogic()
            if (startLogicPoint != null && endLogicPoint != null) {
                canvas.drawLine(
                    startLogicPoint.first,
                    startLogicPoint.second,
                    endLogicPoint.first,
                    endLogicPoint.second,
                    linePaint
                )
            }
        }
    }

    /**
     * super is never called here, so children receive touches only through the explicit dispatch
     * below.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hit-testing happens only on ACTION_DOWN, and its result decides where every later event
        // of the gesture goes. Touching the already selected sticker sends no callback, while
        // touching empty space always reports null.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            childInTouched = false
            val touchView = findTouchedChild(viewToLogicX(ev.x), viewToLogicY(ev.y))
            if (touchView != null) {
                if (childTouchView != touchView) {
                    childTouchView?.showBorder = false
                    childTouchView = touchView
                    touchView.showBorder = true
                    onStickerChangeListener?.onStickerChange(touchView)
                }
            } else {
                childTouchView?.showBorder = false
                childTouchView = null
                onStickerChangeListener?.onStickerChange(null)
            }
            childInTouched = childTouchView != null
        }

        // A routed gesture is passed to the sticker with the event unchanged. Otherwise both
        // detectors see the event, and true keeps the rest of the stream arriving.
        val result = if (childInTouched) {
            childTouchView?.dispatchTouchEvent(ev) ?: false
        } else {
            scaleDetector.onTouchEvent(ev)
            gestureDetector.onTouchEvent(ev)
            true
        }

        // The container is resized at the end of every gesture, so moving a sticker toward the
        // right or bottom edge enlarges the pannable area.
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            childInTouched = false
            adjustContainerSize()
        }

        return result
    }

    /**
     * Walks the children from last to first, so the topmost drawn sticker wins where stickers
     * overlap; hidden and non-Sticker children are skipped.
     */
    private fun findTouchedChild(logicX: Float, logicY: Float): Sticker? {
        for (i in childCount - 1 downTo 0) {
            val view = getChildAt(i)
            if (view.visibility == VISIBLE && view is Sticker && view.isLogicContained(logicX, logicY)) {
                return view
            }
        }
        return null
    }

    // 只处理缩放/滚动/双击逻辑，退为简单代理
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Feeds the same detectors as the non-sticker branch of dispatchTouchEvent and always
        // claims the event.
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        return true
    }

    @SuppressLint("UseKtx")
    private fun calculateMinScale(): Float {
        // 没有子视图时，不允许缩小
        if (stickers.isEmpty()) return 1f

        val widthRatio = visibleWidth * 1f / realWidth
        val heightRatio = visibleHeight * 1f / realHeight
        return min(widthRatio, heightRatio)
    }

    override fun onDrag(v: View?, dragEvent: DragEvent?): Boolean {
        // Returning true for these lifecycle actions keeps the view subscribed, so ACTION_DROP
        // arrives; any other action returns false.
        when (dragEvent?.action) {
            DragEvent.ACTION_DRAG_STARTED,
            DragEvent.ACTION_DRAG_ENDED,
            DragEvent.ACTION_DRAG_ENTERED,
            DragEvent.ACTION_DRAG_EXITED -> {
                return true
            }

            DragEvent.ACTION_DROP -> {
                // The local state must be AnalysisData, or the cast throws. Its nodes are copied
                // into new AnalysisNode objects.
                val localState = dragEvent!!.localState as AnalysisData
                val nodes = localState.nodes.map { AnalysisNode(it.x, it.y, it.index) }
                val sticker = addSticker(nodes)
                // 分析逻辑坐标和偏移
                val dragX = dragEvent.x
                val dragY = dragEvent.y
                // Centers the sticker on the drop point in logic units and keeps it at or beyond
                // the origin. For example, a drop at x 300 with scale 1.5 and translation -150
                // gives logic 300, and a default width of 200 shifts it to 200.
                val childLogicX = viewToLogicX(dragX).let { rawLogic ->
                    val defaultLogicWidth = sticker.defaultWidth / 2f
                    (rawLogic - defaultLogicWidth).coerceAtLeast(0f)
                }
                val childLogicY = viewToLogicY(dragY).let { rawLogic ->
                    val defaultLogicHeight = sticker.defaultHeight / 2f
                    (rawLogic - defaultLogicHeight).coerceAtLeast(0f)
                }
                // Posted so it runs after this callback. adjustContainerSize ignores stickers
                // whose width or height is still 0, so running it later lets the new sticker
                // count.
                sticker.post {
                    sticker.translationX = childLogicX
                    sticker.translationY = childLogicY
                    adjustContainerSize()
                }
                return true
            }

            else -> return false
        }
    }

    /**
     * The largest x becomes the AnalysisView's columns and the largest y its rows: nodes reaching
     * x 31 and y 7 give rows 7 and columns 31. An empty list makes maxOf throw. The sticker stays
     * at translation 0 until a caller moves it.
     */
    fun addSticker(nodes: List<AnalysisNode>): Sticker {
        val max = nodes.maxOf { it.x }
        val columns = nodes.maxOf { it.y }
        val view = createAnalyzerView(columns, max)
        view.nodes = nodes
        val sticker = createSticker(view)
        addView(sticker)
        this.stickers.add(sticker)

        onStickerChangeListener?.onStickerAdd(sticker)
        return sticker
    }

    /**
     * For a sticker on a port, it and every later sticker in that port's chain get port and sort
     * index -1. The loop uses portSortIndex as a position in the sorted list, so with indexes 0 to
     * 3, removing 1 leaves only 0 on the port.
     */
    fun removeSticker(sticker: Sticker) {
        val portCleared = sticker.portIndex != -1
        if (portCleared) {
            val sortStickers = stickers
                .filter { it.portIndex == sticker.portIndex }
                .sortedBy { it.portSortIndex }
            // 遍历顺序大于等于 portSortIndex 的 Sticker
            for (i in sticker.portSortIndex until sortStickers.size) {
                sortStickers[i].portIndex = -1
                sortStickers[i].portSortIndex = -1
            }
        }
        removeView(sticker)
        this.stickers.remove(sticker)
        // Redraws only when port lines may have changed.
        if (portCleared) invalidate()
        onStickerChangeListener?.onStickerRemove(sticker)
    }

    private fun createAnalyzerView(
        columns: Int, rows: Int
    ): AnalysisView {
        return AnalysisView(context).apply {
            //行
            this.rows = columns
            //列
            this.columns = rows
            //灯珠形状
            this.nodeShape = Shape.CIRCLE
            //灯珠大小
            this.nodeSize = DensityUtil.dp2px(2f).toFloat()
            //行间距
            this.xGap = 0.5f
            //列间距
            this.yGap = 0.5f

            // Adds 1dp of padding on every side of the node grid.
            val offset = DensityUtil.dp2px(1f)
            this.setPadding(offset, offset, offset, offset)
        }
    }

    private fun createSticker(child: AnalysisView): Sticker {
        return Sticker(context).apply {
            this.bindAnalysisView(child)
            // Drag deltas are added to the sticker's translation and clamped at 0, so a sticker
            // never moves left of or above the logic origin; the container only grows right and
            // down.
            this.setOnTranslateListener {
                onTranslating { x, y ->
                    val logicX = this@apply.translationX + x
                    val logicY = this@apply.translationY + y
                    this@apply.translationX = logicX.coerceAtLeast(0f)
                    this@apply.translationY = logicY.coerceAtLeast(0f)
                    this@apply.invalidate()
                }
            }
            this.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        }
    }

    fun childSticker() = this.childTouchView

    fun setOnStickerChangeListener(listener: OnStickerChangeListener.() -> Unit) {
        // Each call builds a new listener and applies the block to it, replacing the previous
        // listener.
        this.onStickerChangeListener = OnStickerChangeListener().apply(listener)
    }

    fun hasSticker(): Boolean {
        return this.stickers.isNotEmpty()
    }

    fun hasStickerLine(@IntRange(from = 0, to = 1) port: Int): Boolean {
        // Matches drawPortLine: a line exists only when the port has at least two stickers.
        return getPortStickers(port).size > 1
    }

    fun getPortStickers(@IntRange(from = 0, to = 1) port: Int): List<Sticker> {
        return stickers.filter { it.portIndex == port }.sortedBy { it.portSortIndex }
    }

    // 尝试调整容器尺寸（扩大或缩小）
    private fun adjustContainerSize() {
        // With no stickers, the container returns to the viewport size. Otherwise it spans the
        // furthest sticker edges plus 40px but is never smaller than the viewport. For example, a
        // sticker at visualLeft 900 that is 300 wide gives 1240, so a 1080 viewport grows to 1240.
        if (stickers.isEmpty()) {
            updateContainerSize(visibleWidth, visibleHeight)
            return
        }

        var maxRight = 0
        var maxBottom = 0
        stickers.forEach {
            // Stickers not laid out yet report 0 and are left out of the extent.
            if (it.width == 0 || it.height == 0) return@forEach
            maxRight = max(maxRight, (it.visualLeft + it.width).toInt())
            maxBottom = max(maxBottom, (it.visualTop + it.height).toInt())
        }

        val paddingEdge = 40
        maxRight += paddingEdge
        maxBottom += paddingEdge
        val finalWidth = maxOf(maxRight, this.visibleWidth)
        val finalHeight = maxOf(maxBottom, this.visibleHeight)
        // realWidth and realHeight change only when a later layout runs onSizeChanged.
        val widthChanged = realWidth != finalWidth
        val heightChanged = realHeight != finalHeight

        if (!widthChanged && !heightChanged) return
        updateContainerSize(finalWidth, finalHeight)
    }

    private fun updateContainerSize(widthPx: Int, heightPx: Int) {
        val lp = layoutParams
        // Comparing first avoids requesting a layout for an unchanged size. Reassigning the params
        // triggers the layout, and onSizeChanged then updates realWidth and realHeight.
        if (lp.width == widthPx && lp.height == heightPx) return

        lp.width = widthPx
        lp.height = heightPx
        layoutParams = lp
        invalidate()
    }

    // 计算容器平移 X 轴平移边界
    private fun translationXBounds(): Pair<Float, Float> {
        // The allowed range runs from visibleWidth minus the scaled width up to 0, and content no
        // wider than the viewport cannot pan. For example, a width of 1240 at scale 1 in a 1080
        // viewport gives -160 to 0.
        val maxTranslationX = realWidth * containerScale
        if (maxTranslationX <= visibleWidth) {
            return Pair(0f, 0f)
        }
        val maxLeft = visibleWidth - maxTranslationX
        val maxRight = 0f
        return Pair(maxLeft, maxRight)
    }

    // 计算容器平移 Y 轴平移边界
    private fun translationYBounds(): Pair<Float, Float> {
        // Applies the same rule as translationXBounds to the vertical axis.
        val maxTranslationY = realHeight * containerScale
        if (maxTranslationY <= visibleHeight) return Pair(0f, 0f)
        val maxTop = visibleHeight - maxTranslationY
        val maxBottom = 0f
        return Pair(maxTop, maxBottom)
    }

    // 判断 X 轴是否处于靠左边界
    private fun isXAxisStickLeft(): Boolean {
        // Uses a 0.5px tolerance so that float rounding still counts as touching. "Left" means at
        // the upper bound, 0.
        val tx = containerTranslation.x
        val limitX = translationXBounds().second
        return (limitX - tx).absoluteValue < 0.5f
    }

    // 判断 X 轴是否处于靠右边界
    private fun isXAxisStickRight(): Boolean {
        // "Right" means at the lower bound, where the content's right edge meets the viewport.
        val tx = containerTranslation.x
        val limitX = translationXBounds().first
        return (tx - limitX).absoluteValue < 0.5f
    }

    // 判断 Y 轴是否处于靠上边界
    private fun isYAxisStickTop(): Boolean {
        val ty = containerTranslation.y
        val limitY = translationYBounds().second
        return (limitY - ty).absoluteValue < 0.5f
    }

    // 判断 Y 轴是否处于靠下边界
    private fun isYAxisStickBottom(): Boolean {
        val ty = containerTranslation.y
        val limitY = translationYBounds().first
        return (ty - limitY).absoluteValue < 0.5f
    }

    // 呈现坐标转逻辑坐标
    fun viewToLogicX(viewX: Float) = (viewX - this.containerTranslation.x) / this.containerScale

    /**
     * Inverse of the drawing transform: view y 400 with translation -200 and scale 2 gives logic
     * (400 + 200) / 2 = 300.
     */
    fun viewToLogicY(viewY: Float) = (viewY - this.containerTranslation.y) / this.containerScale

    // 逻辑坐标转呈现坐标
    fun logicToViewX(logicX: Float) = logicX * this.containerScale + this.containerTranslation.x

    /**
     * Logic 300 at scale 2 with translation -200 maps to view 400.
     */
    fun logicToViewY(logicY: Float) = logicY * this.containerScale + this.containerTranslation.y

    // 屏幕坐标转逻辑坐标
    fun screenToLogic(screenX: Float, screenY: Float): Pair<Float, Float> {
        val location = IntArray(2)
        // The view's on-screen origin is removed before the container transform is undone.
        this.getLocationOnScreen(location)
        val containerViewX = screenX - location[0]
        val containerViewY = screenY - location[1]
        val deltaX = containerViewX - this.containerTranslation.x
        val deltaY = containerViewY - this.containerTranslation.y
        return Pair(deltaX / this.containerScale, deltaY / this.containerScale)
    }

    // 逻辑坐标转屏幕坐标
    fun logicToScreen(logicX: Float, logicY: Float): Pair<Float, Float> {
        // Reverses screenToLogic: scale, add the container translation, then add the on-screen
        // origin.
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        val containerViewX = logicX * this.containerScale
        val containerViewY = logicY * this.containerScale
        val screenX = containerViewX + this.containerTranslation.x + location[0]
        val screenY = containerViewY + this.containerTranslation.y + location[1]
        return Pair(screenX, screenY)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // No later event is routed to a detached sticker; its showBorder flag is left unchanged.
        childInTouched = false
        childTouchView = null
    }

    /**
     * Pans by tracking the previous pointer position itself instead of using the distances the
     * detector passes in.
     */
    private inner class InnerGestureListener : GestureDetector.SimpleOnGestureListener() {
        private var lastTouchX = 0f
        private var lastTouchY = 0f
        private var lastPointerId = -1

        override fun onDown(e: MotionEvent): Boolean {
            lastTouchX = e.x
            lastTouchY = e.y
            // The first pointer's id is kept so that onScroll can detect a change of primary
            // finger.
            lastPointerId = e.getPointerId(0)
            return true
        }

        override fun onScroll(
            e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float
        ): Boolean {
            // 放大中不处理滚动事件
            if (scaleDetector.isInProgress || e2.getPointerId(0) != lastPointerId) {
                // Only resyncs while pinching or after the first pointer changes, so panning later
                // resumes without a jump.
                lastTouchX = e2.x
                lastTouchY = e2.y
                lastPointerId = e2.getPointerId(0)
                return false
            }
            val deltaX = e2.x - lastTouchX
            val deltaY = e2.y - lastTouchY
            // 计算边界
            val (minTx, maxTx) = translationXBounds()
            val (minTy, maxTy) = translationYBounds()
            val newTx = containerTranslation.x + deltaX
            val newTy = containerTranslation.y + deltaY
            // X 轴平移边界
            containerTranslation.x = newTx.coerceIn(minTx, maxTx)
            // Y 轴平移边界
            containerTranslation.y = newTy.coerceIn(minTy, maxTy)

            this@StickerView.invalidate()
            lastTouchX = e2.x
            lastTouchY = e2.y
            return true
        }

        /**
         * Translation 0 always lies inside the bounds, whose upper end is 0, so the clamp keeps
         * it; the scale is then held between calculateMinScale and 2.
         */
        override fun onDoubleTap(e: MotionEvent): Boolean {
            // 双击还原
            containerScale = 1f
            containerTranslation = PointF(0f, 0f)
            val (minTx, maxTx) = translationXBounds()
            val (minTy, maxTy) = translationYBounds()
            // X 轴平移边界
            containerTranslation.x = containerTranslation.x.coerceIn(minTx, maxTx)
            // Y 轴平移边界
            containerTranslation.y = containerTranslation.y.coerceIn(minTy, maxTy)
            // 计算缩放边界
            val minScale = calculateMinScale()
            containerScale = containerScale.coerceIn(minScale, 2f)
            this@StickerView.invalidate()
            return true
        }
    }

    private inner class InnerScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        private var startLogicX = 0f
        private var startLogicY = 0f

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            val focusX = detector.focusX
            val focusY = detector.focusY
            // Records the logic point under the fingers at the start of the pinch; onScale keeps
            // that point under the focus.
            startLogicX = viewToLogicX(focusX)
            startLogicY = viewToLogicY(focusY)
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // 计算缩放边界
            val minScale = calculateMinScale()
            val calculateScale = containerScale * detector.scaleFactor
            val boundedScale = calculateScale.coerceIn(minScale, containerMaxScale)
            // For example, logic x 100, focus 400 and scale 1.5 give translation 250, and 100 *
            // 1.5 + 250 = 400. Moving both fingers therefore also pans.
            containerTranslation.x = detector.focusX - startLogicX * boundedScale
            containerTranslation.y = detector.focusY - startLogicY * boundedScale
            // containerScale is assigned only after this call, so the bounds and edge checks
            // inside use the previous scale.
            adjustScaleBound()
            containerScale = boundedScale
            this@StickerView.invalidate()
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            val minScale = calculateMinScale()
            // 直接使用 coerceIn 限制范围
            containerScale = containerScale.coerceIn(minScale, containerMaxScale)
            adjustScaleBound()

            this@StickerView.invalidate()
        }

        /**
         * Content that rested against an edge is set to that edge's bound so it stays pinned;
         * otherwise the translation is only clamped into range.
         */
        private fun adjustScaleBound() {
            // 计算水平平移范围
            val (minTranslationX, maxTranslationX) = translationXBounds()
            // 计算垂直平移范围
            val (minTranslationY, maxTranslationY) = translationYBounds()
            // 决定最终 translationX
            if (isXAxisStickLeft()) {
                containerTranslation.x = maxTranslationX
            } else if (isXAxisStickRight()) {
                containerTranslation.x = minTranslationX
            } else {
                containerTranslation.x =
                    containerTranslation.x.coerceIn(minTranslationX, maxTranslationX)
            }
            // 决定最终 translationY
            if (isYAxisStickTop()) {
                containerTranslation.y = maxTranslationY
            } else if (isYAxisStickBottom()) {
                containerTranslation.y = minTranslationY
            } else {
                containerTranslation.y =
                    containerTranslation.y.coerceIn(minTranslationY, maxTranslationY)
            }
        }
    }

}
