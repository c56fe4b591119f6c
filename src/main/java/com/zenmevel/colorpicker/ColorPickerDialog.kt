/*
 * Runs a bottom-sheet color picker in which a saturation box, a hue bar, an optional alpha bar, a
 * grid of preset swatches and hex, RGB and alpha text fields all drive one LiveData holding the
 * current ColorBean. Slider listeners publish to that LiveData directly, while swatch taps and
 * text edits go through setCheckColor, which first pushes the color into the three views. The
 * LiveData observer repaints the preview and rewrites every text field, detaching the text
 * watchers around the writes so they do not feed back into setCheckColor. Builder collects the
 * labels, colors, swatches and callback, and OK hands the current value to that callback.
 */
package com.zenmevel.colorpicker

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zenmevel.colorpicker.adapter.ColorAdapter
import com.zenmevel.colorpicker.listener.OnItemClickListener
import com.zenmevel.colorpicker.listener.setAlphaChangeListener
import com.zenmevel.colorpicker.listener.setBoxChangeListener
import com.zenmevel.colorpicker.listener.setHueChangeListener
import com.zenmevel.colorpicker.model.ColorBean
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import net.csdn.roundview.CircleImageView

/**
 * Settings are read from builder when the view is created and again when OK is pressed, so changes
 * made to the builder before then still take effect.
 */
class ColorPickerDialog(private val builder: Builder) : BottomSheetDialogFragment() {

    // For the system, which makes the dialog again after a rotation; the caller's settings and
    // listener are not kept, so that dialog has the defaults
    constructor() : this(Builder())

    /**
     * The edit fields are written by the mCheckColor observer and read by the watchers from
     * addWatcher; initView must assign them before either runs.
     */
    private lateinit var etHex: EditText
    private lateinit var etRed: EditText
    private lateinit var etGreen: EditText
    private lateinit var etBlue: EditText
    private lateinit var etAlpha: EditText
    private lateinit var ivCheck: CircleImageView

    internal lateinit var satBox: SaturationBox
    private lateinit var hueBar: HueBarView
    internal lateinit var alphaBar: AlphaBarView
    /**
     * Kept so removeWatcher can detach the same instances that addWatcher attached; they stay null
     * until the first addWatcher call, and each later call replaces them.
     */
    private var watcherHex: TextWatcher? = null
    private var watcherRed: TextWatcher? = null
    private var watcherGreen: TextWatcher? = null
    private var watcherBlue: TextWatcher? = null
    private var watcherAlpha: TextWatcher? = null

    /**
     * Twelve opaque hues stepping around the color wheel, then white, grey and black; the whole
     * list is replaced when the builder supplies its own.
     */
    private val mColorList = arrayListOf(
        ColorBean(0xFF, 0x00, 0x00, 1f, "#FF0000"),
        ColorBean(0xFF, 0x80, 0x00, 1f, "#FF8000"),
        ColorBean(0xFF, 0xFF, 0x00, 1f, "#FFFF00"),
        ColorBean(0x80, 0xFF, 0x00, 1f, "#80FF00"),
        ColorBean(0x00, 0xFF, 0x00, 1f, "#00FF00"),
        ColorBean(0x00, 0xFF, 0x80, 1f, "#00FF80"),
        ColorBean(0x00, 0xFF, 0xFF, 1f, "#00FFFF"),
        ColorBean(0x00, 0x80, 0xFF, 1f, "#0080FF"),
        ColorBean(0x00, 0x00, 0xFF, 1f, "#0000FF"),
        ColorBean(0x80, 0x00, 0xFF, 1f, "#8000FF"),
        ColorBean(0xFF, 0x00, 0xFF, 1f, "#FF00FF"),
        ColorBean(0xFF, 0x00, 0x80, 1f, "#FF0080"),
        ColorBean(0xFF, 0xFF, 0xFF, 1f, "#FFFFFF"),
        ColorBean(0x80, 0x80, 0x80, 1f, "#808080"),
        ColorBean(0x00, 0x00, 0x00, 1f, "#000000"),
    )
    /**
     * Holds the current selection. It stays null until the posted setCheckColor in onViewCreated
     * runs, which is why the OK button and the alpha watcher read it with a null check.
     */
    internal val mCheckColor = MutableLiveData<ColorBean>()

    class Builder {

        var actionOkStringRes = android.R.string.ok
            private set

        var actionOkStringColor: Int = Color.BLUE
            private set

        var actionCancelStringRes = android.R.string.cancel
            private set

        var actionCancelStringColor: Int = Color.GRAY
            private set

        var checkColor: Int = Color.RED
            private set
        var alphaEnabled: Boolean = true
            private set

        // setColorList appends to this list, so repeated calls accumulate entries rather than
        // replace them.
        var colorList = arrayListOf<ColorBean>()
        // Defaults to a no-op, so OK without a listener only dismisses the sheet.
        var onColorSelected: (color: ColorBean) -> Unit = {}

        fun setButtonOkText(stringId: Int): Builder {
            actionOkStringRes = stringId; return this
        }

        fun setButtonCancelText(stringId: Int): Builder {
            actionCancelStringRes = stringId; return this
        }

