/*
 * Custom View that draws a list of nodes on a grid, each centered at its grid position times the x
 * or y gap plus padding. Its size comes only from columns, rows, gaps and padding, so onMeasure
 * ignores the parent's constraints. Nodes without their own color are painted by position: the
 * first index gets the entry color, the last index the exit color, and the rest the default color.
 * Setting nodes clears every node's color, while updateNodes keeps the colors the caller set.
 */
package com.zenmevel.analyzer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Region
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.graphics.withSave

import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.ledeffects.R
import com.zenmevel.ledeffects.dp2px
import com.zenmevel.ledeffects.model.Shape

class AnalysisView : View {

    private val nodePaint by lazy { Paint(Paint.ANTI_ALIAS_FLAG) }

    /** 节点行 */
    var rows: Int = 16
        set(value) {
            // Rows, columns and both gaps feed viewWidth and viewHeight, so their setters request
            // a new layout; the drawing-only properties below just invalidate.
            field = value
            requestLayout()
        }

    /** 节点列 */
    var columns: Int = 16
        set(value) {
            field = value
            requestLayout()
        }

    /** x轴间距（像素值） */
    var xGap: Float = 2.dp2px()
        set(value) {
            field = value
            requestLayout()
        }

    /** y轴间距（像素值） */
    var yGap: Float = 2.dp2px()
        set(value) {
            field = value
            requestLayout()
        }

    /** 节点尺寸（像素值） */
    var nodeSize: Float = 10.dp2px()
        set(value) {
            // Clamped to at least one pixel, so 0.4 becomes 1.
            field = if (value < 1) 1f else value
            invalidate()
        }

    /** 节点形状 */
    var nodeShape: Shape = Shape.NONE
        set(value) {
            field = value
            invalidate()
        }

    /** 节点颜色 */
    @ColorInt
    var nodeColor: Int = Color.WHITE
        set(value) {
            field = value
            invalidate()
        }

    /** 进出节点颜色 */
    @ColorInt
    var nodeInColor: Int = Color.GREEN
        set(value) {
            field = value
            invalidate()
        }

    /** 进出节点颜色 */
    @ColorInt
    var nodeOutColor: Int = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    val nodeList: MutableList<AnalysisNode> = mutableListOf()

    @JvmOverloads
    @SuppressLint("CustomViewStyleable")
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes are read only when inflated from XML, and each assignment goes through the
        // setters above.
        attrs?.let { initAttribute(it) }
    }

    private fun initAttribute(attrs: AttributeSet) {
        val typedArr = context.obtainStyledAttributes(attrs, R.styleable.AnalysisView)
        rows = typedArr.getInteger(R.styleable.AnalysisView_av_rows, 16)
        columns = typedArr.getInteger(R.styleable.AnalysisView_av_columns, 16)
        xGap = typedArr.getDimension(R.styleable.AnalysisView_av_xgap, xGap)
        yGap = typedArr.getDimension(R.styleable.AnalysisView_av_ygap, yGap)
        nodeSize = typedArr.getDimension(R.styleable.AnalysisView_av_node_size, nodeSize)
        // Attribute value 1 selects SQUARE and 0 selects CIRCLE; anything else yields NONE, which
        // drawNodes renders as a square.
        nodeShape =
            when (typedArr.getInt(R.styleable.AnalysisView_av_node_shape, nodeShape.ordinal)) {
                1 -> Shape.SQUARE
                0 -> Shape.CIRCLE
                else -> Shape.NONE
            }
        nodeColor = typedArr.getColor(R.styleable.AnalysisView_av_node_color, nodeColor)
        nodeInColor = typedArr.getColor(R.styleable.AnalysisView_av_node_in_color, nodeInColor)
        nodeOutColor = typedArr.getColor(R.styleable.AnalysisView_av_node_out_color, nodeOutColor)
        typedArr.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Parent measure specs are ignored, and the size comes entirely from viewWidth and
        // viewHeight.
        setMeasuredDimension(viewWidth, viewHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.withSave {
            drawNodes()
        }
    }

    private fun Canvas.drawNodes() {
        // A negative color means unset: with five nodes, index 0 takes nodeInColor, index 4 takes
        // nodeOutColor and the others take nodeColor.
        nodeList.forEach { node ->
            nodePaint.color = if (node.color < 0)
                when (node.index) {
                    0 -> nodeInColor
                    nodeList.size - 1 -> nodeOutColor
                    else -> nodeColor
                }
            else node.color
            val (x, y) = getCoordinates(node)
            // Every shape other than CIRCLE draws a square, and the Region truncates its edges to
            // whole pixels, so x 21.5 with size 10 gives 16 to 26.
            when (nodeShape) {
                Shape.CIRCLE -> drawCircle(x, y, nodeSize / 2, nodePaint)
                else -> drawRect(
                    Region(
                        x.minus(nodeSize / 2).toInt(),
                        y.minus(nodeSize / 2).toInt(),
                        x.plus(nodeSize / 2).toInt(),
                        y.plus(nodeSize / 2).toInt()
                    ).bounds, nodePaint
                )
            }
        }
    }

    private fun reset() {
        if (nodeList.isNotEmpty()) {
            // Sets every color back to unset and redraws; an empty list needs no redraw.
            nodeList.forEach { it.color = -1 }
            invalidate()
        }
    }

    var nodes: List<AnalysisNode>
        get() = nodeList
        set(nodes) {
            nodeList.clear()
            // onEach mutates the passed node objects, so the caller's nodes also lose their
            // colors.
            nodeList.addAll(nodes.onEach { it.color = -1 })
            invalidate()
        }

    fun updateNodes(nodes: List<AnalysisNode>) {
        nodeList.clear()
        // Colors on the incoming nodes are kept and drawn as given.
        nodeList.addAll(nodes)
        invalidate()
    }

    fun getCoordinates(node: AnalysisNode): Pair<Float, Float> {
        // Returns a node's center in pixels: x 3 with xGap 4 and paddingLeft 8 gives 20.
        val x = (node.x * xGap + paddingLeft)
        val y = (node.y * yGap + paddingTop)
        return Pair(x, y)
    }

    val inCoordinates: Pair<Float, Float>
        get() {
            // Throws NoSuchElementException if no node has index 0.
            val node = nodeList.first { it.index == 0 }
            return getCoordinates(node)
        }

    val outCoordinates: Pair<Float, Float>
        get() {
            // Takes the last node whose index equals the list size minus one, and throws if none
            // matches.
            val node = nodeList.last { it.index == nodeList.size - 1 }
            return getCoordinates(node)
        }

    /**
     * The gap product is truncated to whole pixels before padding is added: 16 columns times 5.5
     * px is 88, and 4 px of padding on each side gives 96.
     */
    val viewWidth: Int get() = (columns * xGap).toInt() + paddingLeft + paddingRight

    val viewHeight: Int get() = (rows * yGap).toInt() + paddingTop + paddingBottom

}
