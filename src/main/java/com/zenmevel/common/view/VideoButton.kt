/*
 * A record button drawn as a stroked outer ring around a filled circle, and the circle becomes a
 * rounded square while recording. A touch inside the ring shrinks the inner shape to minScale.
 * Lifting the finger inside toggles isRecording through setRecordingState, calls the record
 * listener with the new state, and then calls performClick. The public size and color setters
 * update the paints and request a redraw or layout, and initAttribute feeds XML attributes through
 * them.
 */
package com.zenmevel.common.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.zenmevel.common.R
import com.zenmevel.common.helper.DensityUtil
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

/**
 * 内容描述: 录制按钮, 点击切换录制状态; 录制中内圈显示为圆角方块
 */
class VideoButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 外圈大小尺寸
    var outerSize = DensityUtil.dp2px(74f)
        set(value) {
            field = value
            // outerSize alone decides the measured size, so changing it needs a new layout and not
            // only a redraw.
            requestLayout()
        }

    // 外圈颜色
    var outerColor: Int = Color.parseColor("#80FFFFFF")
        set(value) {
            field = value
            // outerPaint keeps its own copy of the color, so it is updated here; innerPaint
            // instead gets its color in onDraw.
            outerPaint.color = value
            invalidate()
        }

    // 外圈厚度
    var outerWidth = DensityUtil.dp2px(3f)
        set(value) {
            field = value
            outerPaint.strokeWidth = value.toFloat()
            invalidate()
        }

    // 外圈画笔
    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.color = outerColor
        it.strokeWidth = outerWidth.toFloat()
        it.style = Paint.Style.STROKE
    }

    // 内圈大小尺寸
    var innerSize = DensityUtil.dp2px(62f)
        set(value) {
            field = value
            invalidate()
        }

    // 内圈颜色
    var innerColor = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    // 录制中方块大小尺寸
    var recordSize = DensityUtil.dp2px(30f)
        set(value) {
            field = value
            invalidate()
        }

    // 录制中方块圆角
    var recordCorner = DensityUtil.dp2px(5f)
        set(value) {
            field = value
            invalidate()
        }

    // 录制中方块颜色
    var recordColor = Color.RED
        set(value) {
            field = value
            invalidate()
        }

    // 内圈/方块画笔
    private val innerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // 按下时内圈的缩放比例
    var minScale = 0.88f

    // 内圈缩放比例
    private var innerScale = 1f

    // 是否在录制中
    var isRecording = false
        private set

    // 是否点击在内部区域
    private var isDownInside = false

    // 录制状态变化的回调
    private var onRecordChangedListener: ((Boolean) -> Unit)? = null

    /**
     * This block must stay below the paint declarations, as in PhotoButton.
     */
    init {
        // initAttribute assigns through the setters, and the outerColor and outerWidth setters use
        // outerPaint, which stays null until its initializer has run.
        attrs?.let { initAttribute(it) }
    }

    private fun initAttribute(attrs: AttributeSet) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.VideoButton)
        // The current px values serve as defaults, so an attribute left out of the XML keeps the
        // dp-based size.
        outerSize = array.getDimension(R.styleable.VideoButton_vb_outer_size, outerSize.toFloat()).roundToInt()
        outerWidth = array.getDimension(R.styleable.VideoButton_vb_outer_width, outerWidth.toFloat()).roundToInt()
        outerColor = array.getColor(R.styleable.VideoButton_vb_outer_color, outerColor)
        innerSize = array.getDimension(R.styleable.VideoButton_vb_inner_size, innerSize.toFloat()).roundToInt()
        innerColor = array.getColor(R.styleable.VideoButton_vb_inner_color, innerColor)
        minScale = array.getFloat(R.styleable.VideoButton_vb_inner_scale, minScale)
        recordSize = array.getDimension(R.styleable.VideoButton_vb_record_size, recordSize.toFloat()).roundToInt()
        recordCorner = array.getDimension(R.styleable.VideoButton_vb_record_corner, recordCorner.toFloat()).roundToInt()
        recordColor = array.getColor(R.styleable.VideoButton_vb_record_color, recordColor)
        array.recycle()
    }

    /**
     * 设置录制状态变化的回调, 点击切换状态时回调
     */
    fun setOnRecordChangedListener(listener: (isRecording: Boolean) -> Unit) {
        onRecordChangedListener = listener
    }

    /**
     * 设置录制状态, 不触发回调
     */
    fun setRecordingState(recording: Boolean) {
        // There is no listener call here, so code can mirror an outside recording state without
        // being notified of it again.
        isRecording = recording
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The view is square and ignores the measure specs, with outerSize plus horizontal padding
        // setting both sides; for example, outerSize 222 with padding 6 on each side gives 234.
        val size = outerSize + paddingLeft + paddingRight
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val x = width / 2f
        val y = height / 2f
        // The stroke is centred on the path, so the radius is pulled in by half the width to keep
        // the ring inside outerSize. outerWidth / 2 is integer division, so 222 and 9 give 111 - 4
        // = 107.
        canvas.drawCircle(x, y, outerSize / 2f - outerWidth / 2, outerPaint)
        if (isRecording) {
            innerPaint.color = recordColor
            // The square scales with innerScale just as the circle does; for example, recordSize
            // 90 at 0.88 gives a half side of 39.6.
            val half = recordSize / 2f * innerScale
            canvas.drawRoundRect(x - half, y - half, x + half, y + half, recordCorner.toFloat(), recordCorner.toFloat(), innerPaint)
        } else {
            innerPaint.color = innerColor
            canvas.drawCircle(x, y, innerSize / 2f * innerScale, innerPaint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val isInside = isPointInArea(event.x, event.y)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Stored so that only a press which began inside can toggle. Every DOWN returns
                // true, so the later events of the gesture still arrive.
                isDownInside = isInside
                if (isInside) setInnerScale(minScale)
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                // 拖出按钮区域则取消本次点击
                if (isDownInside && !isInside) {
                    // Moving back inside does not re-arm the press, and isDownInside stays false
                    // until the next DOWN.
                    isDownInside = false
                    setInnerScale(1f)
                }
                return true
            }
            MotionEvent.ACTION_UP -> {
                if (isDownInside) {
                    setInnerScale(1f)
                    if (isInside) {
                        // The state flips before the listener runs, so the listener receives the
                        // new value.
                        setRecordingState(!isRecording)
                        onRecordChangedListener?.invoke(isRecording)
                        performClick()
                    }
                }
                isDownInside = false
                return true
            }
            MotionEvent.ACTION_CANCEL -> {
                setInnerScale(1f)
                isDownInside = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    private fun setInnerScale(scale: Float) {
        innerScale = scale
        invalidate()
    }

    /**
     * 根据坐标确定点是否在按钮区域内部
     */
    private fun isPointInArea(x: Float, y: Float): Boolean {
        // The hit area is the circle of diameter outerSize centred on the view, so the square's
        // corners do not count.
        val distance = sqrt((x - width / 2f).toDouble().pow(2.0) + (y - height / 2f).toDouble().pow(2.0))
        return distance <= outerSize / 2f
    }

}