        fun setButtonOkColor(color: Int): Builder {
            actionOkStringColor = color; return this
        }

        fun setButtonCancelColor(color: Int): Builder {
            actionCancelStringColor = color; return this
        }

        fun setCheckColor(color: Int): Builder {
            checkColor = color; return this
        }

        fun setAlphaEnable(enable: Boolean): Builder {
            alphaEnabled = enable; return this
        }

        fun setColorList(list: List<ColorBean>): Builder {
            colorList.addAll(list); return this
        }

        // Java callers see this as setOnColorSelected_2, apart from the generated setter of the
        // onColorSelected property.
        @JvmName("setOnColorSelected_2")
        fun setOnColorSelected(listener: (color: ColorBean) -> Unit): Builder {
            onColorSelected = listener; return this
        }

        // The dialog keeps this builder itself rather than a copy of its values.
        fun create(): ColorPickerDialog {

            return ColorPickerDialog(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.color_picker_view, container, false)

    /**
     * initView has to run before addWatcher, because the watchers read lateinit fields that
     * initView assigns. The first color is applied later through view.post; setCheckColor replaces
     * its alpha with the alpha bar's current value, so any alpha in builder.checkColor is not
     * kept.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView(view)
        addWatcher()
        view.post {
            val color = ColorBean.fromColor(builder.checkColor)
            setCheckColor(color)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initView(root: View) {
        satBox = root.findViewById(R.id.color_box)
        hueBar = root.findViewById(R.id.color_hue)
        alphaBar = root.findViewById(R.id.color_alpha)
        ivCheck = root.findViewById(R.id.color_check)
        etHex = root.findViewById(R.id.text_hex)
        etRed = root.findViewById(R.id.text_red)
        etGreen = root.findViewById(R.id.text_green)
        etBlue = root.findViewById(R.id.text_blue)
        etAlpha = root.findViewById(R.id.text_alpha)
        etRed.filters = arrayOf(MaxNumberFilter(0..255))
        etGreen.filters = arrayOf(MaxNumberFilter(0..255))
        etBlue.filters = arrayOf(MaxNumberFilter(0..255))
        // With alpha turned off, this field is disabled and the alpha bar is hidden, but
        // setCheckColor still copies the bar's alphaValue into each color.
        etAlpha.apply {
            isEnabled = builder.alphaEnabled
            filters = arrayOf(MaxDecimalFilter(range = 0.0..1.0))
        }

        val btnCancel: TextView = root.findViewById(R.id.color_cancel)
        val btnSure: TextView = root.findViewById(R.id.color_sure)
        val rvList = root.findViewById<RecyclerView>(R.id.color_list)

        btnSure.setText(builder.actionOkStringRes)
        btnSure.setTextColor(builder.actionOkStringColor)
        btnCancel.setOnClickListener {
            dismiss()
        }
        btnCancel.setText(builder.actionCancelStringRes)
        btnCancel.setTextColor(builder.actionCancelStringColor)
        btnSure.setOnClickListener {
            // Passes the very bean held by mCheckColor, which the alpha watcher may have changed
            // in place.
            mCheckColor.value?.let { builder.onColorSelected(it) }
            dismiss()
        }

        satBox.setBoxChangeListener {
            onChanging { bean ->
                val color = bean.copy()
                alphaBar.gradientColor = color
                color.alpha = alphaBar.alphaValue
                mCheckColor.value = color
            }
        }
        hueBar.setHueChangeListener {
            // The color is not built from pureHex here: the box gets the new background, and
            // whatever getCurrentColor then returns is copied and published.
            onChanging { pureHex, _ ->
                satBox.setBackground(pureHex)
                val color = satBox.getCurrentColor().copy()
                alphaBar.gradientColor = color
                color.alpha = alphaBar.alphaValue
                mCheckColor.value = color
            }
        }

        alphaBar.isVisible = builder.alphaEnabled
        alphaBar.setAlphaChangeListener {
            // Unlike the other two listeners, this one leaves gradientColor alone and only
            // replaces the alpha of the bean it receives.
            onChanging { value, bean ->
                val color = bean.copy(alpha = value)
                mCheckColor.value = color
            }
        }

        rvList.setNestedScrollingEnabled(false)
        // Row direction with wrapping, aligned to the start, so the swatches flow left to right
        // and break onto new rows.
        val manager = FlexboxLayoutManager(requireContext(), FlexDirection.ROW, FlexWrap.WRAP)
        manager.justifyContent = JustifyContent.FLEX_START
        manager.alignItems = AlignItems.FLEX_START
        rvList.layoutManager = manager

        // An empty builder list keeps the fifteen defaults; otherwise the defaults are dropped
        // entirely.
        if (builder.colorList.isNotEmpty()) {
            mColorList.clear()
            mColorList.addAll(builder.colorList)
        }
        val mAdapter = ColorAdapter(mColorList).apply {
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(position: Int, bean: ColorBean) {
                    // A copy is needed because setCheckColor overwrites the alpha of its argument,
                    // which would otherwise change the bean stored in the list.
                    setCheckColor(bean.copy())
                }
            })
        }
        rvList.adapter = mAdapter

        // Runs on every publish, from sliders, swatches or edits. The watchers are detached while
        // the fields are rewritten, so these setText calls do not trigger setCheckColor again; a
        // focused field gets its cursor moved to the end so typing can continue.
        mCheckColor.observe(this) { bean ->
            ivCheck.setImageDrawable(ColorDrawable(bean.color))

            removeWatcher()
            // Written without the '#' because the hex watcher adds it back before parsing.
            etHex.setText(bean.hex.trimStart('#'))
            if (etHex.isFocused) etHex.setSelection(etHex.text.length)
            etRed.setText(bean.red.toString())
            if (etRed.isFocused) etRed.setSelection(etRed.text.length)
            etGreen.setText(bean.green.toString())
            if (etGreen.isFocused) etGreen.setSelection(etGreen.text.length)
            etBlue.setText(bean.blue.toString())
            if (etBlue.isFocused) etBlue.setSelection(etBlue.text.length)
            // Locale.ROOT keeps the separator a dot, which the alpha watcher's toFloat can parse;
            // "0.##" shows at most two decimals, so 0.5 gives "0.5", 1.0 gives "1" and 0.333 gives
            // "0.33".
            etAlpha.setText(DecimalFormat("0.##", DecimalFormatSymbols(Locale.ROOT)).format(bean.alpha))
            if (etAlpha.isFocused) etAlpha.setSelection(etAlpha.text.length)

            addWatcher()
        }
    }

    /**
     * Builds new watcher objects on each call; the observer calls removeWatcher before this, so
     * there is never more than one watcher per field.
     */
    private fun addWatcher() {
        watcherHex = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val color = s.toString()
                // Acts only at exactly six characters: "FF80" is ignored, while "FF8000" becomes
                // fromHex("#FF8000"). Alpha digits are not accepted here.
                if (color.length == 6) setCheckColor(ColorBean.fromHex("#$color"))
            }
        }
        etHex.addTextChangedListener(watcherHex)

