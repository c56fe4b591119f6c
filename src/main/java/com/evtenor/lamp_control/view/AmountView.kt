/*
 * A numeric stepper widget that inflates a layout with a text field between a minus and a plus
 * button, and keeps the shown number between a minimum and a maximum. Button clicks apply the step
 * through setCurrentValue and report the clamped result to the listener at once. Typed text goes
 * through a text watcher that rewrites out-of-range input and reports in-range values only after a
 * debounce delay, using a coroutine job. setCurrentValue detaches the watcher while it writes, so
 * values set in code are not debounced again. A pending report is cancelled on detach, and the
 * lifecycle owner's ON_DESTROY also removes the watcher and the observer.
 */
package com.evtenor.lamp_control.view

import android.content.Context
import android.content.res.TypedArray
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.evtenor.lamp_control.R
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.DensityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AmountView : FrameLayout {

    private lateinit var rootView: View
    private lateinit var textWatcher: TextWatcher
    private lateinit var reduceBtn: Button// 减少
    private lateinit var increaseBtn: Button// 增加
    private lateinit var amountEt: EditText
    /**
     * Holds the pending debounced report from typed input; each new edit cancels and replaces it,
     * so only the last edit within the interval reaches the listener.
     */
    private var textChangeJob: Job? = null
    private var onChangeListener: OnChangeListener? = null

    private var mMaxValue = Int.MAX_VALUE// 最大值
    private var stepValue = 1// 单击加减增量值
    private var mCurrentValue = 0// 当前值
    private var minValue = 0// 最小值
    private var inputEnable = true// 是否输入

    private var inputTextSize = 12f //输入框字体大小
    private var btnTextSize = 14f //按钮字体大小
    /**
     * Debounce delay in milliseconds before typed input is reported; setInterval changes it.
     */
    private var defaultInterval = 1000L //默认间隔时间

    /** Property form of getMaxValue / setMaxValue. */
    var maxValue: Int
        /**
         * The JvmName renames keep these accessors from clashing on the JVM with the explicit
         * getMaxValue and setMaxValue methods.
         */
        @JvmName("maxValueOf") get() = getMaxValue()
        @JvmName("maxValueTo") set(value) = setMaxValue(value)

    /** Property form of getCurrentValue / setCurrentValue. */
    var currentValue: Int
        @JvmName("currentValueOf") get() = getCurrentValue()
        @JvmName("currentValueTo") set(value) = setCurrentValue(value)

    fun getMaxValue(): Int = mMaxValue

    fun setMaxValue(value: Int) {
        // The maximum is raised to at least the minimum, e.g. min 5 and value 3 gives max 5;
        // re-setting the current value then re-clamps the text and button states.
        this.mMaxValue = if (value < minValue) minValue else value
        setCurrentValue(getCurrentValue())
    }

    fun getMinValue(): Int = minValue

    fun setMinValue(value: Int) {
        // The minimum is lowered to at most the maximum, then the shown value is re-clamped the
        // same way.
        this.minValue = if (value > mMaxValue) mMaxValue else value
        setCurrentValue(getCurrentValue())
    }

    fun getInputTextSize(): Float = inputTextSize

    fun setInputTextSize(value: Float) {
        inputTextSize = value
        amountEt.textSize = value
    }

    fun getBtnTextSize(): Float = btnTextSize

    fun setBtnTextSize(value: Float) {
        btnTextSize = value
        reduceBtn.textSize = value
        increaseBtn.textSize = value
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Attributes are read before initView because initView applies the limits, sizes and input
        // flag to the inflated views.
        if (attrs != null) {
            initAttribute(attrs)
        }
        initView()
    }

    private fun initAttribute(attrs: AttributeSet) {
        val typedArray: TypedArray =
            context.obtainStyledAttributes(attrs, R.styleable.AmountView)
        minValue = typedArray.getInteger(R.styleable.AmountView_av_min, 0)
        mMaxValue = typedArray.getInteger(R.styleable.AmountView_av_max, Int.MAX_VALUE)
        stepValue = typedArray.getInteger(R.styleable.AmountView_av_step, 1)
        // The current value defaults to the minimum just read, not to 0.
        mCurrentValue = typedArray.getInteger(R.styleable.AmountView_av_current, minValue)
        inputEnable = typedArray.getBoolean(R.styleable.AmountView_av_input_enable, true)
        inputTextSize =
            typedArray.getDimension(
                R.styleable.AmountView_av_input_size,
                DensityUtil.sp2px(14f).toFloat()
            )
        btnTextSize =
            typedArray.getDimension(R.styleable.AmountView_av_btn_size, DensityUtil.sp2px(14f).toFloat())
        // The order matters: the max is raised to the min first, then current is pulled into
        // range, e.g. min 10, max 5, current 3 becomes max 10, current 10.
        if (mMaxValue < minValue) {
            mMaxValue = minValue
        }
        if (mCurrentValue < minValue) {
            mCurrentValue = minValue
        }
        if (mCurrentValue > mMaxValue) {
            mCurrentValue = mMaxValue
        }
        typedArray.recycle()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initLifecycle()
    }

    /**
     * The lifecycle owner is looked up on attach because the view tree provides it only then; with
     * no owner found, cleanup relies on onDetachedFromWindow alone.
     */
    private fun initLifecycle() {
        val lifecycleOwner = findViewTreeLifecycleOwner()
        if (lifecycleOwner != null) {
            lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    // On destroy the pending report is dropped and the watcher and this observer
                    // are removed, so the lifecycle stops holding this observer.
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        textChangeJob?.cancel()
                        textChangeJob = null
                        amountEt.removeTextChangedListener(textWatcher)
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    private fun initView() {
        // Inflating with a null parent ignores the layout root's own params; the view is added
        // below with MATCH_PARENT params instead.
        rootView = LayoutInflater.from(context)
            .inflate(R.layout.layout_amount_view, null)
        amountEt = ViewCompat.requireViewById(rootView, R.id.input_amount)
        reduceBtn = ViewCompat.requireViewById(rootView, R.id.btn_reduce)
        increaseBtn = ViewCompat.requireViewById(rootView, R.id.btn_increase)
        // When input is disabled the field cannot take focus, so only the buttons change the
        // value.
        amountEt.isFocusable = inputEnable
        amountEt.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputTextSize)
        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(mEditable: Editable?) {
                val mContent = mEditable.toString()
                if (mContent.isNotEmpty()) {
                    val mAmount = amountEt.text.toString().orEmpty()
                    // Text that is not a number, or does not fit in an Int, parses as 0.
                    val mValue = if (mAmount.isNotEmpty()) {
                        mAmount.toIntOrNull() ?: 0
                    } else {
                        0
                    }
                    when {
                        // The watcher stays attached here, so this setText re-enters
                        // afterTextChanged with an in-range value, and that pass schedules the
                        // report.
                        mValue < minValue -> {
                            amountEt.setText(minValue.toString())
                            try {
                                // The cursor is placed at the old text length, which can exceed
                                // the rewritten text, e.g. "1000" clamped to "50"; the exception
                                // setSelection throws then is swallowed.
                                amountEt.setSelection(mContent.length)
                            } catch (_: Exception) {
                            }
                        }
                        // With the default 1000 ms, typing "1", "12", "123" quickly reports only
                        // 123, one second after the last key.
                        mValue <= mMaxValue -> {
                            reduceBtn.isEnabled = mValue > minValue
                            increaseBtn.isEnabled = mValue < mMaxValue
                            textChangeJob?.cancel()
                            // Each report runs on the main thread in its own new scope, reachable
                            // only through textChangeJob.
                            textChangeJob = CoroutineScope(Dispatchers.Main + Job()).launch {
                                delay(defaultInterval)
                                onChangeListener?.onChanged(mValue)
                            }
                        }
                        else -> {
                            amountEt.setText(mMaxValue.toString())
                            try {
                                amountEt.setSelection(mContent.length)
                            } catch (_: Exception) {
                            }
                        }
                    }
                } else {
                    // Clearing the field reports the minimum after the delay but leaves the text
                    // empty; getCurrentValue also reads empty text as the minimum.
                    textChangeJob?.cancel()
                    textChangeJob = CoroutineScope(Dispatchers.Main + Job()).launch {
                        delay(defaultInterval)
                        onChangeListener?.onChanged(minValue)
                    }
                }
            }
        }
        amountEt.addTextChangedListener(textWatcher)
        setCurrentValue(mCurrentValue)
        reduceBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize)
        reduceBtn.setOnClickListener {
            // A click clears focus and drops any pending typed report. It then applies the step
            // through setCurrentValue, which clamps the text, and reports the clamped value at
            // once, e.g. current 1, min 0, step 5 reports 0.
            amountEt.clearFocus()
            textChangeJob?.cancel()
            val value = getCurrentValue() - stepValue
            setCurrentValue(value)
            onChangeListener?.onChanged(getCurrentValue())
        }
        increaseBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, btnTextSize)
        increaseBtn.setOnClickListener {
            // Same as the minus button but adds the step; clamping to the maximum happens in
            // setCurrentValue.
            amountEt.clearFocus()
            textChangeJob?.cancel()
            val value = getCurrentValue() + stepValue
            setCurrentValue(value)
            onChangeListener?.onChanged(getCurrentValue())
        }
        val layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        addView(rootView, layoutParams)
    }

    /**
     * Cancels a pending report so the listener gets no callback after the view leaves the window;
     * the watcher stays attached for a later reattach.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        textChangeJob?.cancel()
        textChangeJob = null
    }

    /**
     * Reads the shown text rather than mCurrentValue, so it returns what the user sees: empty text
     * gives minValue and unparsable text gives 0.
     */
    fun getCurrentValue(): Int {
        val mAmount = amountEt.text.toString().orEmpty()
        return if (mAmount.isEmpty()) minValue else mAmount.toIntOrNull() ?: 0
    }

    fun setCurrentValue(value: Int) {
        // mCurrentValue keeps the unclamped argument, while the text uses the clamped one; e.g.
        // max 10 and value 15 shows 10 and disables plus, since 15 is not below 10.
        mCurrentValue = value
        // 暂时移除监听，避免设置文本时触发输入处理
        amountEt.removeTextChangedListener(textWatcher)
        when {
            value < minValue -> amountEt.setText(minValue.toString())
            value > mMaxValue -> amountEt.setText(mMaxValue.toString())
            else -> amountEt.setText(value.toString())
        }
        reduceBtn.isEnabled = value > minValue
        increaseBtn.isEnabled = value < mMaxValue
        amountEt.addTextChangedListener(textWatcher)
    }

    /**
     * Only reports scheduled after this call use the new delay; a pending one keeps its old delay.
     */
    fun setInterval(time: Long) {
        defaultInterval = time
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnChangeListener(mOnChangeListener: OnChangeListener) {
        onChangeListener = mOnChangeListener
    }

    // ----- 添加接口，变化事件监听 -----
    interface OnChangeListener {
        /**
         * Receives values from button clicks at once and from typed input after the debounce
         * interval.
         */
        fun onChanged(value: Int)
    }

}
