/*
 * Lets the user build a palette of colors and preview it as an animation on a custom view.
 * mColorList holds the palette and mColorIndex the selected entry. setSelectIndex redraws the
 * swatch list and moves the saturation and brightness bars to the selected color's HSV values. The
 * size stepper, swatch picker, reverse and mirror switches, mode dialog and seek-bar releases all
 * end in startAnimation. startAnimation turns the palette into a flat frame color list according
 * to mModeIndex and restarts the preview. The palette must be non-empty before setSelectIndex
 * runs, because it reads mColorList[index].
 */
package com.evtenor.lamp_control.ui.virtual

import android.graphics.Color
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityCustomMiniBinding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.helper.ColorHelper
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import net.csdn.roundview.RoundView

/**
 * 自定义虚拟-迷你
 */
class CustomVirtualMiniActivity : BaseVBActivity<ActivityCustomMiniBinding>(R.layout.activity_custom_mini) {

    /**
     * Starts at -1 until initData selects entry 0; the seek-bar listeners index mColorList with
     * it, so it must be a valid index before they fire.
     */
    private var mColorIndex = -1
    /**
     * Handed to the swatch adapter in initData and afterwards edited in place; swatch redraws come
     * from the notify calls made after each edit.
     */
    private val mColorList = mutableListOf<ColorBean>()

    /**
     * Chosen by the mode dialog; startAnimation has a branch for each value from 0 to 10, and any
     * other value leaves the preview as it is.
     */
    var mModeIndex = 0

    /**
     * Order matters: initLayout installs the adapter that the next line casts, and the black entry
     * must exist before setSelectIndex(0) reads mColorList[0].
     */
    override fun initData() {
        initTitle(getString(R.string.custom_title))

        initLayout()

        (mBinding.customList.adapter as SlimAdapter).setDataList(mColorList)
        mColorList.add(ColorBean.fromColor(Color.BLACK))
        setSelectIndex(0)
        // Keeps the stepper in step with the one starting color.
        mBinding.customSize.setCurrentValue(mColorList.size)

        startAnimation()
    }

