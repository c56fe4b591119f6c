/*
 * Draws a grid of gridWidth by gridHeight cells, each cellSize pixels square, with two center
 * lines, and then draws a list of Overlay rectangles over it that the user can tap, long-press and
 * drag. onMeasure sizes the view from the grid. onDraw paints the grid first and then the overlays
 * in list order, so later entries cover earlier ones, and findOverlayAt hit-tests in the reverse
 * order to match. onTouchEvent maps each touch point back through the scale and scroll given to
 * setZoomAndScroll before any hit test or drag. Position and alpha are changed in place on the
 * Overlay objects passed to addOverlay or updateOverlay.
 */
package com.zenmevel.ledeffects

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.use
import androidx.core.graphics.withSave
import com.zenmevel.ledeffects.listener.OnOverlayListener
import com.zenmevel.ledeffects.listener.OnZoomChangeListener
import com.zenmevel.ledeffects.model.Overlay
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 自定义叠加层视图，用于绘制网格、中心线和可操作的覆盖矩形。
 *
 * 该视图支持：
 * - 可配置的网格和中心线
 * - 缩放/平移变换
 * - 触摸事件处理（点击、长按、拖拽）
 * - 通过 XML 或程序化方式自定义
 *
 * @property cellSize 每个网格单元格的像素大小
 * @property gridColor 网格线的颜色
 * @property gridLineWidth 网格线的宽度
 * @property centerLineColor 中心线的颜色
 * @property centerLineWidth 中心线的宽度
 * @property showDrawText 是否在覆盖矩形上绘制文字
 * @property drawTextSize 覆盖矩形上文字的大小
 */
class OverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // region 公共属性

    var gridWidth: Int = 8
        /**
         * Set only by initAttributes and updateSize; with gridHeight and cellSize it fixes the
         * requested size, e.g. at density 2 cellSize defaults to 20.5 px and 8 cells ask for 164
         * px.
         */
        private set

    var gridHeight: Int = 8
        private set

    var cellSize: Float = 10.dp2px()
        set(value) {
            // requestLayout rather than invalidate because the cell size changes the measured
            // size; overlays already added keep the gridCell value copied when they were added or
            // updated.
            field = value; requestLayout()
        }

    var gridColor: Int = Color.LTGRAY
        set(value) {
            field = value; invalidate()
        }

    var gridLineWidth: Float = 2f
        set(value) {
            field = value; invalidate()
        }

    var centerLineColor: Int = Color.RED
        set(value) {
            field = value; invalidate()
        }

    var centerLineWidth: Float = 2f
        set(value) {
            field = value; invalidate()
        }

    var showDrawText: Boolean = true
        set(value) {
            field = value; invalidate()
        }

    /**
     * drawOverlays copies this into textPaint on every frame when text is shown, so invalidating
     * is enough for the change to appear.
     */
    var drawTextSize: Float = 13.dp2px()
        set(value) {
            field = value; invalidate()
        }

    // endregion

    // region 私有属性
    private val gridPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    }

    private val centerLinePaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    }

    private val overlayPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    }

    /**
     * Color and stroke width are assigned each time a selected overlay is drawn, so this paint
     * holds no configuration of its own.
     */
    private val selectedBorderPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    }

    private val textPaint by lazy {
        // textSize is taken from drawTextSize only on first use; the color stays black unless
        // setTextProperties changes it.
        Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textSize = drawTextSize
            textAlign = Paint.Align.CENTER
        }
    }

    /**
     * List order is paint order, so the last entry is drawn on top and is found first by
     * findOverlayAt.
     */
    private val overlayList = mutableListOf<Overlay>()
    /**
     * Compared against distances in transformed coordinates, so at a scale of 2 a finger has to
     * move more than 20 screen pixels to exceed it.
     */
    private val touchSlop = 10 // 移动阈值（像素）

    /**
     * Set on ACTION_DOWN to the overlay under the finger, or null; cleared by a move past
     * touchSlop or by a multi-touch event, and drawn with a border while set.
     */
    private var selectedOverlay: Overlay? = null
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    /**
     * Distance from the overlay's start corner to the touch point, kept fixed during a drag so the
     * overlay does not jump under the finger.
     */
    private var dragOffsetX = 0f
    private var dragOffsetY = 0f
    /**
     * Pending while a finger is down; removed on release, on a move past the slop, or when a
     * second pointer appears.
     */
    private var longPressRunnable: Runnable? = null
    private val longPressTimeout = 500L // 长按时间（毫秒）
    private var isLongPress = false
    /**
     * Saved on ACTION_DOWN for a draggable overlay so the long-press dimming can be undone on
     * release or on multi-touch.
     */
    private var originalAlpha = 255

    private val gridBounds = RectF()
    /**
     * Set only through setZoomAndScroll and used only to map touch points; drawing does not apply
     * them.
     */
    private var scaleX = 1f
    private var scaleY = 1f
    private var scrollX = 0f
    private var scrollY = 0f

    private var touchStartTime = 0L
    private var zoomChangeListener: OnZoomChangeListener? = null
    private var overlayListener: OnOverlayListener? = null

    // endregion

    init {
        attrs?.let { initAttributes(it) }
    }

    /**
     * 从 XML 属性初始化视图属性。
     */
    private fun initAttributes(attrs: AttributeSet) {
        // Each attribute falls back to the property's current value and goes through its setter;
        // use recycles the TypedArray when the block ends.
        context.obtainStyledAttributes(attrs, R.styleable.OverlayView).use { arr ->
            gridWidth = arr.getInteger(R.styleable.OverlayView_ov_width, gridWidth)
            gridHeight = arr.getInteger(R.styleable.OverlayView_ov_height, gridHeight)
            cellSize = arr.getDimension(R.styleable.OverlayView_ov_cell_size, cellSize)
            gridColor = arr.getColor(R.styleable.OverlayView_ov_grid_color, gridColor)
            gridLineWidth = arr.getDimension(R.styleable.OverlayView_ov_grid_line, gridLineWidth)
            centerLineColor = arr.getColor(R.styleable.OverlayView_ov_center_color, centerLineColor)
            centerLineWidth =
                arr.getDimension(R.styleable.OverlayView_ov_center_line, centerLineWidth)
            showDrawText = arr.getBoolean(R.styleable.OverlayView_ov_show_text, showDrawText)
            drawTextSize = arr.getDimension(R.styleable.OverlayView_ov_text_size, drawTextSize)
        }
    }

    // region 布局与绘制

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // toInt truncates, e.g. 8 cells of 10.7 px give 85, and resolveSize lets an exact or
        // at-most parent spec override the grid size.
        val width = (gridWidth * cellSize).toInt()
        val height = (gridHeight * cellSize).toInt()
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(height, heightMeasureSpec)
        )
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        gridBounds.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // withSave restores the canvas state after both passes.
        canvas.withSave {
            drawGrid(this)
            drawOverlays(this)
        }
    }

    /**
     * 在画布上绘制网格和中心线。
     */
    private fun drawGrid(canvas: Canvas) {
        gridPaint.color = gridColor
        gridPaint.strokeWidth = gridLineWidth

        // 绘制垂直线
        for (i in 1 until gridWidth) {
            // Starting at 1 skips the outer edges, so 8 columns give 7 interior lines; each line
            // spans the full view height even when the view is taller than the grid.
            val x = i * cellSize
            canvas.drawLine(x, 0f, x, height.toFloat(), gridPaint)
        }

        // 绘制水平线
        for (i in 1 until gridHeight) {
            val y = i * cellSize
            canvas.drawLine(0f, y, width.toFloat(), y, gridPaint)
        }

        // 绘制中心线
        val centerX = width / 2f
        val centerY = height / 2f

        centerLinePaint.color = centerLineColor
        centerLinePaint.strokeWidth = centerLineWidth

        // 垂直中心线
        canvas.drawLine(centerX, 0f, centerX, height.toFloat(), centerLinePaint)

        // 水平中心线
        canvas.drawLine(0f, centerY, width.toFloat(), centerY, centerLinePaint)
    }


    /**
     * 绘制所有覆盖矩形。
     */
    private fun drawOverlays(canvas: Canvas) {
        overlayList.forEach { overlay ->
            // 设置填充颜色和透明度
            overlayPaint.color = Color.parseColor(overlay.color)
            overlayPaint.alpha = overlay.alpha
            // 直接使用原始坐标绘制
            canvas.drawRect(overlay.bounds, overlayPaint)
            // Compared with ==, so Overlay's equals decides which entries receive the border.
            if (overlay == selectedOverlay) {
                selectedBorderPaint.color = Color.parseColor("#469646")
                selectedBorderPaint.strokeWidth = 3.dp2px()
                canvas.drawRect(overlay.bounds, selectedBorderPaint)
            }

            if (showDrawText) {
                textPaint.textSize = drawTextSize
                // Shifting the baseline down by a third of the text size roughly centers the label
                // vertically in the rectangle.
                canvas.drawText(
                    "${overlay.pNum}(${overlay.pWidth}x${overlay.pHeight})",
                    overlay.bounds.centerX(),
                    overlay.bounds.centerY() + textPaint.textSize / 3,
                    textPaint
                )
            }
        }
    }
    // endregion

    // region 公共方法

    /**
     * 更新网格尺寸。
     */
    fun updateSize(width: Int, height: Int) {
        // Only the measured size changes; existing overlays keep their positions.
        gridWidth = width
        gridHeight = height
        requestLayout()
    }

    /**
     * 设置用于变换触摸坐标的缩放和滚动值，并通知缩放监听器。
     */
    fun setZoomAndScroll(scaleX: Float, scaleY: Float, scrollX: Float, scrollY: Float) {
        // Nothing is redrawn here, because these values only affect how later touch points are
        // mapped.
        this.scaleX = scaleX
        this.scaleY = scaleY
        this.scrollX = scrollX
        this.scrollY = scrollY
        zoomChangeListener?.onZoomChange(scaleX, scaleY, scrollX, scrollY)
    }

    /**
     * 应用缩放和滚动变换。
     */
    private fun transformTouchCoordinates(touchX: Float, touchY: Float): Pair<Float, Float> {
        // Inverts screen = content * scale + scroll, e.g. scale 2 and scroll 100 map a touch at
        // 300 to 100.
        val adjustedX = (touchX - scrollX) / scaleX
        val adjustedY = (touchY - scrollY) / scaleY
        return Pair(adjustedX, adjustedY)
    }

    /**
     * 处理触摸事件以实现点击、拖动和长按功能。
     * 拖动偏移量相对于叠加层的起始位置计算。
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 忽略多指操作（如缩放）
        if (event.pointerCount > 1) {
            // A second pointer cancels the pending long press, restores the saved alpha and drops
            // the selection; returning false leaves the gesture to other handlers.
            longPressRunnable?.let { removeCallbacks(it) }
            longPressRunnable = null
            isLongPress = false
            selectedOverlay?.alpha = originalAlpha  // 取消长按反馈
            selectedOverlay = null
            invalidate()
            return false
        }

        // 转换触摸坐标：逆向缩放和平移
        val (touchX, touchY) = transformTouchCoordinates(event.x, event.y)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = touchX
                lastTouchY = touchY
                touchStartTime = System.currentTimeMillis()

                // 查找点击位置的叠加层
                val overlay = findOverlayAt(touchX, touchY)
                // Only a change of selection triggers a redraw, to add or move the border.
                if (overlay != selectedOverlay) {
                    selectedOverlay = overlay
                    invalidate()
                }

                // 计算拖动偏移量（相对于叠加层起始位置）
                selectedOverlay?.let { overlay ->
                    if (overlay.isDraggable) {
                        // 保存原始透明度
                        originalAlpha = overlay.alpha

                        // 计算拖动偏移：触摸点 - 原始位置
                        dragOffsetX = touchX - overlay.getStartX()
                        dragOffsetY = touchY - overlay.getStartY()
                    }
                }

                // 设置长按监听
                longPressRunnable = Runnable {
                    // Runs after longPressTimeout unless removed first; it sets isLongPress even
                    // with no selection, and then moves do nothing and release reports no click.
                    isLongPress = true
                    // 长按反馈：降低透明度
                    selectedOverlay?.let { overlay ->
                        if (overlay.isDraggable) {
                            overlay.alpha = 204  // 80% 不透明度
                            invalidate()
                        }
                    }
                }.also {
                    postDelayed(it, longPressTimeout)
                }

                // Returning true on down is what makes the view receive the following move and up
                // events.
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // Dragging happens only after the long press has fired; before that, moves are
                // checked only against the slop.
                if (isLongPress) {
                    selectedOverlay?.let { overlay ->
                        if (overlay.isDraggable) {
                            // 计算新位置
                            var newX = touchX - dragOffsetX
                            var newY = touchY - dragOffsetY

                            // 转换为网格单元
                            val gridX = (newX / cellSize).roundToInt()
                            val gridY = (newY / cellSize).roundToInt()

                            newX = gridX * cellSize
                            newY = gridY * cellSize

                            // 边界检查
                            newX = max(0f, min(newX, width - overlay.bounds.width()))
                            newY = max(0f, min(newY, height - overlay.bounds.height()))

                            // 更新位置
                            overlay.updatePosition(newX, newY)

                            lastTouchX = touchX
                            lastTouchY = touchY
                            invalidate()
                        }
                    }
                    return true
                } else {
                    // 检查移动是否超过阈值
                    val distance = hypot(touchX - lastTouchX, touchY - lastTouchY)
                    // A move past the slop before the long press fires cancels it and clears the
                    // selection, so a swipe over an overlay never reports a click.
                    if (distance > touchSlop) {
                        // 取消长按
                        longPressRunnable?.let { removeCallbacks(it) }
                        longPressRunnable = null

                        // 取消选择
                        selectedOverlay = null
                        invalidate()
                    }
                    return true
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The pending long press is removed first so it cannot fire after the finger has
                // lifted.
                longPressRunnable?.let { removeCallbacks(it) }
                longPressRunnable = null

                // 点击事件处理
                if (!isLongPress) {
                    // A click is reported only when no long press fired; the index comes from the
                    // first entry with the same pNum, or -1 if there is none.
                    selectedOverlay?.let { overlay ->
                        val index = findOverlayIndex(overlay)
                        overlayListener?.onClick(overlay, index)
                    }
                } else {
                    // 恢复原始透明度
                    selectedOverlay?.takeIf { it.isDraggable }?.let {
                        // Undoes the long-press dimming; the selection itself is kept, so the
                        // border stays drawn after release.
                        it.alpha = originalAlpha
                        invalidate()
                    }
                }

                // Reset so the next gesture starts in tap mode.
                isLongPress = false
                return true
            }
        }

        // Reached only for actions not handled above.
        return super.onTouchEvent(event)
    }

    /**
     * 查找指定坐标下的叠加层（从最上层开始）。
     */
    private fun findOverlayAt(x: Float, y: Float): Overlay? {
        // Walks backward from the end so the topmost overlay containing the point wins.
        return overlayList.listIterator(overlayList.size).run {
            while (hasPrevious()) {
                val overlay = previous()
                if (overlay.contains(x, y)) return overlay
            }
            null
        }
    }

    /**
     * 按编号查找覆盖矩形在列表中的索引。
     */
    private fun findOverlayIndex(target: Overlay): Int {
        // Matches by pNum rather than identity, so overlays sharing a pNum all report the first
        // one's index.
        return overlayList.indexOfFirst { it.pNum == target.pNum }
    }


    /**
     * 添加新的覆盖矩形。
     */
    fun addOverlay(overlay: Overlay) {
        // Copies the current cellSize into the overlay; later cellSize changes do not update
        // overlays already in the list.
        overlay.gridCell = cellSize
        overlayList.add(overlay)
        invalidate()
    }

    /**
     * 更新现有的覆盖矩形。
     */
    fun updateOverlay(index: Int, overlay: Overlay) {
        overlay.gridCell = cellSize
        // Throws IndexOutOfBoundsException when index is outside the list.
        overlayList[index] = overlay
        invalidate()
    }

    /**
     * 根据编号移除覆盖矩形（如果存在）
     */
    fun removeOverlay(text: String) {
        // Removes every entry with that pNum; if none matches, the list is unchanged.
        overlayList.removeAll { it.pNum == text }
        invalidate()
    }

    /**
     * 清除所有覆盖矩形。
     */
    fun clearOverlays() {
        overlayList.clear()
        invalidate()
    }

    /**
     * 获取当前所有叠加层（不可变副本）
     */
    val overlays: List<Overlay> get() = overlayList.toList()

    /**
     * 设置文字属性
     */
    fun setTextProperties(textSize: Float, textColor: Int = Color.BLACK) {
        // The text color can only be changed here; drawTextSize is updated too, because
        // drawOverlays overwrites textPaint.textSize from it on each frame.
        textPaint.apply {
            this.textSize = textSize
            color = textColor
        }
        drawTextSize = textSize
        if (showDrawText) invalidate()
    }

    // endregion

    // region Kotlin DSL 方法

    /**
     * 使用 DSL 设置叠加层点击监听器。
     */
    fun setOnOverlayListener(listener: OnOverlayListener.() -> Unit) {
        // Each call builds a new listener and replaces the previous one.
        overlayListener = OnOverlayListener().apply(listener)
    }

    /**
     * 使用 DSL 设置缩放变化监听器。
     */
    fun setOnZoomChangeListener(listener: OnZoomChangeListener.() -> Unit) {
        zoomChangeListener = OnZoomChangeListener().apply(listener)
    }
// endregion
}
