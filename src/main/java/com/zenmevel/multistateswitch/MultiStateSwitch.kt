/*
 * Draws a row of equal-width segments over a rounded background, one per string added. An
 * ACTION_UP becomes a segment index, which selectState checks and then reports to every listener.
 * The attributes read in init only seed fields. States, listeners and the selected index live in
 * the view and are read again on each measure, draw and touch. onMeasure and onDraw share one
 * Paint whose color, size and alignment are set before each use, so no step may rely on values an
 * earlier step left on it.
 */
package com.zenmevel.multistateswitch

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * Segmented switch: one segment per state, side by side; a tap selects a state and tells the
 * listeners (index, text). One state may be shown disabled (mss_disabled_state_*), and it can't
 * be selected.
 */
class MultiStateSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val states = mutableListOf<String>()
    /**
     * Called in registration order on every accepted selectState, even when that index was already
     * selected.
     */
    private val listeners = mutableListOf<(Int, String) -> Unit>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    private var switchBackgroundColor = Color.parseColor("#EEEEEE")
    private var backgroundRadius = dp(4f)
    private var selectedBackgroundColor = Color.parseColor("#2F80ED")
    private var disabledBackgroundColor = Color.parseColor("#DDDDDD")
    private var textColor = Color.parseColor("#888888")
    private var selectedTextColor = Color.WHITE
    private var disabledTextColor = Color.parseColor("#BBBBBB")
    private var textSize = sp(14f)
    private var selectedTextSize = sp(14f)
    private var disabledTextSize = sp(14f)
    private var disabledStateEnabled = false
    /**
     * -1 matches no valid index, so no segment is disabled until an index is set, and only while
     * disabledStateEnabled is true.
     */
    private var disabledStateIndex = -1
    /**
     * Negative means no cap on the number of states.
     */
    private var maxNumberStates = -1

    /** 当前选中状态（未选中为 -1） */
    var currentStateIndex = -1
        private set

    init {
        attrs?.let {
            val arr = context.obtainStyledAttributes(it, R.styleable.MultiStateSwitch, defStyleAttr, 0)
            switchBackgroundColor = arr.getColor(R.styleable.MultiStateSwitch_mss_background_color, switchBackgroundColor)
            backgroundRadius = arr.getDimension(R.styleable.MultiStateSwitch_mss_background_radius, backgroundRadius)
            selectedBackgroundColor =
                arr.getColor(R.styleable.MultiStateSwitch_mss_selected_background_color, selectedBackgroundColor)
            disabledBackgroundColor =
                arr.getColor(R.styleable.MultiStateSwitch_mss_disabled_background_color, disabledBackgroundColor)
            textColor = arr.getColor(R.styleable.MultiStateSwitch_mss_text_color, textColor)
            selectedTextColor = arr.getColor(R.styleable.MultiStateSwitch_mss_selected_text_color, selectedTextColor)
            disabledTextColor = arr.getColor(R.styleable.MultiStateSwitch_mss_disabled_text_color, disabledTextColor)
            textSize = arr.getDimension(R.styleable.MultiStateSwitch_mss_text_size, textSize)
            // The fallback is textSize as just read, not the selected default: mss_text_size =
            // 18sp with no selected size gives 18sp for both.
            selectedTextSize = arr.getDimension(R.styleable.MultiStateSwitch_mss_selected_text_size, textSize)
            disabledTextSize = arr.getDimension(R.styleable.MultiStateSwitch_mss_disabled_text_size, textSize)
            disabledStateEnabled =
                arr.getBoolean(R.styleable.MultiStateSwitch_mss_disabled_state_enabled, disabledStateEnabled)
            disabledStateIndex = arr.getInt(R.styleable.MultiStateSwitch_mss_disabled_state_index, disabledStateIndex)
            maxNumberStates = arr.getInt(R.styleable.MultiStateSwitch_mss_max_number_states, maxNumberStates)
            // Read as a raw index before any state exists; nothing here compares it with the
            // states or with the disabled index.
            currentStateIndex = arr.getInt(R.styleable.MultiStateSwitch_mss_selected_state_index, currentStateIndex)
            arr.recycle()
        }
    }

    /** 添加状态（超出 mss_max_number_states 的部分忽略） */
    fun addStatesFromStrings(list: List<String>) {
        // Appends to the states already present and drops whatever is past the cap: cap 3, 2
        // states present and a list of 4 adds only the list's first item.
        list.forEach {
            if (maxNumberStates < 0 || states.size < maxNumberStates) states.add(it)
        }
        requestLayout()
        invalidate()
    }

    fun addStateListener(listener: (index: Int, state: String) -> Unit) {
        listeners.add(listener)
    }

    /** 选中状态并通知监听；越界或不可用的状态忽略 */
    fun selectState(index: Int) {
        if (index !in states.indices || isDisabled(index)) return
        currentStateIndex = index
        invalidate()
        listeners.forEach { it(index, states[index]) }
    }

    private fun isDisabled(index: Int) = disabledStateEnabled && index == disabledStateIndex

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Measures every label at the larger of the normal and selected sizes, so the requested
        // width covers a label drawn at either size.
        paint.textSize = maxOf(textSize, selectedTextSize)
        val textWidth = states.sumOf { paint.measureText(it).toDouble() }.toFloat()
        // Each state adds twice the text size as room around its label: at 42px text, labels of
        // 60px and 80px give 140 + 2*2*42 = 308 plus horizontal padding.
        val width = (textWidth + states.size * paint.textSize * 2).toInt() + paddingLeft + paddingRight
        // Height is 2.5 times the text size, so 42px text gives 105px plus vertical padding;
        // resolveSize then applies the parent's spec.
        val height = (paint.textSize * 2.5f).toInt() + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        rect.set(
            paddingLeft.toFloat(), paddingTop.toFloat(),
            (width - paddingRight).toFloat(), (height - paddingBottom).toFloat()
        )
        paint.color = switchBackgroundColor
        canvas.drawRoundRect(rect, backgroundRadius, backgroundRadius, paint)
        // With no states only the background is drawn, which also keeps the division below from
        // dividing by zero.
        if (states.isEmpty()) return
        val segment = rect.width() / states.size
        val top = rect.top
        val bottom = rect.bottom
        states.forEachIndexed { i, text ->
            val left = rect.left + segment * i
            val selected = i == currentStateIndex
            val disabled = isDisabled(i)
            // A segment that is both selected and the disabled index takes the selected colors.
            if (selected || disabled) {
                paint.color = if (selected) selectedBackgroundColor else disabledBackgroundColor
                canvas.drawRoundRect(left, top, left + segment, bottom, backgroundRadius, backgroundRadius, paint)
            }
            paint.color = when {
                selected -> selectedTextColor
                disabled -> disabledTextColor
                else -> textColor
            }
            paint.textSize = when {
                selected -> selectedTextSize
                disabled -> disabledTextSize
                else -> textSize
            }
            paint.textAlign = Paint.Align.CENTER
            // ascent is negative, so subtracting half of ascent + descent moves the baseline down
            // until the glyphs sit centred between top and bottom.
            val baseline = (top + bottom) / 2 - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(text, left + segment / 2, baseline, paint)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false leaves the gesture to the parent. Otherwise every event is consumed, so
        // ACTION_UP still arrives after ACTION_DOWN.
        if (!isEnabled || states.isEmpty()) return false
        if (event.action == MotionEvent.ACTION_UP) {
            val inner = width - paddingLeft - paddingRight
            if (inner > 0) {
                // Maps x inside the padded area to a segment: with 3 states, an inner width of 300
                // and x - paddingLeft = 250, the result is 2.5, truncated to 2.
                val index = ((event.x - paddingLeft) / inner * states.size).toInt()
                // Taps in the padding map below 0 or to states.size and are clamped to the first
                // or last segment.
                selectState(index.coerceIn(0, states.size - 1))
            }
        }
        return true
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    private fun sp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
