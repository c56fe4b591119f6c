/*
 * Previews scrolling text on a virtual 32×64 LED panel and offers to save it as a scene. Each
 * setting change (text, font size, direction, colour, colourful switch) calls getTextData. That
 * method has the view model render the text to a bitmap and slice it into frames stored in
 * mTextData. startUpdate then loops over those frames every mInterval ms. mTextData, mTextIndex
 * and mTextJob are shared between the rebuild and the playback loop, and mCurrentMode switches the
 * panel's node shape between circle (1) and none (2).
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.graphics.Color
import android.view.WindowManager
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTextW2Binding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.TextDirect
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.viewmodel.w2.TextW2ViewModel
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.other.NameLengthFilter
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.LayoutData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class TextVirtualW2Activity : BaseVBActivity<ActivityTextW2Binding>(R.layout.activity_text_w2) {

    /**
     * Counts frames shown since the last rebuild; playback takes it modulo the frame count, so it
     * wraps instead of needing a bounds check.
     */
    private var mTextIndex = 0
    private var mInterval = 50 //播放间隔，ms
    /**
     * The running playback loop; it is cancelled before every rebuild or restart so only one loop
     * writes to the panel.
     */
    private var mTextJob: Job? = null
    /**
     * The pending debounced text rebuild; replaced on each keystroke.
     */
    private var mInputJob: Job? = null
    /**
     * 1 shows round nodes, 2 shows no node shape; starts at 2, and the observer below applies the
     * change.
     */
    private val mCurrentMode = MutableLiveData(2)
    /**
     * Each element is one frame: the colours for every pixel of the panel at that step.
     */
    private val mTextData = mutableListOf<Array<Rgb>>()

    /**
     * Replaced with 32 in updateLayout, where the seek bar maximum is also set to 64.
     */
    private var mTextFont = 8
    private var isTextColorful = false
    private var mTextColor = Color.WHITE
    private var mTextDirect = TextDirect.RIGHT_TO_LEFT

    override fun getViewModelList(): List<TextW2ViewModel> {
        return mutableListOf(ViewModelProvider(this)[TextW2ViewModel::class.java])
    }

    override fun initData() {
        initTitle(getString(R.string.effect_title))
        updateLayout()
    }

    override fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) //保持屏幕常亮
        mBinding.apply {
            textZoom.updateBackground()

            textInput.filters = arrayOf(NameLengthFilter(200)) //限制字数
            textInput.doAfterTextChanged { text ->
                val content = text.toString()
                // Export is only possible while the input holds text.
                textExport.isEnabled = content.isNotEmpty()
                // Debounce: typing "ab" quickly cancels the job started for "a", so only "ab" is
                // rendered, 500 ms after the last keystroke.
                mInputJob?.cancel()
                mInputJob = lifecycleScope.launch {
                    delay(500)
                    if (isActive) getTextData(content) else {
                        mTextJob?.cancel()
                        textView.clear()
                    }
                }
            }

            // The hint follows the thumb live, but rendering waits for the touch to end so
            // dragging does not re-render at every step.
            textFont.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    mTextFont = progress
                    textFontHint.text = mTextFont.toString()
                }
                onStopTrackingTouch {
                    getTextData(mBinding.textInput.text.toString().orEmpty())
                }
            }

            textTrans.text = mTextDirect.title
            // throttleFirst drops any further clicks within 1 s of the first, so the dialog cannot
            // be opened twice.
            textTransLl.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The dialog preselects the current direction; the chosen index maps back into
                    // the same entries list.
                    val textDirectList = TextDirect.entries
                    showListDialog(
                        index = textDirectList.indexOf(mTextDirect),
                        items = textDirectList.map { it.title }
                    ) { index, item ->
                        mTextDirect = textDirectList[index]
                        textTrans.text = item
                        getTextData(mBinding.textInput.text.toString().orEmpty())
                    }
                }, Throwable::printStackTrace)

            textColor.setBackgroundColor(mTextColor)
            textColor.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Alpha is disabled, so the picked colour is always opaque on the panel.
                    ColorPickerDialog.Builder()
                        .setButtonOkColor(ResConst.accent)
                        .setCheckColor(mTextColor)
                        .setAlphaEnable(false)
                        .setOnColorSelected { bean ->
                            mTextColor = bean.color
                            textColor.setBackgroundColor(mTextColor)
                            getTextData(mBinding.textInput.text.toString().orEmpty())
                        }
                        .create()
                        .show(supportFragmentManager, "color_picker")
                }, Throwable::printStackTrace)

            textSwitch.setOnCheckedChangeListener { _, isChecked ->
                isTextColorful = isChecked
                getTextData(mBinding.textInput.text.toString().orEmpty())
            }

            textPreview.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    val mode = mCurrentMode.value
                    // Toggles between the two modes; a null value counts as "not 2" and so sets 2.
                    if (mode == 2) mCurrentMode.value = 1 else mCurrentMode.value = 2
                }, Throwable::printStackTrace)

            textExport.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Export needs rendered frames; it also switches back to mode 2 before the
                    // save dialog, and the activity closes once saving completes.
                    if (mTextData.isNotEmpty()) {
                        val mode = mCurrentMode.value
                        if (mode == 1) mCurrentMode.value = 2
                        showSaveGifScene("device", "文本", "scene") {
                            finishView()
                        }
                    }
                }, Throwable::printStackTrace)
        }

        // Restyles the panel and the preview button; values other than 1 and 2 leave both
        // unchanged.
        mCurrentMode.observe(lifecycleOwner) { mode ->
            if (mode == 1) {
                mBinding.textView.setNodeShape(Shape.CIRCLE)
                mBinding.textPreview.setTextColor(ResConst.white)
                mBinding.textPreview.setBackgroundResource(ResConst.accentR5)
            } else if (mode == 2) {
                mBinding.textView.setNodeShape(Shape.NONE)
                mBinding.textPreview.setTextColor(ResConst.light)
                mBinding.textPreview.setBackgroundResource(ResConst.dfR5)
            }
        }

        handleBackPressed { finishView() }
    }

    /**
     * Sizes the panel to 32 wide by 64 tall. The port config describes two 32×32 ports, the second
     * starting at startY 32, which together cover all 64 rows. The zoom reset is posted so it runs
     * after the view has been laid out.
     */
    private fun updateLayout() {
        mBinding.apply {
            textView.updateSize(32, 64)
            textView.post { textZoom.realZoomTo(1f, true) }
            val jsonStr =
                "[{\"pNum\":1,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FAE6E6\",\"pWay\":0,\"startX\":0,\"startY\":0},{\"pNum\":2,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FADCF0\",\"pWay\":0,\"startX\":0,\"startY\":32}]"
            getViewModelList()[0].addRegion(
                layout = LayoutData(
                    portConfig = jsonStr,
                ),
                binding = mBinding
            )
            textFont.max = 64
            mTextFont = 32
            textFont.progress = mTextFont
        }
    }

    /**
     * Empty text is ignored. Otherwise the running loop is cancelled, frames are rebuilt from the
     * current settings, and the index is reset to 0 so the new animation starts at its first
     * frame.
     */
    private fun getTextData(text: String) {
        if (text.isNotEmpty()) {
            lifecycleScope.launch {
                mTextJob?.cancel()
                val model = getViewModelList()[0]
                val text2Bitmap = model.parseText(
                    text = text,
                    textFont = mTextFont,
                    textColor = mTextColor,
                    isColorful = isTextColorful
                )
                val bitmap2ColorList = model.parseBitmap(
                    bitmap = text2Bitmap,
                    direct = mTextDirect,
                    screenWidth = 32,
                    screenHeight = 64,
                    offset = 0
                )
                mTextData.clear()
                mTextData.addAll(bitmap2ColorList)
                mTextIndex = 0
                startUpdate()
            }
        }
    }

    /**
     * Cancels any earlier loop before starting, so frames are never drawn by two loops at once.
     */
    private fun startUpdate() {
        mTextJob?.cancel()
        mTextJob = lifecycleScope.launch {
            while (isActive) {
                if (mTextData.isNotEmpty()) {
                    // For example, with 10 frames and mTextIndex 23 this shows frame 3; at 50 ms
                    // per step the panel runs at 20 frames per second.
                    val index = mTextIndex % mTextData.size
                    val colors = mTextData[index]
                    mBinding.textView.updateColor(colors)
                    mTextIndex++
                }
                // The loop also waits while mTextData is empty, so it keeps polling until frames
                // arrive.
                delay(mInterval.toLong())
            }
        }
    }

}
