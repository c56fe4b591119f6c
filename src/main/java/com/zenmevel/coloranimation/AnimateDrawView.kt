/*
 * Draws a grid of nodes of fixed size, evenly spaced with padding and gaps, over a rounded
 * background, and can join the nodes with one stroked polyline that snakes or zigzags through the
 * grid. onMeasure works out the column and row counts and the grid size. onSizeChanged, or
 * onLayout when only the grid width changed, rebuilds nodeMatrix with each node's square region,
 * and the grid is centred horizontally. onDraw paints the background, then the line, then each
 * node in its own colour. An AnimeManager is created with the view, recreated on attach and
 * released on detach; start, stop and setOption are posted and forwarded to it.
 */
package com.zenmevel.coloranimation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zenmevel.coloranimation.annotation.Dp
import com.zenmevel.coloranimation.annotation.Px
import com.zenmevel.coloranimation.model.AnimeOption
import com.zenmevel.coloranimation.model.LampMode
import com.zenmevel.coloranimation.model.LineMode
import com.zenmevel.coloranimation.model.Node
import com.zenmevel.coloranimation.model.Shape

/**
 * 描述：动态灯光背景
 */
class AnimateDrawView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 背景画笔
     */
    private val mBackgroundPaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * 连接线画笔
     */
    private val mLinePaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * 点画笔
     */
    private val mNodePaint: Paint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /**
     * 背景色
     */
    var backgroundColor = Color.GRAY
        /**
         * Assigned only from XML or through the setBackgroundColor override; it fills the grid's
         * rounded rectangle, not the whole view.
         */
        private set

    /**
     * 背景圆角
     */
    var backgroundRadius = 0f
        set(@Px value) {
            // Radius only affects drawing, so a redraw is enough without a new measure.
            field = value
            invalidate()
        }

    /**
     * 容器内间距
     */
    var padding = dp2px(8)
        set(@Px value) {
            // Padding changes the grid size, so requestLayout reruns onMeasure; the node regions
            // are rebuilt afterwards by onSizeChanged or onLayout.
            field = value
            requestLayout()
        }

    /**
     * 容器横向间距
     */
    var xGap = dp2px(4)
        set(@Px value) {
            field = value
            requestLayout()
        }

    /**
     * 容器纵向间距
     */
    var yGap = dp2px(4)
        set(@Px value) {
            field = value
            requestLayout()
        }

    /**
     * 是否开启连接线
     */
    var enableLine = true
        set(value) {
            // Lines are drawn only while lampMode is MATRIX, so this has no visible effect in
            // other modes.
            field = value
            invalidate()
        }

    /**
     * 连接线颜色
     */
    var lineColor = Color.BLACK
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 连接线宽度
     */
    var lineWidth = dp2px(1)
        set(@Px value) {
            field = value
            invalidate()
        }

    /**
     * 连接线模式
     */
    var lineMode = LineMode.S_REV
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 连接线是否逆向
     */
    var lineReverse = false
        set(value) {
            // Read by the S modes only; the Z modes ignore it.
            field = value
            invalidate()
        }

    /**
     * 容器行数
     */
    var rows = 0
        /**
         * Set from XML (default 5) or setRows; onMeasure replaces zero or negative values with 5.
         */
        private set

    /**
     * 单行点数量
     */
    var columns = 0
        /**
         * Zero or less means "as many as fit": onMeasure then stores maxColumn here, and because
         * the value is then positive it is kept on later measures.
         */
        private set

    /**
     * 容器可容纳的最大列数
     */
    var maxColumn = 0
        /**
         * Derived in onMeasure from the measured width; not used to limit an explicit columns
         * value.
         */
        private set

    /**
     * 点直径
     */
    var nodeSize = dp2px(15)
        set(@Px value) {
            field = value
            requestLayout()
        }

    /**
     * 点形状
     */
    var nodeShape = Shape.CIRCLE
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 灯模式
     */
    var lampMode = LampMode.MATRIX
        set(value) {
            field = value
            invalidate()
        }

    /**
     * 点矩阵
     */
    val nodeMatrix = arrayListOf<ArrayList<Node>>()

    /**
     * Null between detach and the next attach; every use goes through ?. so calls in that window
     * are dropped.
     */
    private var mManager: AnimeManager? = null
    /**
     * measureWidth and measureHeight are the grid's size including padding, which can differ from
     * the view's actual size.
     */
    private var measureWidth = 0
    private var measureHeight = 0
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * The measureWidth that nodeMatrix was last built for; onLayout compares it to spot a stale
     * grid.
     */
    private var gridWidth = 0

    init {
        // Attributes are read only when the view is inflated with an AttributeSet; setters called
        // here already request layout or redraw before attach.
        attrs?.let { initAttribute(it) }
        // Created at construction so calls posted before the first attach find a manager.
        mManager = AnimeManager(this)
    }

    private fun initAttribute(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AnimateDrawView)
        backgroundColor =
            array.getColor(R.styleable.AnimateDrawView_adv_bg_color, backgroundColor)
        backgroundRadius =
            array.getDimension(R.styleable.AnimateDrawView_adv_bg_radius, backgroundRadius)
        padding = array.getDimension(R.styleable.AnimateDrawView_adv_padding, padding)
        xGap = array.getDimension(R.styleable.AnimateDrawView_adv_x_gap, xGap)
        yGap = array.getDimension(R.styleable.AnimateDrawView_adv_y_gap, yGap)
        // Missing rows default to 5; missing columns default to 0, meaning fill the width.
        rows = array.getInteger(R.styleable.AnimateDrawView_adv_rows, 5)
        columns = array.getInteger(R.styleable.AnimateDrawView_adv_row_size, 0)
        nodeSize = array.getDimension(R.styleable.AnimateDrawView_adv_node_size, nodeSize)
        // Stored value 1 selects SQUARE; every other value gives CIRCLE.
        nodeShape = if (array.getInt(
                R.styleable.AnimateDrawView_adv_node_shape, nodeShape.ordinal
            ) == 1
        ) Shape.SQUARE else Shape.CIRCLE
        enableLine = array.getBoolean(R.styleable.AnimateDrawView_adv_line_enable, enableLine)
        lineColor = array.getColor(R.styleable.AnimateDrawView_adv_line_color, lineColor)
        lineWidth = array.getDimension(R.styleable.AnimateDrawView_adv_line_width, lineWidth)
        lineReverse = array.getBoolean(R.styleable.AnimateDrawView_adv_line_reverse, lineReverse)
        // Values 1 to 7 pick a specific mode; 0 or any unknown value falls back to S_POS.
        lineMode = when (array.getInt(
            R.styleable.AnimateDrawView_adv_line_mode, lineMode.ordinal
        )) {
            1 -> LineMode.S_REV
            2 -> LineMode.Z_POS
            3 -> LineMode.Z_REV
            4 -> LineMode.S_V_POS
            5 -> LineMode.S_V_REV
            6 -> LineMode.Z_V_POS
            7 -> LineMode.Z_V_REV
            else -> LineMode.S_POS
        }
        // Value 1 selects MATRIX; anything else selects STRIP.
        lampMode = if (array.getInt(
                R.styleable.AnimateDrawView_adv_lamp, lampMode.ordinal
            ) == 1
        ) LampMode.MATRIX else LampMode.STRIP
        // The TypedArray must be recycled after the last read.
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)

        // n nodes need n*nodeSize + (n-1)*xGap + 2*padding, solved for n and floored; e.g. width
        // 360, padding 8, gaps 4, node 15 gives (360-16+4)/19 = 18.3, so 18.
        maxColumn = ((widthSize - 2 * padding + xGap) / (nodeSize + xGap)).toInt()
        if (columns <= 0) columns = maxColumn
        // With 18 columns: 18*19 + 16 - 4 = 354, as the last gap is not needed.
        measureWidth = (columns * (nodeSize + xGap) + 2 * padding - xGap).toInt()

        if (rows <= 0) rows = 5
        // With 5 rows and the same sizes: 5*19 + 16 - 4 = 107.
        measureHeight = (rows * (nodeSize + yGap) + 2 * padding - yGap).toInt()

        when (widthMode) {
            // AT_MOST clamps the grid width to the space offered; EXACTLY keeps the parent's
            // width, which may be wider than the grid; UNSPECIFIED uses the grid width.
            MeasureSpec.AT_MOST -> widthSize = measureWidth.coerceAtMost(widthSize)
            MeasureSpec.EXACTLY -> {
            }
            else -> widthSize = measureWidth
        }

        // Height ignores heightMeasureSpec and is always the grid height.
        setMeasuredDimension(widthSize, measureHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
        // Recorded so onLayout can tell whether this matrix matches the current measure.
        gridWidth = measureWidth

        val distanceX = nodeSize + xGap
        val distanceY = nodeSize + yGap
        // Centres the grid horizontally inside the view, then steps in by padding; e.g. view 360
        // and grid 354 give 3 + 8 = 11. Vertically the grid is anchored at the top.
        val offsetLeft = (viewWidth - measureWidth) / 2f + padding
        val offsetTop = padding

        val left = offsetLeft.toInt()
        val top = offsetTop.toInt()

        // Rebuilding discards all node colours; every new Node starts black.
        nodeMatrix.clear()
        for (row in 0 until rows) {
            // Top of this row: each row is one nodeSize plus one yGap below the previous.
            val r = (top + distanceY * row).toInt()
            nodeMatrix.add(arrayListOf<Node>().apply {
                for (col in 0 until columns) {
                    val x = (left + distanceX * col).toInt()
                    // Each node's region is a nodeSize square whose left edge steps by nodeSize +
                    // xGap per column.
                    add(Node(Color.BLACK, Region(x, r, (x + nodeSize).toInt(), (r + nodeSize).toInt())))
                }
            })
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawBackground(canvas)
        // Lines go under the nodes. The first-row check keeps drawLines from calling first() or
        // last() on an empty grid.
        if (enableLine && lampMode == LampMode.MATRIX && nodeMatrix.firstOrNull()?.isNotEmpty() == true) drawLines(canvas)
        drawNodes(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // If the grid width changed while the view size stayed the same, the framework skips
        // onSizeChanged, so the matrix is rebuilt here with the current size.
        if (gridWidth != measureWidth) onSizeChanged(width, height, width, height)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores a manager after a detach nulled it.
        if (mManager == null) mManager = AnimeManager(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The manager is released on detach and nulled. Until the next attach creates a new one,
        // start, stop and setOption do nothing.
        mManager?.destory()
        mManager = null
    }

    private fun drawBackground(canvas: Canvas) {
        mBackgroundPaint.color = backgroundColor
        // Background matches the grid rectangle, with the same horizontal centring as the nodes,
        // not the full view bounds.
        val left = (viewWidth - measureWidth) / 2f
        val top = 0f
        val right = left + measureWidth
        val bottom = measureHeight.toFloat()
        canvas.drawRoundRect(
            left, top, right, bottom, backgroundRadius, backgroundRadius, mBackgroundPaint
        )
    }

    private fun drawLines(canvas: Canvas) {
        // Only the vertical modes (S_V_*, Z_V_*) walk this matrix; the other modes use nodeMatrix
        // directly.
        val matrix = nodeMatrix.transposeMatrix()

        mLinePaint.apply {
            color = lineColor
            style = Paint.Style.STROKE
            strokeWidth = lineWidth
        }

        // One path: moveTo at the first list visited, lineTo after that, so the whole route is
        // stroked once with joined corners.
        val path = Path()
        when (lineMode) {
            // Row serpentine through node centres. Forward with 3 rows: row 0 last to first, down
            // to row 1 first, then to last, down to row 2 last, then to first.
            LineMode.S_POS -> {
                if (lineReverse) {
                    // Reversed, rows are visited bottom-up and r counts from the bottom row, so
                    // the bottom row runs first to last.
                    nodeMatrix.asReversed().forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val first = list.first()
                            val last = list.last()
                            if (r == 0) path.moveTo(first.centerX(), first.centerY())
                            else path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        } else {
                            val last = list.last()
                            val first = list.first()
                            path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        }
                    }
                } else {
                    nodeMatrix.forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val last = list.last()
                            val first = list.first()
                            if (r == 0) path.moveTo(last.centerX(), last.centerY())
                            else path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        } else {
                            val first = list.first()
                            val last = list.last()
                            path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        }
                    }
                }
            }
            // Mirror of S_POS: forward starts at row 0 first and runs to last; reversed starts at
            // the bottom row's last node.
            LineMode.S_REV -> {
                if (lineReverse) {
                    nodeMatrix.asReversed().forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val last = list.last()
                            val first = list.first()
                            if (r == 0) path.moveTo(last.centerX(), last.centerY())
                            else path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        } else {
                            val first = list.first()
                            val last = list.last()
                            path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        }
                    }
                } else {
                    nodeMatrix.forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val first = list.first()
                            val last = list.last()
                            if (r == 0) path.moveTo(first.centerX(), first.centerY())
                            else path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        } else {
                            val last = list.last()
                            val first = list.first()
                            path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        }
                    }
                }
            }
            // Each row but the last runs first to last, drops to half a yGap below the node
            // bottoms (midway to the next row), and runs back under the first node; the next row
            // then starts at its first node.
            LineMode.Z_POS -> {
                nodeMatrix.forEachIndexed { r, list ->
                    if (r < nodeMatrix.size - 1) {
                        val first = list.first()
                        val last = list.last()
                        if (r == 0) path.moveTo(first.centerX(), first.centerY())
                        else path.lineTo(first.centerX(), first.centerY())
                        path.lineTo(last.centerX(), last.centerY())
                        path.lineTo(last.centerX(), last.bottom() + yGap / 2)
                        path.lineTo(first.centerX(), first.bottom() + yGap / 2)
                    } else {
                        val first = list.first()
                        val last = list.last()
                        path.lineTo(first.centerX(), first.centerY())
                        path.lineTo(last.centerX(), last.centerY())
                    }
                }
            }
            // Same Z as Z_POS, traced right to left: last to first, drop, then back under the last
            // node.
            LineMode.Z_REV -> {
                nodeMatrix.forEachIndexed { r, list ->
                    if (r < nodeMatrix.size - 1) {
                        val last = list.last()
                        val first = list.first()
                        if (r == 0) path.moveTo(last.centerX(), last.centerY())
                        else path.lineTo(last.centerX(), last.centerY())
                        path.lineTo(first.centerX(), first.centerY())
                        path.lineTo(first.centerX(), first.bottom() + yGap / 2)
                        path.lineTo(last.centerX(), last.bottom() + yGap / 2)
                    } else {
                        val last = list.last()
                        val first = list.first()
                        path.lineTo(last.centerX(), last.centerY())
                        path.lineTo(first.centerX(), first.centerY())
                    }
                }
            }
            // Serpentine over the lists of matrix instead of rows; forward, even lists run first
            // to last and odd lists last to first.
            LineMode.S_V_POS -> {
                if (lineReverse) {
                    matrix.asReversed().forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val last = list.last()
                            val first = list.first()
                            if (r == 0) path.moveTo(last.centerX(), last.centerY())
                            else path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        } else {
                            val first = list.first()
                            val last = list.last()
                            path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        }
                    }
                } else {
                    matrix.forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val first = list.first()
                            val last = list.last()
                            if (r == 0) path.moveTo(first.centerX(), first.centerY())
                            else path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        } else {
                            val last = list.last()
                            val first = list.first()
                            path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        }
                    }
                }
            }
            // Mirror of S_V_POS, with the same alternation starting from the opposite end.
            LineMode.S_V_REV -> {
                if (lineReverse) {
                    matrix.asReversed().forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val first = list.first()
                            val last = list.last()
                            if (r == 0) path.moveTo(first.centerX(), first.centerY())
                            else path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        } else {
                            val last = list.last()
                            val first = list.first()
                            path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        }
                    }
                } else {
                    matrix.forEachIndexed { r, list ->
                        if (r % 2 == 0) {
                            val last = list.last()
                            val first = list.first()
                            if (r == 0) path.moveTo(last.centerX(), last.centerY())
                            else path.lineTo(last.centerX(), last.centerY())
                            path.lineTo(first.centerX(), first.centerY())
                        } else {
                            val first = list.first()
                            val last = list.last()
                            path.lineTo(first.centerX(), first.centerY())
                            path.lineTo(last.centerX(), last.centerY())
                        }
                    }
                }
            }
            // Each list but the last runs last to first, steps half a yGap past the first node's
            // right edge and runs back beside the last node; the gap used here is yGap, not xGap.
            LineMode.Z_V_POS -> {
                matrix.forEachIndexed { r, list ->
                    if (r < matrix.size - 1) {
                        val last = list.last()
                        val first = list.first()
                        if (r == 0) path.moveTo(last.centerX(), last.centerY())
                        else path.lineTo(last.centerX(), last.centerY())
                        path.lineTo(first.centerX(), first.centerY())
                        path.lineTo(first.right() + yGap / 2, first.centerY())
                        path.lineTo(last.right() + yGap / 2, last.centerY())
                    } else {
                        val last = list.last()
                        val first = list.first()
                        path.lineTo(last.centerX(), last.centerY())
                        path.lineTo(first.centerX(), first.centerY())
                    }
                }
            }
            // Mirror of Z_V_POS: first to last, step right, then back beside the first node.
            LineMode.Z_V_REV -> {
                matrix.forEachIndexed { r, list ->
                    if (r < matrix.size - 1) {
                        val first = list.first()
                        val last = list.last()
                        if (r == 0) path.moveTo(first.centerX(), first.centerY())
                        else path.lineTo(first.centerX(), first.centerY())
                        path.lineTo(last.centerX(), last.centerY())
                        path.lineTo(last.right() + yGap / 2, last.centerY())
                        path.lineTo(first.right() + yGap / 2, first.centerY())
                    } else {
                        val first = list.first()
                        val last = list.last()
                        path.lineTo(first.centerX(), first.centerY())
                        path.lineTo(last.centerX(), last.centerY())
                    }
                }
            }
            else -> {
            }
        }
        // Stroke only, with the colour and width set above, so the path is never filled.
        canvas.drawPath(path, mLinePaint)
    }

    /**
     * Each node's fill comes from its own colour; circles have diameter nodeSize at the region
     * centre, squares fill the region bounds.
     */
    private fun drawNodes(canvas: Canvas) {
        nodeMatrix.forEach { rows ->
            rows.forEach { node ->
                mNodePaint.color = node.color
                when (nodeShape) {
                    Shape.CIRCLE -> canvas.drawCircle(
                        node.centerX(), node.centerY(), nodeSize / 2f, mNodePaint
                    )
                    Shape.SQUARE -> canvas.drawRect(node.region.bounds, mNodePaint)
                }
            }
        }
    }

    /**
     * Every event first asks ancestors not to intercept, so scrolling parents do not take gestures
     * that start on this view; dispatch itself is unchanged.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        allowParentInterceptTouchEvent(false)
        return super.dispatchTouchEvent(event)
    }

    fun allowParentInterceptTouchEvent(allow: Boolean) {
        // The request travels up the parent chain. Passing true lasts only until the next
        // dispatched event resets it to false.
        parent?.requestDisallowInterceptTouchEvent(!allow)
    }

    /**
     * Overrides View.setBackgroundColor so the colour goes to the rounded grid background instead
     * of the view's background drawable; super is not called.
     */
    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        invalidate()
    }

    /**
     * 设置背景圆角
     *
     * @param radius DP
     */
    fun setBackgroundRadius(@Dp radius: Int) {
        // The DP-based setters convert here; the matching properties take pixels.
        backgroundRadius = dp2px(radius)
        invalidate()
    }

    /**
     * 设置容器内间距
     *
     * @param size DP
     */
    fun setPadding(@Dp size: Int) {
        padding = dp2px(size)
        requestLayout()
    }

    /**
     * 设置容器横向间距
     *
     * @param size DP
     */
    fun setXGap(@Dp size: Int) {
        xGap = dp2px(size)
        requestLayout()
    }

    /**
     * 设置容器纵向间距
     *
     * @param size DP
     */
    fun setYGap(@Dp size: Int) {
        yGap = dp2px(size)
        requestLayout()
    }

    /**
     * 设置连接线宽度
     *
     * @param width DP
     */
    fun setLineWidth(@Dp width: Int) {
        lineWidth = dp2px(width)
        invalidate()
    }

    /**
     * 设置点直径
     *
     * @param size DP
     */
    fun setNodeSize(@Dp size: Int) {
        nodeSize = dp2px(size)
        requestLayout()
    }

    /**
     * 设置单行点数量
     *
     * @param size 数量
     */
    fun setColumns(size: Int) {
        // Zero or less means the next measure fills the available width.
        columns = size
        requestLayout()
    }

    /**
     * 设置容器行数
     *
     * @param size 行数
     */
    fun setRows(size: Int) {
        // Zero or less makes the next measure use 5 rows.
        rows = size
        requestLayout()
    }

    /**
     * 设置组件参数
     *
     * @param option 参数配置
     */
    fun setOption(option: AnimeOption) {
        // Runs on the view's message queue; if the view is detached when it runs, the null manager
        // drops the call.
        post { mManager?.setOption(option) }
    }

    /**
     * 开始动画
     */
    fun start() {
        // Deferred like setOption, so it runs after pending layout work already queued.
        post { mManager?.start() }
    }

    /**
     * 停止动画
     */
    fun stop() {
        post { mManager?.stop() }
    }
}
