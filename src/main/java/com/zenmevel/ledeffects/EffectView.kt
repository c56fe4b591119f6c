/*
 * Draws a grid of LED nodes, rows by columns, where each cell is nodeSize pixels square. The view
 * measures itself from the grid alone, and each time its size changes it rebuilds nodeMatrix as
 * black nodes; each node's Region holds its cell rectangle, either the whole cell for NONE or the
 * cell inset by half the gap for other shapes. updateColor looks up each node's colour by its
 * row-major index. In CIRCLE mode only nodes listed in the four regions from addRegion take
 * colours, and all other nodes stay black. onDraw paints each node as a circle or as its region's
 * bounds.
 */
package com.zenmevel.ledeffects

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import com.zenmevel.ledeffects.model.Node
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape

class EffectView @JvmOverloads constructor(context: Context,
                                           attrs: AttributeSet? = null,
                                           defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Created on first use and shared by every node; drawNodes changes its colour before each
     * draw.
     */
    private val mNodePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }
    /**
     * Subtracted from nodeSize to get the drawn size of a node; half of it insets each non-NONE
     * node inside its cell.
     */
    var gap = 2.dp2px()
        set(value) {
            field = value
            requestLayout()
        }
    /**
     * From XML, rows defaults to 5 and columns to 0, so without updateSize the view measures 0
     * wide.
     */
    private var rows = 0
    private var columns = 0
    /**
     * Side of one grid cell and the spacing between node origins.
     */
    var nodeSize = 10.dp2px()
        set(value) {
            field = value
            requestLayout()
        }
    var nodeShape = Shape.NONE
        /**
         * Always redraws; switching to CIRCLE also blacks out every node, because CIRCLE colouring
         * only touches region nodes.
         */
        @JvmName("updateNodeShape") set(value) {
            field = value
            invalidate()
            if (nodeShape == Shape.CIRCLE) reset()
        }

    // Callers set the shape both ways, nodeShape = and setNodeShape(); the setter's JVM name
    // differs so that both can stand.
    fun setNodeShape(shape: Shape) {
        nodeShape = shape
    }

    /**
     * Indexed as nodeMatrix[row][column].
     */
    val nodeMatrix = ArrayList<ArrayList<Node>>()
    /**
     * Four region slots; addRegion and removeRegion accept only indices 0 to 3.
     */
    private val regions = Array(4) { ArrayList<Node>() }

    private var measureWidth = 0
    private var measureHeight = 0

    init {
        attrs?.let { initAttribute(it) }
    }

    private fun initAttribute(attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.EffectView)
        gap = typedArray.getDimension(R.styleable.EffectView_ev_gap, gap)
        rows = typedArray.getInteger(R.styleable.EffectView_ev_rows, 5)
        columns = typedArray.getInteger(R.styleable.EffectView_ev_columns, 0)
        nodeSize = typedArray.getDimension(R.styleable.EffectView_ev_node_size, nodeSize)
        // Attribute values map 0 to CIRCLE, 1 to SQUARE and anything else to NONE; the assignment
        // runs the setter.
        nodeShape = typedArray.getInt(R.styleable.EffectView_ev_node_shape, nodeShape.ordinal).let {
            when (it) {
                0 -> Shape.CIRCLE
                1 -> Shape.SQUARE
                else -> Shape.NONE
            }
        }
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ignores the parent's measure specs; example: 8 columns with nodeSize 30 gives 240 px.
        measureWidth = (columns * nodeSize).toInt()
        measureHeight = (rows * nodeSize).toInt()
        setMeasuredDimension(measureWidth, measureHeight)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        initNodes()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Restoring in finally puts the canvas back to its saved state even if drawing throws.
        val restoreCount = canvas.save()
        try {
            drawNodes(canvas)
        } finally {
            canvas.restoreToCount(restoreCount)
        }
    }

    private fun drawNodes(canvas: Canvas) {
        nodeMatrix.forEach { list ->
            list.forEach { node ->
                mNodePaint.color = node.color
                when (nodeShape) {
                    Shape.CIRCLE -> {
                        // Example: nodeSize 30, gap 2 gives radius 14, centred on the node's
                        // region.
                        val radius = (nodeSize - gap) / 2f
                        canvas.drawCircle(node.centerX(), node.centerY(), radius, mNodePaint)
                    }
                    else -> canvas.drawRect(node.region.bounds, mNodePaint)
                }
            }
        }
    }

    /**
     * width sets columns and height sets rows; the nodes are rebuilt only if the new measured size
     * triggers onSizeChanged.
     */
    fun updateSize(width: Int, height: Int) {
        columns = width
        rows = height
        requestLayout()
    }

    /**
     * Needs an entry for every node index in use, or the lookup throws; an empty array leaves the
     * colours unchanged.
     */
    fun updateColor(colors: Array<Rgb>) {
        if (colors.isNotEmpty()) {
            if (nodeShape == Shape.CIRCLE) {
                nodeMatrix.forEach { it.forEach { node -> node.color = 0xFF000000.toInt() } }
                regions.forEach { list -> list.forEach { node -> node.color = colors[node.index].toColor() } }
            } else {
                nodeMatrix.forEach { list -> list.forEach { node -> node.color = colors[node.index].toColor() } }
            }
            invalidate()
        }
    }

    fun clear() {
        reset()
        invalidate()
    }

    /**
     * Collects the nodes of a rectangle in row-major order and replaces slot index; example:
     * startX 2, startY 1, width 3, height 2 gives row 1 columns 2 to 4, then row 2 columns 2 to 4,
     * six nodes in all.
     */
    fun addRegion(index: Int, startX: Int, startY: Int, width: Int, height: Int) {
        val list = ArrayList<Node>()
        for (y in 0 until height) {
            val nodeList = nodeMatrix[y + startY]
            for (x in 0 until width) {
                list.add(nodeList[x + startX])
            }
        }
        regions[index] = list
    }

    fun removeRegion(index: Int) {
        // Empties the slot in place; its nodes keep their colour until the next updateColor.
        regions[index].clear()
    }

    /**
     * Only recolours the nodes; callers that need a redraw must invalidate.
     */
    private fun reset() {
        nodeMatrix.forEach { list ->
            list.forEach { node -> node.color = 0xFF000000.toInt() }
        }
    }

    private fun initNodes() {
        // Example: nodeSize 30, gap 2 gives realSize 28 and offset 1, so column 2 spans x 61 to
        // 89.
        val realSize = nodeSize - gap
        nodeMatrix.clear()
        when (nodeShape) {
            Shape.NONE -> {
                repeat(rows) { row ->
                    val y = nodeSize * row
                    val list = ArrayList<Node>()
                    repeat(columns) { col ->
                        val x = nodeSize * col
                        // Row-major index into the colour array; example: 8 columns, row 2, column
                        // 3 gives 19.
                        val index = col.getIndex(row)
                        val rect = Region(x.toInt(), y.toInt(), (x + nodeSize).toInt(), (y + nodeSize).toInt())
                        list.add(Node(index, 0xFF000000.toInt(), rect))
                    }
                    nodeMatrix.add(list)
                }
            }
            else -> {
                val offset = gap / 2
                repeat(rows) { row ->
                    val y = (nodeSize * row + offset).toInt()
                    val list = ArrayList<Node>()
                    repeat(columns) { col ->
                        val x = (nodeSize * col + offset).toInt()
                        val index = col.getIndex(row)
                        val rect = Region(x, y, (x + realSize).toInt(), (y + realSize).toInt())
                        list.add(Node(index, 0xFF000000.toInt(), rect))
                    }
                    nodeMatrix.add(list)
                }
            }
        }
    }

    private fun Int.getIndex(axisY: Int): Int {
        return axisY * columns + this
    }
}
