/*
 * An activity that lets the user edit a list of colours and preview them in one of five playback
 * modes. mColorList holds the colours and is handed directly to the swatch list's adapter, so
 * changes show once the adapter is notified. mColorIndex marks the selected swatch, whose red,
 * green and blue values the three sliders show and rewrite. A number control grows the list with
 * black entries or trims it from the end, tapping a swatch opens a colour picker, and a list
 * dialog sets mModeIndex. After each change, startAnimation rebuilds the frame colours for
 * customAnime and restarts it.
 */
package com.evtenor.lamp_control.ui.virtual

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.customQ1
import com.evtenor.lamp_control.databinding.ActivityCustomQ1Binding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.helper.ColorHelper
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

class CustomVirtualQ1Activity : BaseVBActivity<ActivityCustomQ1Binding>(R.layout.activity_custom_q1) {

    /**
     * Selects both the label from customQ1() and the branch in startAnimation; only 0 to 4 have a
     * branch, so any other value leaves the preview paused.
     */
    private var mModeIndex = 0
    /**
     * Starts at -1, meaning no selection; initData sets it to 0, and the slider listeners use it
     * as a list index.
     */
    private var mColorIndex = -1
    private val mColorList = arrayListOf<ColorBean>()

    override fun initData() {
        initTitle(getString(R.string.custom_title))

        // Must run before the next line, which casts the adapter that initLayout installs.
        initLayout()

        (mBinding.customList.adapter as SlimAdapter).setDataList(mColorList)

        // Starts with one black entry so that index 0 exists for setSelectIndex and for mode 0,
        // which reads mColorList[0].
        mColorList.add(ColorBean.fromColor(Color.BLACK))
        setSelectIndex(0)
        // Shows the starting count of one.
        mBinding.customSize.setCurrentValue(mColorList.size)
        startAnimation()
    }

    override fun initListener() {
        with(mBinding) {
            // Shows the label for the current mode before any dialog opens.
            customMode.text = customQ1()[mModeIndex]
            // Only the first click in each second is passed on, so fast repeated taps open a
            // single dialog.
            customModeLl
                .clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    showListDialog(
                        index = mModeIndex,
                        items = customQ1()
                    ) { value, hex ->
                        mModeIndex = value
                        // The dialog callback gives the chosen index and its label text, which is
                        // shown as the mode name.
                        customMode.text = hex
                        startAnimation()
                    }
                }, {
                    // Errors in the click stream are printed.
                    it.printStackTrace()
                })

            customSize.onNumberChangeListener {
                onChanged { num ->
                    val size = mColorList.size
                    // Shrinking keeps the first num entries: with size 5 and num 3, dropLast
                    // removes 2.
                    if (size > num) {
                        val list = mColorList.dropLast(size - num)
                        mColorList.clear()
                        mColorList.addItems(list)
                        // If the selection falls off the end, it resets to 0. For example, index 4
                        // with 3 entries left gives 3 < 5.
                        if (mColorList.size < mColorIndex + 1) {
                            setSelectIndex(0)
                        } else {
                            setSelectIndex(mColorIndex)
                        }
                        startAnimation()
                    } else if (size < num) {
                        // Growing appends black entries; the selected index stays valid because
                        // entries are only added.
                        repeat(num - size) {
                            mColorList.add(ColorBean.fromColor(Color.BLACK))
                        }
                        // Re-selecting the same index refreshes the adapter so the new swatches
                        // appear.
                        setSelectIndex(mColorIndex)
                        startAnimation()
                    }
                }
            }

            customRed.onSeekBarChangeListener {
                onProgressChanged { _, value, _ ->
                    customRedValue.text = value.toString()
                    // Writes the selected entry from the new value plus the other two sliders'
                    // current progress, and redraws only that swatch.
                    mColorList[mColorIndex] =
                        ColorBean.fromRGB(
                            value,
                            customGreen.progress,
                            customBlue.progress
                        )
                    (customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
                }
                // The preview restarts only when the drag ends, not on every progress step.
                onStopTrackingTouch { startAnimation() }
            }

            customGreen.onSeekBarChangeListener {
                onProgressChanged { _, value, _ ->
                    customGreenValue.text = value.toString()
                    mColorList[mColorIndex] =
                        ColorBean.fromRGB(
                            customRed.progress,
                            value,
                            customBlue.progress
                        )
                    (customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
                }
                onStopTrackingTouch { startAnimation() }
            }

            customBlue.onSeekBarChangeListener {
                onProgressChanged { _, value, _ ->
                    customBlueValue.text = value.toString()
                    mColorList[mColorIndex] =
                        ColorBean.fromRGB(
                            customRed.progress,
                            customGreen.progress,
                            value
                        )
                    (customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
                }
                onStopTrackingTouch { startAnimation() }
            }
        }
    }

    private fun initLayout() {
        mBinding.customList.apply {
            // Turns off the list's own nested scrolling.
            isNestedScrollingEnabled = false
            // Flexbox rows wrap swatches onto new lines, packed to the start.
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).also {
                it.justifyContent = JustifyContent.FLEX_START
                it.alignItems = AlignItems.FLEX_START
            }
            adapter = SlimAdapter.creator().apply {
                register<ColorBean>(R.layout.item_custom_flex) { jector, bean, index ->
                    jector.with<RoundView>(R.id.item_custom) {
                        // The selected swatch gets a black stroke and the others a lighter one;
                        // setSelectIndex redraws every swatch, so the old highlight is cleared.
                        it.setStrokeColor(
                            conditionIf(mColorIndex == index, ResConst.black, ResConst.lighter)
                        )
                        it.setBackgroundColor(bean.color)
                    }
                    jector.clicked {
                        // Selecting first updates the sliders and highlight before the picker
                        // opens.
                        setSelectIndex(index)
                        showColorPicker(bean, index)
                    }
                }
            }.attachTo(this)
        }
    }

