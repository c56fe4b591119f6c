/*
 * Wraps a bound AnalysisView in a draggable view that draws it scaled and rotated about its
 * centre, optionally framed by a border with four corner dots, and maps its node coordinates into
 * the parent's logic space. bindAnalysisView must come first; until then onMeasure and onDraw
 * return early and the node helpers yield null or an empty list. Setting rotate or scale records
 * the current visual centre and requests layout. onMeasure then sizes the view to the rotated
 * bounding box, and onLayout shifts the translation so the new box stays centred on that point.
 * Touches are converted through the parent StickerView and reported to the OnTranslateListener as
 * logic-space deltas.
 */
package com.evtenor.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.graphics.withSave
import com.evtenor.sticker.listener.OnTranslateListener
import com.zenmevel.analyzer.AnalysisView
import com.zenmevel.common.helper.DensityUtil
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.properties.Delegates

class Sticker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    lateinit var analysisView: AnalysisView
        private set

    /**
     * Last pointer position in logic coordinates, so each ACTION_MOVE can be turned into a delta
     * from the previous event.
     */
    private var lastLogicX = 0F
    private var lastLogicY = 0F

    /** 绑定的 analysisView 节点数量 */
    var nodeSize: Int = 0
        private set

    // 点大小
    var dotSize by Delegates.observable(DensityUtil.dp2px(8F)) { _, _, _ ->
        invalidate()
    }

    // 点颜色
    var dotColor: Int by Delegates.observable(Color.WHITE) { _, _, value ->
        dotPaint.color = value
        invalidate()
    }

    // 边框粗细
    var borderWidth: Float by Delegates.observable(3F) { _, _, value ->
        borderPaint.strokeWidth = value
        invalidate()
    }

    // 边框颜色
    var borderColor: Int by Delegates.observable(Color.parseColor("#AAAAAA")) { _, _, value ->
        borderPaint.color = value
        invalidate()
    }

    // 点、边框画笔
    private val dotPaint: Paint
    private val borderPaint: Paint

    var portIndex: Int = -1
    var portSortIndex: Int = -1

    // 是否显示边框及四角圆点
    var showBorder: Boolean by Delegates.observable(false) { _, _, _ ->
        invalidate()
    }

    private var onTranslateListener: OnTranslateListener? = null
    /**
     * Degrees, kept in [0, 360) by the rotate setter.
     */
    private var rotationAngle: Double = 0.0

    /**
     * Size of the rotated bounding box, rounded up in onMeasure, and used for centring in onDraw,
     * onLayout, visualCenter and hit tests.
     */
    private var realWidth = 0
    private var realHeight = 0

    /**
     * Centre to restore on the next layout after rotate or scale changes; (0, 0) is treated as no
     * pending centre.
     */
    private var touchCenterX = 0F
    private var touchCenterY = 0F
    /**
     * Kept within 0.5..2 by the scale setter.
     */
    private var scaleRatio: Float = 1f

    /**
     * Caches the node count and requests layout so onMeasure can size the view to the new
     * AnalysisView.
     */
    fun bindAnalysisView(view: AnalysisView) {
        analysisView = view
        nodeSize = view.nodeList.size
        requestLayout()
    }

    init {
        dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = dotColor
            style = Paint.Style.FILL
        }

        borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = borderColor
            strokeWidth = borderWidth
            style = Paint.Style.STROKE
        }

        setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!this::analysisView.isInitialized) return

        // Example: a scaled box of 100x50 at 90° measures 50x100; ceil rounds up so fractional
        // sizes are not clipped.
        val realSize = getRotateSize()
        realWidth = ceil(realSize.first).toInt()
        realHeight = ceil(realSize.second).toInt()

        setMeasuredDimension(realWidth, realHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Ordinary layout passes keep the current translation; only a pending centre from rotate
        // or scale moves the view.
        if (touchCenterX == 0F && touchCenterY == 0F) return

        // Example: centre 300, left 100, realWidth 80 gives translationX 160, so visualLeft is 260
        // and the centre stays at 300; negative results are clamped to 0.
        val viewLeft = touchCenterX - left - realWidth / 2f
        val viewTop = touchCenterY - top - realHeight / 2f

        translationX = viewLeft.coerceAtLeast(0f)
        translationY = viewTop.coerceAtLeast(0f)

        // Cleared so later layouts do not reapply an old centre.
        touchCenterX = 0f
        touchCenterY = 0f
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!this::analysisView.isInitialized) return

        // The origin is moved to the middle of the measured box and rotated, so content turns
        // about its centre; the local realWidth and realHeight shadow the fields and hold the
        // unscaled default size.
        canvas.withSave {
            val realWidth = defaultWidth
            val realHeight = defaultHeight

            translate(this@Sticker.realWidth / 2f, this@Sticker.realHeight / 2f)
            rotate(rotationAngle.toFloat())

            withSave {
                scale(scaleRatio, scaleRatio)

                // After scaling, shifting back by half the default size plus dotSize places the
                // AnalysisView inside a dotSize margin on every side.
                translate(-realWidth / 2f, -realHeight / 2f)

                val realDotSize = dotSize * 1f
                translate(realDotSize, realDotSize)
                analysisView.draw(canvas)
                translate(-realDotSize, -realDotSize)
            }

            // The border is drawn in the rotated but unscaled frame, using the scaled box size, so
            // it surrounds the scaled content while dots keep their size; the rectangle is inset
            // by half a dot so each dot is centred on a corner.
            if (showBorder) {
                val (finalWidth, finalHeight) = getdotSize()
                translate(-finalWidth / 2f, -finalHeight / 2f)

                val half = dotSize / 2f
                val right = finalWidth - half
                val bottom = finalHeight - half

                drawRect(half, half, right, bottom, borderPaint)

                drawCircle(half, half, half, dotPaint)
                drawCircle(half, bottom, half, dotPaint)
                drawCircle(right, half, half, dotPaint)
                drawCircle(right, bottom, half, dotPaint)
            }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Uses raw screen coordinates so deltas do not depend on this view's own translation or
        // rotation; the parent must be a StickerView or the cast throws.
        val (x, y) = (parent as StickerView).screenToLogic(event.rawX, event.rawY)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastLogicX = x
                lastLogicY = y
                onTranslateListener?.onTranslateStart(this)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = x - lastLogicX
                val dy = y - lastLogicY

                onTranslateListener?.onTranslating(dx, dy)

                invalidate()
                lastLogicX = x
                lastLogicY = y
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                onTranslateListener?.onTranslateEnd()
            }
        }
        // Consumes every event so this view receives the whole gesture.
        return true
    }

    /**
     * 设置旋转角度（顺时针 0~360）
     */
    var rotate: Double
        get() = rotationAngle
        set(angle) {
            // Example: -90 becomes 270, and 450 becomes 90.
            rotationAngle = angle % 360.0
            rotationAngle = if (rotationAngle < 0) rotationAngle + 360.0 else rotationAngle

            // The centre is captured before the size changes so onLayout can keep it in place.
            val (centerX, centerY) = visualCenter
            touchCenterX = centerX
            touchCenterY = centerY

            requestLayout()
        }

    /**
     * 设置节点缩放
     */
    var scale: Float
        get() = scaleRatio
        set(value) {
            // Example: 3 is clamped to 2; an unchanged value returns early and skips layout.
            val limitValue = value.coerceIn(0.5f, 2f)
            if (limitValue == scaleRatio) return

            scaleRatio = limitValue

            val (centerX, centerY) = visualCenter
            touchCenterX = centerX
            touchCenterY = centerY

            requestLayout()
        }

    /**
     * 原始布局坐标 + 视口偏移 ——> 可视坐标
     */
    val visualLeft: Float
        get() = left + translationX
    val visualTop: Float
        get() = top + translationY

    /**
     * 可视坐标中心点
     */
    val visualCenter: Pair<Float, Float>
        get() = Pair(
            visualLeft + realWidth / 2f,
            visualTop + realHeight / 2f
        )

    /**
     * analysisView 非旋转宽度
     */
    val defaultWidth: Int
        get() = analysisView.viewWidth + dotSize * 2

    /**
     * analysisView 非旋转高度
     */
    val defaultHeight: Int
        get() = analysisView.viewHeight + dotSize * 2

    /**
     * Returns defaultWidth and defaultHeight multiplied by scaleRatio, the box size before
     * rotation.
     */
    fun getdotSize(): Pair<Float, Float> {
        return Pair(
            (analysisView.viewWidth + dotSize * 2) * scaleRatio,
            (analysisView.viewHeight + dotSize * 2) * scaleRatio
        )
    }

    /**
     * 计算实际旋转后的宽高
     */
    fun getRotateSize(): Pair<Float, Float> {
        // Example at 30° with 100x50: cos 0.866 and sin 0.5 give 111.6 x 93.3; abs keeps the
        // formula valid in every quadrant.
        val (w, h) = getdotSize()

        val radian = Math.toRadians(rotationAngle).toFloat()
        val cosA = abs(cos(radian))
        val sinA = abs(sin(radian))

        // 正确的旋转包围盒公式
        val realWidth = w * cosA + h * sinA
        val realHeight = w * sinA + h * cosA

        return Pair(realWidth, realHeight)
    }

    /**
     * 设置拖动等状态监听
     */
    fun setOnTranslateListener(listener: OnTranslateListener.() -> Unit) {
        // Builds a fresh listener on each call, replacing any previous one.
        onTranslateListener = OnTranslateListener().apply { listener() }
    }

    /**
     * 是否包含缩放、旋转到逻辑坐标
     */
    fun isLogicContained(logicX: Float, logicY: Float): Boolean {
        // Tests against the axis-aligned rotated bounding box, so corners outside the rotated
        // content still count as contained.
        val viewRight = visualLeft + realWidth
        val viewBottom = visualTop + realHeight

        return logicX in visualLeft..viewRight && logicY in visualTop..viewBottom
    }

    /**
     * node to logic
     */
    fun nodeToLogic(nodeX: Float, nodeY: Float): Pair<Float, Float>? {
        // Applies the same steps as onDraw in order: dotSize margin, centring, scale, rotation,
        // then offset to the visual centre.
        if (!this::analysisView.isInitialized) return null
        val logicX: Float
        val logicY: Float
        // logic 和 node 逻辑偏移值
        val offset = dotSize
        val defaultWidth = defaultWidth
        val defaultHeight = defaultHeight
        // 相对未旋转中心点的坐标
        val tmpX: Float = nodeX + offset - defaultWidth / 2f
        val tmpY: Float = nodeY + offset - defaultHeight / 2f
        val newX = tmpX * scaleRatio
        val newY = tmpY * scaleRatio
        // 先缩放后旋转各项角度系数
        val radian = Math.toRadians(rotationAngle).toFloat()
        val cosA = cos(radian)
        val sinA = sin(radian)
        // 缩放 + 旋转后
        val rotatedX = newX * cosA - newY * sinA
        val rotatedY = newX * sinA + newY * cosA
        // 最后才和中心点偏移
        val centerPair = visualCenter
        logicX = centerPair.first + rotatedX
        logicY = centerPair.second + rotatedY
        return Pair(logicX, logicY)
    }

    /**
     * get in node logic
     */
    fun getNodeInLogic(): Pair<Float, Float>? {
        if (!this::analysisView.isInitialized) return null
        val inCoordinate = analysisView.inCoordinates
        return nodeToLogic(inCoordinate.first, inCoordinate.second)
    }

    /**
     * get out node logic
     */
    fun getNodeOutLogic(): Pair<Float, Float>? {
        if (!this::analysisView.isInitialized) return null
        val inCoordinate = analysisView.outCoordinates
        return nodeToLogic(inCoordinate.first, inCoordinate.second)
    }

    /**
     * get all node logic
     */
    fun getAllNodeLogic(): List<Pair<Float, Float>> {
        val list = mutableListOf<Pair<Float, Float>>()
        if (!this::analysisView.isInitialized) return list
        analysisView.nodeList.forEach {
            val coordinates = analysisView.getCoordinates(it)
            val logic = nodeToLogic(coordinates.first, coordinates.second)
            logic?.let(list::add)
        }
        return list
    }
}
