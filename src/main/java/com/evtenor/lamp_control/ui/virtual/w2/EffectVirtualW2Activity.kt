/*
 * Runs an editor for a 32-by-64 LED effect preview whose layers are kept in mLayers, with index 0
 * shown as the back layer and index 1 as the front one. Starting data comes from intent extras.
 * updateLayout registers the panel region, builds the native EffectMultiple and adds the first
 * layer. Posting an index to mCurrentLayer restyles the two layer rows and rebuilds the parameter
 * panel in updateLayerViews. Each control in that panel writes into the layer's own property
 * object, then hands the layer to a view model or straight to the effect, while onStart, onStop
 * and onDestroy resume, pause and release the effect.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Switch
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.view.longClicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import com.evtenor.lamp_control.model.CheckData
import com.evtenor.lamp_control.model.ImageItem
import com.evtenor.lamp_control.model.ImageType
import com.evtenor.lamp_control.model.LayerData
import com.evtenor.lamp_control.model.TextDirect
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.view.AmountView
import com.evtenor.lamp_control.viewmodel.w2.CommonW2Model
import com.evtenor.lamp_control.viewmodel.w2.EffectW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.GifW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ImageW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.TextW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.VideoW2ViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.helper.BitmapHelper
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.other.NameLengthFilter
import com.zenmevel.common.view.FullyGridLayoutManager
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.constants.EffectParam
import com.zenmevel.ledeffects.model.Blend
import com.zenmevel.ledeffects.model.ScrollDirect
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.ledeffects.property.AttriBoolean
import com.zenmevel.ledeffects.property.AttriColor
import com.zenmevel.ledeffects.property.AttriColors
import com.zenmevel.ledeffects.property.AttriFile
import com.zenmevel.ledeffects.property.AttriFloat
import com.zenmevel.ledeffects.property.AttriFont
import com.zenmevel.ledeffects.property.AttriImage
import com.zenmevel.ledeffects.property.AttriInput
import com.zenmevel.ledeffects.property.AttriInt
import com.zenmevel.ledeffects.property.AttriSelect
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.slimadapter.SlimAdapter

import io.reactivex.rxjava3.functions.Consumer

import net.csdn.roundview.RoundView

import java.io.File
import java.util.concurrent.TimeUnit

import kotlin.math.max

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The binding type and layout resource passed to BaseVBActivity must match, since every view used
 * below is reached through mBinding.
 */