        watcherRed = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Each RGB watcher reads the other two fields, and an empty field counts as "0":
                // clearing red with green "128" and blue "255" gives fromRGB(0, 128, 255).
                val r = s.toString().ifEmpty { "0" }
                val g = etGreen.text.toString().ifEmpty { "0" }
                val b = etBlue.text.toString().ifEmpty { "0" }
                setCheckColor(ColorBean.fromRGB(r.toInt(), g.toInt(), b.toInt()))
            }
        }
        etRed.addTextChangedListener(watcherRed)

        watcherGreen = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val r = etRed.text.toString().ifEmpty { "0" }
                val g = s.toString().ifEmpty { "0" }
                val b = etBlue.text.toString().ifEmpty { "0" }
                setCheckColor(ColorBean.fromRGB(r.toInt(), g.toInt(), b.toInt()))
            }
        }
        etGreen.addTextChangedListener(watcherGreen)

        watcherBlue = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val r = etRed.text.toString().ifEmpty { "0" }
                val g = etGreen.text.toString().ifEmpty { "0" }
                val b = s.toString().ifEmpty { "0" }
                setCheckColor(ColorBean.fromRGB(r.toInt(), g.toInt(), b.toInt()))
            }
        }
        etBlue.addTextChangedListener(watcherBlue)

        watcherAlpha = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val a = s.toString().ifEmpty { "0" }
                // Does not call setCheckColor or publish anything. It changes the alpha of the
                // current bean in place and repaints only the preview, so the text fields are left
                // as typed; the bean takes whatever alphaValue the bar holds after the assignment.
                mCheckColor.value?.let { bean ->
                    alphaBar.alphaValue = a.toFloat()
                    bean.alpha = alphaBar.alphaValue
                    ivCheck.setImageDrawable(ColorDrawable(bean.color))
                }
            }
        }
        etAlpha.addTextChangedListener(watcherAlpha)
    }

    /**
     * The null checks cover calls made before addWatcher has ever run.
     */
    private fun removeWatcher() {
        watcherHex?.let { etHex.removeTextChangedListener(it) }
        watcherRed?.let { etRed.removeTextChangedListener(it) }
        watcherGreen?.let { etGreen.removeTextChangedListener(it) }
        watcherBlue?.let { etBlue.removeTextChangedListener(it) }
        watcherAlpha?.let { etAlpha.removeTextChangedListener(it) }
    }

    /**
     * Changes the alpha of the argument to the alpha bar's value before publishing, so callers
     * pass copies or newly built beans. Publishing then triggers the observer, which rewrites all
     * the text fields.
     */
    fun setCheckColor(color: ColorBean) {
        satBox.setCurrentColor(color)
        hueBar.thumbColor = color
        alphaBar.gradientColor = color
        color.alpha = alphaBar.alphaValue
        mCheckColor.value = color
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is shown without a dialog, so the behavior is only set
        // when one exists.
        val dialog = dialog
        if (dialog != null) {
            dialog as BottomSheetDialog?
            // 固定为展开状态，不可隐藏和拖动
            val behavior = dialog!!.behavior
            behavior.isHideable = false
            behavior.isDraggable = false
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