    override fun initListener() {
        // throttleFirst drops repeat taps within a second, so a double tap opens one popup; the
        // empty error handler ignores stream errors.
        mBinding.customModeLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                ModeSelectDialog.Builder(iContext) { index ->
                    mModeIndex = index
                    startAnimation()
                }.create().showPop(mBinding.customModeLl, -mBinding.customModeLl.popWidth.div(2))
            }, { })

        // Shrinking keeps the leading entries and growing appends black ones; an equal size
        // changes nothing. Example: 5 colors with index 4 selected, new size 3: dropLast(2) keeps
        // entries 0–2, and since 3 < 4 + 1 the selection falls back to 0.
        mBinding.customSize.onNumberChangeListener {
            onChanged { newSize ->
                if (mColorList.size > newSize) {
                    // dropLast returns a new list, so the shared list is cleared and refilled
                    // rather than replaced.
                    val preList = mColorList.dropLast(mColorList.size - newSize)
                    mColorList.clear()
                    mColorList.addItems(preList)
                    // True when the old selection now lies past the end of the shortened list.
                    if (mColorList.size < mColorIndex + 1) {
                        setSelectIndex(0)
                    } else {
                        setSelectIndex(mColorIndex)
                    }
                    startAnimation()
                } else if (mColorList.size < newSize) {
                    for (i in 0 until newSize - mColorList.size) {
                        mColorList.add(ColorBean.fromColor(Color.BLACK))
                    }
                    // Keeps the selection but re-notifies the adapter so the new black swatches
                    // are drawn.
                    setSelectIndex(mColorIndex)
                    startAnimation()
                }
            }
        }

        // Both switches only feed flags that startAnimation reads, so a toggle simply rebuilds the
        // preview.
        mBinding.customReverse.setOnCheckedChangeListener { _, _ -> startAnimation() }
        mBinding.customMirror.setOnCheckedChangeListener { _, _ -> startAnimation() }

        mBinding.customSatLl.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Recomputes the value from the bar's progress and writes it back to the bar and
                // both labels so they agree. Example: progress 50 → 0.5 → "0.5" → 0.5 × 100 → 50.
                val value = (mBinding.customSat.progress.toFloat().div(100).toString().toFloat() * 100).toInt()
                mBinding.customSat.progress = value
                mBinding.customSatHint.text = value.toString()
                mBinding.customSatValue.text = String.format("%d%%", value)
            }, { })
        mBinding.customSat.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mBinding.customSatHint.text = progress.toString()
                mBinding.customSatValue.text = "$progress%"

                // Replaces only the saturation (HSV index 1) of the selected color: progress 40
                // becomes 0.4, while hue and value are kept. Only that swatch is redrawn, and the
                // preview restarts on release rather than on every drag step.
                val hsv = mColorList[mColorIndex].toHSV()
                hsv[1] = progress.toFloat().div(100)
                mColorList[mColorIndex] = ColorBean.fromHSV(hsv)
                (mBinding.customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
            }
            onStopTrackingTouch { startAnimation() }
        }
        mBinding.customBrightLl.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Same round trip as the saturation row, for the brightness bar.
                val value = (mBinding.customBright.progress.toFloat().div(100).toString().toFloat() * 100).toInt()
                mBinding.customBright.progress = value
                mBinding.customBrightHint.text = value.toString()
                mBinding.customBrightValue.text = String.format("%d%%", value)
            }, { })
        mBinding.customBright.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mBinding.customBrightHint.text = progress.toString()
                mBinding.customBrightValue.text = "$progress%"

                // Replaces HSV index 2 (value) of the selected color with progress / 100; hue and
                // saturation are kept.
                val hsv = mColorList[mColorIndex].toHSV()
                hsv[2] = progress.toFloat().div(100)
                mColorList[mColorIndex] = ColorBean.fromHSV(hsv)
                (mBinding.customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
            }
            onStopTrackingTouch { startAnimation() }
        }
    }

    /**
     * Wrapping flexbox rows lay the swatches out left to right and start new rows when full;
     * nested scrolling is off so the list scrolls with its parent.
     */
    private fun initLayout() {
        mBinding.customList.run {
            isNestedScrollingEnabled = false
            val flexLayoutMagager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP)
            flexLayoutMagager.justifyContent = JustifyContent.FLEX_START
            flexLayoutMagager.alignItems = AlignItems.FLEX_START
            layoutManager = flexLayoutMagager
            adapter = SlimAdapter.creator()
                .register<ColorBean>(R.layout.item_custom_flex) { injector, data, position ->
                    injector.with<RoundView>(R.id.item_custom) {
                        // The selected swatch gets a black outline and the others a lighter one;
                        // setSelectIndex's full rebind is what moves the outline.
                        it.setStrokeColor(conditionIf(mColorIndex == position, ResConst.black, ResConst.lighter))
                        it.setBackgroundColor(data.color)
                    }
                    // Selects the tapped swatch first so the bars show its values, then opens the
                    // picker for that same position.
                    injector.clicked {
                        setSelectIndex(position)
                        showColorPicker(data, position)
                    }
                }
                .attachTo(this)
        }
    }

    /**
     * Alpha is disabled, so picked colors are opaque. On confirmation the entry at index is
     * replaced, reselected (redraw plus bar sync) and the preview restarted.
     */
    private fun showColorPicker(item: ColorBean, index: Int) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(item.color)
            .setAlphaEnable(false)
            .setOnColorSelected {
                mColorList[index] = it
                setSelectIndex(index)
                startAnimation()
            }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    /**
     * index must be within mColorList. Every swatch is rebound so the outline moves. The bars get
     * saturation and value scaled to 0..100 and rounded, e.g. 0.456 → 46. Changed progress also
     * reaches the seek-bar listeners.
     */
    private fun setSelectIndex(index: Int) {
        mColorIndex = index
        (mBinding.customList.adapter as SlimAdapter).notifyDataSetChanged()

        val hsv = mColorList[index].toHSV()
        mBinding.customSat.progress = (hsv[1] * 100).roundToInt()
        mBinding.customBright.progress = (hsv[2] * 100).roundToInt()
    }

    /**
     * Each branch builds a flat list of color ints from the palette, configures the animation view
     * and calls its startAnimation with a branch-specific number. Every branch except 0 also
     * passes the mirror switch.
     */
    fun startAnimation() {
        // 按当前模式生成颜色帧并开始预览
        when (mModeIndex) {
            // Uses the palette colors directly, one entry per color.
            0 -> {
                mBinding.customAnime.setColors(mColorList.map { it.color })
                mBinding.customAnime.setAnimeMode(1)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.startAnimation(1500)
            }
            // For each color, asks generateGradientColors for a run of lineCount steps from that
            // color to the gray, and appends the runs in palette order.
            1 -> {
                val colorList = mutableListOf<Int>()
                mColorList.forEach { meteorColor ->
                    colorList.addItems(ColorHelper.generateGradientColors(meteorColor.color, ColorBean.fromHex("#999999").color, mBinding.customAnime.lineCount))
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
            2 -> {
                val colorList = mutableListOf<Int>()
                mColorList.forEach { meteorColor ->
                    val lineCount = mBinding.customAnime.lineCount
                    // Builds a gray → color → gray run for each color. With an even lineCount, two
                    // halves of lineCount / 2 are used, e.g. 8 → 4 + 4.
                    if (lineCount % 2 == 0) {
                        colorList.addItems(
                            ColorHelper.generateGradientColors(
                                ColorBean.fromHex("#999999").color,
                                meteorColor.color,
                                lineCount / 2
                            )
                        )
                        colorList.addItems(
                            ColorHelper.generateGradientColors(
                                meteorColor.color,
                                ColorBean.fromHex("#999999").color,
                                lineCount / 2
                            )
                        )
                    } else {
                        // With an odd lineCount one half of (lineCount + 1) / 2 is built and
                        // mirrored without its first element, so the peak color appears once.
                        // Example: 7 → 4 entries, then 3 more from the reversed copy.
                        val leftList = ColorHelper.generateGradientColors(
                            ColorBean.fromHex("#999999").color,
                            meteorColor.color,
                            (lineCount + 1) / 2
                        )
                        colorList.addItems(leftList)
                        colorList.addItems(leftList.reversed().drop(1))
                    }
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
            3 -> {
                val colorList = mutableListOf<Int>()
                // Each color adds lineCount − 1 grays followed by the color itself, e.g. lineCount
                // 5 → G G G G C per palette entry.
                mColorList.forEach { zebraColor ->
                    for (i in 1 until mBinding.customAnime.lineCount) {
                        colorList.add(ColorBean.fromHex("#999999").color)
                    }
                    colorList.add(zebraColor.color)
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
            4 -> {
                val colorList = mutableListOf<Int>()
                // Each color becomes a solid block of lineCount copies.
                mColorList.forEach { circleColor ->
                    for (i in 0 until mBinding.customAnime.lineCount) {
                        colorList.add(circleColor.color)
                    }
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
            5 -> {
                val colorList = mutableListOf<Int>()
                // A leading block of lineCount grays comes before the solid color blocks.
                for (i in 0 until mBinding.customAnime.lineCount) {
                    colorList.add(ColorBean.fromHex("#999999").color)
                }
                mColorList.forEach { topColor ->
                    for (i in 0 until mBinding.customAnime.lineCount) {
                        colorList.add(topColor.color)
                    }
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
            6 -> {
                val colorList = mutableListOf<Int>()
                // Each color adds 10 copies of itself, then an 11-step gradient toward the next
                // color. The modulo wraps the last color back to the first, e.g. with 3 colors
                // index 2 pairs with 0.
                for (topIndex in mColorList.indices) {
                    val leftTopColor = mColorList[topIndex].color
                    val rightTopColor = mColorList[(topIndex + 1) % mColorList.size].color

                    for (i in 0 until 10) {
                        colorList.add(leftTopColor)
                    }

                    val topColorList = ColorHelper.generateGradientColors(leftTopColor, rightTopColor, 11)
                    colorList.addAll(topColorList)
                    // Drops the gradient's final step before the next color's block starts.
                    colorList.removeAt(colorList.lastIndex)
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(1)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(100)
            }
            7 -> {
                // Alternates each palette color with a gray entry.
                val colorList = mutableListOf<Int>()
                for (circleIndex in mColorList.indices) {
                    colorList.add(mColorList[circleIndex].color)
                    colorList.add(ColorBean.fromHex("#999999").color)
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(1)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
            8 -> {
                val colorList = mutableListOf<Int>()
                // Each color adds two runs of lineCount − 1 grays followed by the color.
                mColorList.forEach { color ->
                    for (i in 1 until mBinding.customAnime.lineCount) {
                        colorList.add(ColorBean.fromHex("#999999").color)
                    }
                    colorList.add(color.color)
                    for (i in 1 until mBinding.customAnime.lineCount) {
                        colorList.add(ColorBean.fromHex("#999999").color)
                    }
                    colorList.add(color.color)
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.setAnimeCircle(true)
                mBinding.customAnime.startAnimation(50)
            }
            9 -> {
                val colorList = mutableListOf<Int>()
                // For each color, a row of lineCount slots is built for j = lineCount down to 1.
                // Slots k ≥ j hold the new color, and the rest hold the previous palette color, or
                // gray for the first. One frame is appended for each k below j, with slot k set to
                // the new color and the frame reversed. Example: lineCount 3, first color C: j=3
                // gives GGC, GCG, CGG; j=2 gives CGC, CCG; j=1 gives CCC. That makes 6 frames per
                // color.
                mColorList.forEachIndexed { position, color ->
                    for (j in mBinding.customAnime.lineCount downTo 1) {
                        val oneList = mutableListOf<Int>()
                        for (k in 0 until mBinding.customAnime.lineCount) {
                            if (k + 1 > j) {
                                oneList.add(color.color)
                            } else {
                                if (position == 0) {
                                    oneList.add(ColorBean.fromHex("#999999").color)
                                } else {
                                    oneList.add(mColorList[position - 1].color)
                                }
                            }
                        }
                        for (k in 0 until j) {
                            val twoList = oneList.toMutableList()
                            twoList[k] = color.color
                            colorList.addItems(twoList.reversed())
                        }
                    }
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                // Passes lineCount, the width of each frame built above.
                mBinding.customAnime.setAnimeStep(mBinding.customAnime.lineCount)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
            10 -> {
                val colorList = mutableListOf<Int>()
                // The entry count comes from the customCount stepper, not the palette size.
                // Example: count 5 with 2 colors gives C1 C2 G G G. A count below the palette size
                // leaves the later colors out.
                for (i in 0 until mBinding.customCount.getCurrentValue()) {
                    if (i < mColorList.size) {
                        colorList.add(mColorList[i].color)
                    } else {
                        colorList.add(ColorBean.fromHex("#999999").color)
                    }
                }
                mBinding.customAnime.setColors(colorList)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50)
            }
        }
    }

}