    /**
     * Opens a picker preset to the swatch's colour with alpha disabled; the chosen colour replaces
     * the entry at index, then selection and preview are refreshed.
     */
    private fun showColorPicker(item: ColorBean, index: Int) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(item.color)
            .setAlphaEnable(false)
            .setOnColorSelected { newColor: ColorBean ->
                mColorList[index] = newColor
                setSelectIndex(index)
                startAnimation()
            }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    /**
     * The index must be within mColorList, or the get below throws.
     */
    private fun setSelectIndex(index: Int) {
        mColorIndex = index
        with(mBinding) {
            (customList.adapter as SlimAdapter).notifyDataSetChanged()
            // Read before moving the sliders, whose listeners rewrite this entry
            val bean = mColorList[index]
            customRed.progress = bean.red
            customGreen.progress = bean.green
            customBlue.progress = bean.blue
        }
    }

    // Builds the frame colours for the selected mode and restarts the preview
    private fun startAnimation() {
        // Runs on lifecycleScope, so it is tied to the activity's lifecycle.
        lifecycleScope.launch {
            // Pauses before the colour list is replaced.
            mBinding.customAnime.pauseAnimation()
            when (mModeIndex) {
                // Mode 0 shows only the first colour. Each mode passes its own value to
                // startAnimation: 5000, 100, 50, 40 or 100.
                0 -> {
                    mBinding.customAnime.setColorList(listOf(mColorList[0].color))
                    mBinding.customAnime.startAnimation(5000)
                }

                1 -> {
                    // Mode 1 steps through the colours directly in list order.
                    mBinding.customAnime.setColorList(mColorList.map { it.color })
                    mBinding.customAnime.startAnimation(100)
                }

                // Mode 2 holds each colour for 10 frames, then blends towards the next colour with
                // an 11-step gradient.
                2 -> {
                    val colors = mutableListOf<Int>()
                    for (i in mColorList.indices) {
                        // The modulo wraps the last colour back to the first; with a single colour
                        // it blends into itself.
                        val nextIndex = (i + 1) % mColorList.size
                        val color1 = mColorList[i].color
                        val color2 = mColorList[nextIndex].color
                        for (m in 0 until 10) {
                            colors.add(color1)
                        }
                        colors.addAll(ColorHelper.generateGradientColors(color1, color2, 11))
                        // Drops the last gradient entry, so each colour adds 10 held frames plus
                        // the gradient without its final entry.
                        colors.removeAt(colors.lastIndex)
                    }
                    mBinding.customAnime.setColorList(colors)
                    mBinding.customAnime.startAnimation(50)
                }

                // Mode 3 fades each colour in from grey #999999, holds it for 10 frames, then
                // fades back to grey.
                3 -> {
                    val colors = mutableListOf<Int>()
                    for (i in mColorList.indices) {
                        colors.addAll(ColorHelper.generateGradientColors(ColorBean.fromHex("#999999").color, mColorList[i].color, 10))
                        repeat(10) {
                            colors.add(mColorList[i].color)
                        }
                        colors.addAll(ColorHelper.generateGradientColors(mColorList[i].color, ColorBean.fromHex("#999999").color, 10))
                    }
                    mBinding.customAnime.setColorList(colors)
                    mBinding.customAnime.startAnimation(40)
                }

                // Mode 4 alternates each colour with grey, giving two frames per colour.
                4 -> {
                    val colors = mutableListOf<Int>()
                    for (i in mColorList.indices) {
                        colors.add(mColorList[i].color)
                        colors.add(ColorBean.fromHex("#999999").color)
                    }
                    mBinding.customAnime.setColorList(colors)
                    mBinding.customAnime.startAnimation(100)
                }
            }
        }
    }
}