class EffectVirtualW2Activity :
    BaseVBActivity<ActivityEffectW2Binding>(R.layout.activity_effect_w2) {

    /**
     * Intent extras for the starting layer. When layType is missing, mTypeNum stays -1, which
     * updateLayout treats as "no starting layer": nothing is added to mLayers and no selection is
     * posted.
     */
    private val mType by extraString("layName")
    private val mTypeNum by extraInt("layType", -1)

    /**
     * Null before createEffect and again after onDestroy. Every use goes through ?. so that calls
     * made in those windows do nothing rather than fail.
     */
    var mEffect: EffectMultiple? = null
    var mInputJob: Job? = null
    /**
     * Read by createEffect, updateEffect and the blend button. It is assigned in initListener from
     * the layBlend extra, and reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var mBlendMode: Blend
    /**
     * Index 0 is the back layer shown on effectBackLl and index 1 the front layer. The
     * mCurrentLayer observer reads index 0 directly, so a selection should only be posted once a
     * layer exists, as updateLayout does.
     */
    val mLayers = ArrayList<LayerData>()

    /**
     * Also sets the frame rate handed to the image model: 1000 / 50 gives 20 frames per second.
     */
    private var mInterval: Int = 50 //刷新间隔，单位毫秒

    /**
     * One proxy each for the whole activity. Every rebuild of the image grid or colour list reuses
     * them, and imageGallery and showColorPicker read them again after the rows are built.
     */
    private val mPhotoProxy by lazy { AdapterProxy<SlimAdapter, ImageItem>() }
    private val mColorProxy by lazy { AdapterProxy<SlimAdapter, CheckData>() }

    /**
     * Selected layer index, 0 or 1. It starts with no value, so its observer does nothing until
     * updateLayout or a layer click posts one.
     */
    var mCurrentLayer = MutableLiveData<Int>()
    /**
     * Preview mode. The starting value 2 draws LEDs with no node shape, 1 draws them as circles,
     * and the preview button flips between the two.
     */
    var mCurrentMode = MutableLiveData(2)

    /**
     * Each getter indexes a fresh list from getViewModelList, so these positions must follow that
     * list's order. ViewModelProvider returns the same instance per class for this activity, so
     * building the list again does not create new models.
     */
    internal val effectModel: EffectW2ViewModel by lazy { getViewModelList()[0] as EffectW2ViewModel }
    internal val imageModel: ImageW2ViewModel by lazy { getViewModelList()[1] as ImageW2ViewModel }
    internal val gifModel: GifW2ViewModel by lazy { getViewModelList()[2] as GifW2ViewModel }
    internal val videoModel: VideoW2ViewModel by lazy { getViewModelList()[3] as VideoW2ViewModel }
    internal val textModel: TextW2ViewModel by lazy { getViewModelList()[4] as TextW2ViewModel }

    /**
     * The order is fixed as effect, image, gif, video, text, because the lazy properties above
     * cast by position.
     */
    override fun getViewModelList(): List<CommonW2Model> {
        return listOf(
            ViewModelProvider(this)[EffectW2ViewModel::class.java],
            ViewModelProvider(this)[ImageW2ViewModel::class.java],
            ViewModelProvider(this)[GifW2ViewModel::class.java],
            ViewModelProvider(this)[VideoW2ViewModel::class.java],
            ViewModelProvider(this)[TextW2ViewModel::class.java]
        )
    }

    /**
     * The title is set first. updateLayout then builds the grid, the region, the effect and any
     * starting layer.
     */
    override fun initData() {
        initTitle(getString(R.string.effect_title))
        updateLayout()
    }

    override fun initListener() {
        // Keeps the display on while this window is visible, so a running preview is not
        // interrupted by the screen timing out.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // When the extra is missing, -1 is handed to Blend.getBlend. The result must exist before
        // anything reads mBlendMode.
        val blendMode = intent.extraInt("layBlend", -1)
        mBlendMode = Blend.getBlend(blendMode)
        mBinding.apply {
            effectZoom.updateBackground()
            // the selected layer is edited (its effect picked again), the other one selected; the
            // front layer is added when there is none
            effectBackLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(EffectVirtualW2ActivityLayerZeroClickConsumer<Unit>(effectBackLl, this@EffectVirtualW2Activity, mBinding), EffectVirtualW2ActivityErrorConsumer2)
            // Each tap stream is throttled with throttleFirst. The first tap in a one-second
            // window passes and the rest are dropped, so a double tap does not add or switch
            // layers twice.
            effectFrontLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(EffectVirtualW2ActivityAddLayerClickConsumer<Unit>(effectFrontLl, this@EffectVirtualW2Activity, mBinding), EffectVirtualW2ActivityErrorConsumer4)
            // The handler returns true, so the long press is reported as consumed.
            effectFrontLl.longClicks { true }
                .throttleFirst(3000, TimeUnit.MILLISECONDS)
                .subscribe(Consumer {
                    // Only the front layer can be removed. With a single layer the long press does
                    // nothing, and the 3-second throttle allows at most one removal per press.
                    // Selection moves to 0 first so the panel is rebuilt for the remaining layer,
                    // then updateEffect sends the shortened list.
                    if (mLayers.size > 1) {
                        mLayers.removeAt(1)

                        //更新界面信息
                        mCurrentLayer.value = 0

                        updateEffect()
                    }
                }, Consumer {})
            // Shows the blend taken from the extra before any tap changes it.
            effectBlend.text = mBlendMode.title
            effectBlendLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(Consumer {
                    //修改混合模式
                    if (mLayers.size <= 1) return@Consumer

                    // A tap with only one layer leaves the blend unchanged. Otherwise the blend
                    // steps to the next Blend entry and wraps: with four entries, ordinal 3
                    // returns to 0 and ordinal 1 moves to 2.
                    var index = mBlendMode.ordinal

                    if (index >= Blend.entries.size - 1) {
                        index = 0
                    } else {
                        index += 1
                    }
                    mBlendMode = Blend.entries[index]

                    effectBlend.text = mBlendMode.title
                    // Only the native effect is told here. The next updateEffect call also passes
                    // the new mBlendMode to the view model.
                    mEffect?.setBlend(mBlendMode)
                }, Consumer {})
            effectPreview.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(Consumer {
                    // A value of 2 becomes 1, and anything else becomes 2, so a null value also
                    // lands on 2.
                    mCurrentMode.value = conditionIf(mCurrentMode.value == 2, 1, 2)
                }, Consumer {})
            effectExport.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(EffectVirtualW2ActivitySaveSceneClickConsumer<Unit>(effectExport, this@EffectVirtualW2Activity), EffectVirtualW2ActivityErrorConsumer10)

            // Runs on every selection change. Both hint labels are refreshed from mLayers, and the
            // front hint shows the "none" string while only one layer exists. The chosen row then
            // gets the accent styling, the other row the light one, and the parameter panel is
            // rebuilt for the chosen layer.
            mCurrentLayer.observe(lifecycleOwner) {
                effectBackHint.text = mLayers[0].title

                effectFrontHint.text =
                    if (mLayers.size <= 1) getString(R.string.effect_label_none)
                    else mLayers[1].title

                // A null value still refreshes the hint labels above but changes no styling and
                // leaves the panel as it was.
                if (it == null) return@observe

                when (it) {
                    0 -> {
                        // 选中图层0
                        effectBackLl.setBackgroundResource(ResConst.whiteR5_accent)
                        effectBack.setTextColor(ResConst.accent)
                        effectBackHint.setTextColor(ResConst.accent)
                        effectBackArrow.setColorFilter(ResConst.accent, PorterDuff.Mode.SRC_IN)

                        effectFrontLl.setBackgroundResource(ResConst.whiteR5_df)
                        effectFront.setTextColor(ResConst.light)
                        effectFrontHint.setTextColor(ResConst.light)
                        effectFrontArrow.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)

                        updateLayerViews(mLayers[0])
                    }

                    1 -> {
                        effectBackLl.setBackgroundResource(ResConst.whiteR5_df)
                        effectBack.setTextColor(ResConst.light)
                        effectBackHint.setTextColor(ResConst.light)
                        effectBackArrow.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)

                        effectFrontLl.setBackgroundResource(ResConst.whiteR5_accent)
                        effectFront.setTextColor(ResConst.accent)
                        effectFrontHint.setTextColor(ResConst.accent)
                        effectFrontArrow.setColorFilter(ResConst.accent, PorterDuff.Mode.SRC_IN)

                        // Selecting the front slot while no front layer exists passes null, which
                        // empties the panel, because updateLayerViews returns right after removing
                        // its views.
                        updateLayerViews(
                            if (mLayers.size > 1) mLayers[1] else null
                        )
                    }
                }
            }
            // LiveData delivers the starting value 2 as soon as this is observed, so the preview
            // begins with no node shape.
            mCurrentMode.observe(lifecycleOwner) {
                if (it == null) return@observe

                when (it) {
                    1 -> {
                        effectView.setNodeShape(Shape.CIRCLE)

                        effectPreview.setTextColor(ResConst.white)
                        effectPreview.setBackgroundResource(ResConst.accentR5)
                    }

                    2 -> {
                        effectView.setNodeShape(Shape.NONE)

                        effectPreview.setTextColor(ResConst.light)
                        effectPreview.setBackgroundResource(ResConst.dfR5)
                    }
                }
            }
            // Back press finishes the activity from a coroutine on lifecycleScope.
            handleBackPressed {
                lifecycleScope.launch {
                    finish()
                }
            }
        }
    }

    /**
     * Sets the preview to 32 by 64. This matches the EffectMultiple size in createEffect and the
     * sizes passed to the image and text models.
     */
    private fun updateLayout() {
        mBinding.effectView.updateSize(32, 64)
        // Posted so the zoom reset runs after the view has been laid out at its new size.
        mBinding.effectView.post {
            mBinding.effectZoom.realZoomTo(1F, true)
        }
        // The port config describes two 32-by-32 panels, the second starting at y 32, which
        // together fill the 32-by-64 grid.
        effectModel.addRegion(
            LayoutData(
                portConfig = "[{\"pNum\":1,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FAE6E6\",\"pWay\":0,\"startX\":0,\"startY\":0},{\"pNum\":2,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FADCF0\",\"pWay\":0,\"startX\":0,\"startY\":32}]"
            ), mBinding
        )
        // Must run before the starting layer is built, because createSingle needs the effect.
        // Without it the layer's pointer would fall back to 0L.
        createEffect()
        if (mTypeNum > -1) {
            mLayers += LayerData(
                mType,
                mTypeNum,
                mEffect?.createSingle(mTypeNum) ?: 0L,
                params = EffectParam.getParams(mTypeNum)
            )

            // The effect gets the layer list first. Selecting 0 then styles the back row and
            // builds its controls.
            updateEffect()
            mCurrentLayer.value = 0
        }
    }

    /**
     * Builds the native effect for the 32-by-64 grid, then applies the createMultiple pointer, the
     * refresh interval and the blend. Every LED update launches EffectColorSync on lifecycleScope.
     * The mEffect?.let guard means no sync starts once onDestroy has cleared the field.
     */
    private fun createEffect() {
        val multiple = EffectMultiple(32, 64).apply {
            setCurrentPointer(createMultiple())
            setUpdateInterval(mInterval)  //重设刷新间隔
            setBlend(mBlendMode) //重设混合模式
            setOnUpdateListener {
                onLedUpdate {
                    lifecycleScope.launch {
                        mEffect?.let { EffectColorSync(this@EffectVirtualW2Activity, mBinding).run() }
                    }
                }
            }
        }
        mEffect = multiple
        // Updating starts right away. onStart later restarts it only when isRunning reports false.
        multiple.startUpdate()
    }

    /**
     * Sends the current blend, the effect and the whole layer list through the effect view model.
     * Does nothing before createEffect or after onDestroy. Called after a layer is added in
     * updateLayout and after the front layer is removed.
     */
    fun updateEffect() {
        val effect = mEffect ?: return

        effectModel.updateLayer(mBlendMode, effect, mLayers)
    }

    /**
     * Rebuilds the parameter panel for one layer. All rows are removed and the padding zeroed
     * first, so a null layer or one with no parameters leaves a blank, unpadded panel. Each
     * property becomes one inflated row. Its listener writes the new value into that same property
     * object, then pushes the layer through the method chosen by the property's type code.
     */
    fun updateLayerViews(layer: LayerData?) {
        mBinding.effectParam.apply {
            removeAllViews()
            setPadding(0, 0, 0, 0)
            layer ?: return
            val params = layer.params ?: return
            if (params.isEmpty()) return

            val padding = DensityUtil.dp2px(10f)
            // A 10 dp bottom padding is added only when at least one row follows. The other three
            // sides stay 0 from the reset above.
            setPadding(paddingLeft, paddingTop, paddingRight, padding)
            params.forEach { property ->
                when (property) {
                    is AttriInt -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_seek, this, false).apply {
                                ViewCompat.requireViewById<TextView>(this, R.id.lay_label).text =
                                    property.title
                                // The value is committed only when the finger lifts, so a drag
                                // sends one update rather than one per step. SeekBar.setMin exists
                                // only from API 26, so on older systems the bar starts at 0
                                // whatever property.min holds.
                                ViewCompat.requireViewById<SeekBar>(this, R.id.lay_seek).apply {
                                    max = property.max
                                    progress = property.value
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        min = property.min
                                    }
                                    onSeekBarChangeListener {
                                        onStopTrackingTouch { seek ->
                                            property.value = seek.progress
                                            // Type codes for this row: 0 rebuilds the layer
                                            // through updateParam, 1 updates the scroll settings
                                            // and 2 the transition settings. Any other code stores
                                            // the value without pushing it.
                                            when (property.type) {
                                                0 -> buildParam(layer)
                                                1 -> scrollParam(layer)
                                                2 -> transParam(layer)
                                            }
                                        }
                                    }
                                }
                            }.also { addView(it) }
                    }

                    is AttriFloat -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_seek, this, false).apply {
                                ViewCompat.requireViewById<TextView>(this, R.id.lay_label).text =
                                    property.title
                                // Built the same way as the integer row, except that only codes 0
                                // (build) and 1 (scroll) push the change. Any other code only
                                // stores the value.
                                ViewCompat.requireViewById<SeekBar>(this, R.id.lay_seek).apply {
                                    max = property.max
                                    progress = property.value
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                        min = property.min
                                    }
                                    onSeekBarChangeListener {
                                        onStopTrackingTouch { seek ->
                                            property.value = seek.progress
                                            when (property.type) {
                                                0 -> buildParam(layer)
                                                1 -> scrollParam(layer)
                                            }
                                        }
                                    }
                                }
                            }.also { addView(it) }
                    }

                    is AttriBoolean -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_switch, this, false).apply {
                                ViewCompat.requireViewById<TextView>(this, R.id.lay_label).text =
                                    property.title
                                ViewCompat.requireViewById<Switch>(this, R.id.lay_switch).apply {
                                    isChecked = property.value
                                    // A switch pushes on every toggle rather than on release.
                                    // Codes 0 to 3 choose build, text, transition or scroll, and
                                    // any other code only stores the value.
                                    setOnCheckedChangeListener { _, ischeck ->
                                        property.value = ischeck
                                        when (property.type) {
                                            0 -> buildParam(layer)
                                            1 -> textParam(layer)
                                            2 -> transParam(layer)
                                            3 -> scrollParam(layer)
                                        }
                                    }
                                }
                            }.also { addView(it) }
                    }

                    is AttriFile -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_click, this, false).apply {
                                val file = ViewCompat.requireViewById<TextView>(this, R.id.file)
                                // An empty value shows the "no file" string for GIF or video. A
                                // non-empty value shows a fixed default name, not the stored path.
                                // Any other type code shows the property title.
                                val value = property.optValue()
                                val text = when (property.type) {
                                    0 -> if (value.isEmpty()) getString(R.string.gif_empty)
                                    else "默认文件.gif"

                                    1 -> if (value.isEmpty()) getString(R.string.video_empty)
                                    else "默认视频.mp4"

                                    else -> property.title
                                }
                                file.text = text
                                val fileFl = ViewCompat.requireViewById<FrameLayout>(this, R.id.file_fl)
                                // Code 0 opens the GIF picker and code 1 the video picker. Both
                                // receive the label so it can show the picked file's name, and
                                // other codes ignore taps.
                                fileFl.setOnClickListener { _ ->
                                    when (property.type) {
                                        0 -> gifParam(layer, file)
                                        1 -> videoParam(layer, file)
                                    }
                                }
                            }.also { addView(it) }
                    }

                    is AttriInput -> {
                        (LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_input, this, false) as EditText).apply {
                            // The listener is attached after setText, so filling the box does not
                            // push an update. Input is capped by NameLengthFilter(200). After
                            // that, every edit, including each keystroke, stores the text and
                            // launches textParam.
                            setText(property.optValue())
                            filters = arrayOf(NameLengthFilter(200))
                            doAfterTextChanged { input ->
                                property.putValue(input?.toString().orEmpty())
                                textParam(layer)
                            }
                        }.also { addView(it) }
                    }

                    is AttriFont -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_font, this, false).apply {
                                // Every rebuild of this row caps the font slider at 64 and keeps
                                // the stored size within 8 and that cap.
                                property.max = 64.coerceAtLeast(8)
                                // Example: a stored 100 becomes 64 and a stored 4 becomes 8. The
                                // clamped value is written back before the hint and slider read
                                // it.
                                property.putValue(property.optValue().toInt().coerceIn(8, property.max))
                                val fontHint =
                                    ViewCompat.requireViewById<TextView>(this, R.id.font_hint).apply {
                                        text = property.optValue().toInt().toString()
                                    }
                                ViewCompat.requireViewById<SeekBar>(this, R.id.font).apply {
                                    max = property.max
                                    progress = property.optValue().toInt()
                                    onSeekBarChangeListener {
                                        // Dragging updates the stored value and the label live,
                                        // but textParam runs only on release, so text is rebuilt
                                        // once per drag.
                                        onProgressChanged { _, value, _ ->
                                            property.putValue(value)
                                            fontHint.text = value.toString()
                                        }
                                        onStopTrackingTouch { textParam(layer) }
                                    }
                                }
                            }.also { addView(it) }
                    }

                    is AttriSelect -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_select, this, false).apply {
                                ViewCompat.requireViewById<TextView>(this, R.id.select_hint).text =
                                    property.title
                                val selectText = ViewCompat.requireViewById<TextView>(this, R.id.select)
                                // The stored value is an ordinal of ImageType, TextDirect or
                                // ScrollDirect, chosen by type codes 0, 1 and 2. Other codes show
                                // an empty label and ignore taps.
                                selectText.text = when (property.type) {
                                    0 -> ImageType.getType(property.value).title
                                    1 -> TextDirect.getDirect(property.value).title
                                    2 -> ScrollDirect.getDirect(property.value).title
                                    else -> ""
                                }
                                val selectLl = ViewCompat.requireViewById<LinearLayout>(this, R.id.select_ll)
                                selectLl.setOnClickListener { _ ->
                                    when (property.type) {
                                        0 -> {
                                            val entries = ImageType.entries
                                            val index =
                                                entries.indexOfFirst { property.value == it.ordinal }
                                            // indexOfFirst gives -1 when the stored value matches
                                            // no ordinal. The picked position is stored as the new
                                            // value, which equals the ordinal because items are
                                            // listed in entries order. The label is updated and
                                            // the image settings are rebuilt.
                                            this@EffectVirtualW2Activity.showListDialog(
                                                index = index,
                                                items = entries.map { it.title }
                                            ) { position, hint ->
                                                property.putValue(position)
                                                selectText.text = hint
                                                imageParam(layer)
                                            }
                                        }

                                        1 -> {
                                            val entries = TextDirect.entries
                                            val index =
                                                entries.indexOfFirst { property.value == it.ordinal }
                                            // Same flow for text direction; the choice is pushed
                                            // through textParam.
                                            this@EffectVirtualW2Activity.showListDialog(
                                                index = index,
                                                items = entries.map { it.title }
                                            ) { position, hint ->
                                                property.putValue(position)
                                                selectText.text = hint
                                                textParam(layer)
                                            }
                                        }

                                        2 -> {
                                            val entries = ScrollDirect.entries
                                            val index =
                                                entries.indexOfFirst { property.value == it.ordinal }
                                            // Same flow for scroll direction; the choice is pushed
                                            // through scrollParam.
                                            this@EffectVirtualW2Activity.showListDialog(
                                                index = index,
                                                items = entries.map { it.title }
                                            ) { position, hint ->
                                                property.putValue(position)
                                                selectText.text = hint
                                                scrollParam(layer)
                                            }
                                        }
                                    }
                                }
                            }.also { addView(it) }
                    }

                    is AttriColor -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_color, this, false).apply {
                                ViewCompat.requireViewById<TextView>(this, R.id.color_hint).text =
                                    property.title
                                val colorView = ViewCompat.requireViewById<View>(this, R.id.color)
                                // Color.parseColor throws IllegalArgumentException for a string it
                                // cannot read, so the stored value must be a colour string such as
                                // #RRGGBB.
                                val parseColor = Color.parseColor(property.optValue())
                                colorView.setBackgroundColor(parseColor)
                                colorView.clicks()
                                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                                    .subscribe(Consumer {
                                        // The picker opens with alpha disabled and parseColor as
                                        // its checked colour. A pick stores the hex, repaints the
                                        // swatch and rebuilds the transition settings.
                                        ColorPickerDialog.Builder()
                                            .setButtonOkColor(ResConst.accent)
                                            .setCheckColor(parseColor)
                                            .setAlphaEnable(false)
                                            .setOnColorSelected { bean ->
                                                property.putValue(bean.hex)
                                                colorView.setBackgroundColor(Color.parseColor(bean.hex))
                                                transParam(layer)
                                            }.create().show(supportFragmentManager, "color_picker")
                                    }, Consumer {})
                            }.also { addView(it) }
                    }

                    is AttriImage -> {
                        (LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_list, this, false) as RecyclerView).apply {
                            // A five-column grid holding at most five slots. A slot with no bitmap
                            // acts as the add button and is the only slot without a delete icon.
                            isNestedScrollingEnabled = false
                            layoutManager = FullyGridLayoutManager(baseContext, 5)
                            val list = property.value
                            mPhotoProxy.adapter = SlimAdapter
                                .creator().register<ImageItem>(R.layout.item_image_grid) { jector, bean, i ->
                                    jector.visibility(
                                        R.id.image_del,
                                        if (bean.bitmap == null) View.GONE else View.VISIBLE
                                    )
                                    jector.with<ImageView>(R.id.image_img) {
                                        if (bean.bitmap != null) it.setImageBitmap(bean.bitmap)
                                        else it.setImageResource(R.mipmap.icon_photo)
                                    }
                                    jector.clicked(R.id.image_del) {
                                        // Removes slot i from both the grid and the property's
                                        // bitmap list. The indexes line up because this code and
                                        // imageGallery keep the add slot last. An add slot is
                                        // appended only if fewer than five slots remain and none
                                        // exists. Example: five images, delete one, gives four
                                        // images plus a new add slot. Three images and an add
                                        // slot, delete one, gives two images and the same add
                                        // slot.
                                        mPhotoProxy.removeAt(i)
                                        list.removeAt(i)
                                        if (mPhotoProxy.size < 5) {
                                            val findNull =
                                                mPhotoProxy.list.any { item -> item.bitmap == null }
                                            if (findNull) {
                                                this@register.notifyDataSetChanged()
                                                imageParam(layer)
                                                return@clicked
                                            }
                                            mPhotoProxy.add(ImageItem())
                                        }
                                        this@register.notifyDataSetChanged()
                                        imageParam(layer)
                                    }
                                    // A row tap only opens the gallery on the add slot. Image
                                    // slots react only to their delete icon.
                                    jector.clicked {
                                        if (bean.bitmap == null) {
                                            imageGallery(layer)
                                        }
                                    }
                                }.attachTo(this)
                            // Stored bitmaps fill the grid first, then one add slot follows if
                            // there is room, so a full set of five shows no add slot.
                            list.forEach {
                                mPhotoProxy.add(ImageItem(bitmap = it))
                            }
                            if (mPhotoProxy.size < 5) {
                                val findNull = mPhotoProxy.list.any { it.bitmap == null }
                                if (!findNull) mPhotoProxy.add(ImageItem())
                            }
                            mPhotoProxy.attachData()
                        }.also { addView(it) }
                    }

                    is AttriColors -> {
                        LayoutInflater.from(this@EffectVirtualW2Activity)
                            .inflate(R.layout.layout_effect_colors, this, false).apply {
                                val colors = property.optValue()
                                ViewCompat.requireViewById<AmountView>(this, R.id.size).apply {
                                    // The count control starts at the stored colour count.
                                    setCurrentValue(colors.size)
                                    onNumberChangeListener {
                                        onChanged { count ->
                                            val proxySize = mColorProxy.size
                                            // Resizes the list to the new count: surplus entries
                                            // are removed from the end and new ones are appended
                                            // as #FF0000. Example: three colours set to five
                                            // appends two reds, and set to one removes the last
                                            // two. The full hex list is then stored and pushed by
                                            // type code, 0 for transition and 1 for scroll.
                                            when {
                                                proxySize > count -> {
                                                    repeat(proxySize - count) {
                                                        mColorProxy.removeLast()
                                                    }
                                                }

                                                proxySize < count -> {
                                                    repeat(count - proxySize) {
                                                        mColorProxy.add(CheckData("#FF0000"))
                                                    }
                                                }
                                            }
                                            mColorProxy.notifyDataSetChanged()
                                            property.putValue(mColorProxy.list.map { data -> data.title })
                                            when (property.type) {
                                                0 -> transParam(layer)
                                                1 -> scrollParam(layer)
                                            }
                                        }
                                    }
                                }
                                ViewCompat.requireViewById<RecyclerView>(this, R.id.colors).apply {
                                    isNestedScrollingEnabled = false
                                    // Flexbox wraps the swatches into rows that start at the left.
                                    layoutManager = FlexboxLayoutManager(
                                        iContext,
                                        FlexDirection.ROW,
                                        FlexWrap.WRAP
                                    ).apply {
                                        justifyContent = JustifyContent.FLEX_START
                                        alignItems = AlignItems.FLEX_START
                                    }
                                    mColorProxy.adapter = SlimAdapter
                                        .creator().register<CheckData>(R.layout.item_custom_flex) { jector, bean, i ->
                                            jector.with<RoundView>(R.id.item_custom) {
                                                // The checked swatch gets a black outline and the
                                                // others a lighter one. Every swatch is filled with
                                                // its own hex.
                                                it.setStrokeColor(
                                                    conditionIf(
                                                        bean.check,
                                                        ResConst.black,
                                                        ResConst.lighter
                                                    )
                                                )
                                                it.setBackgroundColor(Color.parseColor(bean.title))
                                            }
                                            // A tap moves the single check mark to this swatch and
                                            // opens the picker. After a pick, the whole list is
                                            // stored and pushed exactly as after a count change.
                                            jector.clicked {
                                                mColorProxy.list.forEach { item ->
                                                    item.check = false
                                                }
                                                bean.check = true
                                                this@register.notifyDataSetChanged()
                                                showColorPicker(bean, i) {
                                                    property.putValue(mColorProxy.list.map { item -> item.title })
                                                    when (property.type) {
                                                        0 -> transParam(layer)
                                                        1 -> scrollParam(layer)
                                                    }
                                                }
                                            }
                                        }.attachTo(this)
                                    // The stored colours are copied into the proxy's own list
                                    // before attachData binds it.
                                    val list = mColorProxy.list
                                    colors.forEach {
                                        list.add(CheckData(it))
                                    }
                                    mColorProxy.attachData()
                                }
                            }.also { addView(it) }
                    }
                }
            }
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the other param methods, which launch on
     * lifecycleScope. It sends the layer type, pointer and full parameter list straight to the
     * effect.
     */
    private fun buildParam(layer: LayerData) {
        mEffect?.updateParam(layer.type, layer.pointer, layer.params)
    }

    /**
     * Cropping keeps the 32:64 ratio of the grid. For an image, the compressed path is used when
     * one was made, else the cropped one; other media use realPath.
     */
    private fun imageGallery(layer: LayerData) {
        buildSystemModel(isCircleCrop = false, aspectRatioX = 32f, aspectRatioY = 64f)
            .callback {
                onResult { result ->
                    if (!result.isNullOrEmpty()) {
                        val first = result.first()
                        val path =
                            if (PictureMimeType.isHasImage(first.mimeType))
                                conditionIf(first.isCompressed, first.compressPath, first.cutPath)
                            else first.realPath
                        val bitmap = BitmapHelper.getImgFromSD(File(path), 160)
                        if (bitmap != null) {
                            // The loaded bitmap replaces the trailing add slot and is appended to
                            // the layer's second parameter, which must be an AttriImage or the
                            // cast throws. A new add slot follows while fewer than five slots
                            // exist. Example: four images plus an add slot becomes five images and
                            // no add slot.
                            mPhotoProxy.removeLast()
                            mPhotoProxy.add(ImageItem(bitmap = bitmap))
                            (layer.params[1] as AttriImage).value.add(bitmap)
                            if (mPhotoProxy.size < 5) {
                                mPhotoProxy.add(ImageItem())
                            }
                            mPhotoProxy.notifyDataSetChanged()
                            imageParam(layer)
                        }
                    }
                }
            }
    }

    /**
     * Image settings are rebuilt in a coroutine tied to this activity. 1000 / mInterval passes the
     * frame rate, which is 20 with the 50 ms interval.
     */
    private fun imageParam(layer: LayerData) {
        lifecycleScope.launch {
            mEffect?.run {
                imageModel.imageParam(32, 64, 1000 / mInterval, layer, this)
            }
        }
    }

    /**
     * Crop and compress are off so the file is used as picked. Only a GIF mime type is accepted:
     * the label changes to the file name before GifParamLoader starts, and any other type only
     * shows a toast.
     */
    private fun gifParam(layer: LayerData, hintView: TextView) {
        buildSystemModel(isCropEnable = false, isCompressEnable = false)
            .callback {
                onResult { result ->
                    if (!result.isNullOrEmpty()) {
                        val first = result.first()

                        val gif = PictureMimeType.isHasGif(first.mimeType)
                        if (gif) {
                            hintView.text = first.fileName
                            lifecycleScope.launch {
                                GifParamLoader(this@EffectVirtualW2Activity, first, layer).load()
                            }
                        } else {
                            showToast(R.string.gif_type_hint)
                        }
                    }
                }
            }
    }

    /**
     * Video checks run in order: file size first, then the longer side. The size limit is 200 *
     * 1024 * 1024 = 209,715,200 bytes. Example: a 2560×1440 clip under that size is refused
     * because 2560 > 1920. A 1920×1080 clip of 150 MiB goes to parseVideoParam with its sandbox
     * path.
     */
    private fun videoParam(layer: LayerData, hintView: TextView) {
        buildSystemModel(SelectMimeType.ofVideo(), isCropEnable = false, isCompressEnable = false)
            .callback {
                onResult { result ->
                    if (!result.isNullOrEmpty()) {
                        val first = result.first()
                        val video = PictureMimeType.isHasVideo(first.mimeType)
                        if (video) {
                            hintView.text = first.fileName

                            val width = first.width
                            val height = first.height
                            val size = first.size
                            val path = first.sandboxPath
                            val max = max(width, height)
                            if (size > 200 * 1024 * 1024) {
                                showToast(R.string.video_parse_max)
                            } else if (max > 1920) {
                                showToast(R.string.video_parse_size)
                            } else {
                                lifecycleScope.launch {
                                    parseVideoParam(path, layer)
                                }
                            }
                        } else {
                            showToast(R.string.video_type_hint)
                        }
                    }
                }
            }
    }

    /**
     * Text settings are rebuilt for the 32-by-64 grid in a coroutine. Being internal, it can also
     * be called from elsewhere in the module.
     */
    internal fun textParam(layer: LayerData) {
        lifecycleScope.launch {
            mEffect?.run {
                textModel.textParam(32, 64, layer, this)
            }
        }
    }

    /**
     * Edits one swatch in place: the picked hex is written into the CheckData, only that row is
     * redrawn, and onNext lets the caller store and push the new list.
     */
    private fun showColorPicker(item: CheckData, index: Int, onNext: () -> Unit) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(Color.parseColor(item.title))
            .setAlphaEnable(false)
            .setOnColorSelected {
                item.title = it.hex
                mColorProxy.notifyItemChanged(index)
                onNext()
            }.create().show(supportFragmentManager, "color_picker")
    }

    /**
     * Transition settings go through the effect view model; nothing happens once the effect is
     * gone.
     */
    private fun transParam(layer: LayerData) {
        lifecycleScope.launch {
            mEffect?.run {
                effectModel.updateTransParam(layer, this)
            }
        }
    }

    /**
     * Scroll settings go through the effect view model; nothing happens once the effect is gone.
     */
    private fun scrollParam(layer: LayerData) {
        lifecycleScope.launch {
            mEffect?.run {
                effectModel.updateScrollParam(layer, this)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Resumes updates that onStop paused. With a null effect the check gives null rather than
        // false, so nothing is started after onDestroy.
        if (mEffect?.isRunning == false) {
            mEffect?.startUpdate()
        }
    }

    override fun onStop() {
        super.onStop()

        // Stops frame updates while the activity is not visible.
        mEffect?.stopUpdate()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the native effect and clears the field, so later callbacks and coroutines that
        // read mEffect through ?. skip their work.
        mEffect?.destroy()
        mEffect = null
    }

}
