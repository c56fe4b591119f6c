/*
 * Drives a custom lamp-effect editor whose live preview, `customAnime`, is rebuilt by
 * `updateAnime` after almost every user change. `mModeIndex` is the central switch: its observer
 * calls `updateMode` to show the rows that mode uses, then re-renders the preview. `mColorList`
 * holds the effect colours and is handed to the colour adapter, and every change to it is followed
 * by a notify call and usually `updateAnime`. Ten selectable groups sit above the editor;
 * selecting a group for the first time resets the mode and colours, while returning to a visited
 * one only moves the highlight.
 */
package com.evtenor.lamp_control.ui.virtual

import android.graphics.Color
import androidx.core.view.isVisible
import androidx.lifecycle.MutableLiveData
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.databinding.ActivityCustomMiniV2Binding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.zenmevel.coloranimation.AnimeType
import com.zenmevel.coloranimation.model.AnimeOption
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import net.csdn.roundview.RoundTextView
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

class CustomVirtualActivity : BaseVBActivity<ActivityCustomMiniV2Binding>(R.layout.activity_custom_mini_v2) {

    /**
     * Index into `gradientDmx()`; in mode 6 the value 1 selects the `GRADUAL` animation and any
     * other value selects `BREATH`.
     */
    private var mGradientType: Int = 0

    /**
     * Background colour, passed only to the `MOUSE` and `PINGPONG` options; it starts at 0 and is
     * also preselected in the picker.
     */
    private var mBackground: Int = 0

    /**
     * Group positions marked as collected; toggling only changes the collect icon shown for that
     * group.
     */
    val mCollects = arrayListOf<Int>()

    /**
     * Position in `customDmx()`; each assignment fires the observer in `initListener`, which
     * refreshes the visible rows and the preview.
     */
    val mModeIndex = MutableLiveData<Int>()

    /**
     * Group positions already visited, so `updateGroup` can tell a first selection, which resets
     * the editor, from a return.
     */
    private val mGroupIds = arrayListOf<Int>()

    /**
     * Selected group position (0 to 9), used for the group stroke highlight and the collect icon.
     */
    val mGroupIndex = MutableLiveData<Int>()

    private val mColorList = arrayListOf<ColorBean>()
    /**
     * Selected colour swatch, or -1 when none; only the selected swatch gets the black stroke.
     */
    private var mColorIndex: Int = -1

    /**
     * Both adapters are created before `initEvent`, which casts `customColors` and `customProgram`
     * adapters to `SlimAdapter` and notifies them.
     */
    override fun initData() {
        this@CustomVirtualActivity.initTitle(getString(R.string.custom_title))

        initGroup()
        initColors()
        initEvent()
    }

    override fun initListener() {
        this@CustomVirtualActivity.mBinding.apply {
            customModeLl
                .clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Marks only the entry at the current mode index as checked, so the dialog
                    // opens on the active mode.
                    val temp = customDmx().map { CustomModeItem(it) }
                    temp.forEachIndexed { index, item ->
                        item.isCheck = mModeIndex.value == index
                    }

                    CustomModeDialog(
                        this@CustomVirtualActivity,
                        temp
                    ) {
                        // Assigning the LiveData triggers `updateMode` and `updateAnime` through
                        // the observer.
                        mModeIndex.value = it
                    }.show(supportFragmentManager)
                }, { })

            // 按数量截断或补齐颜色列表
            customSize.onNumberChangeListener {
                // Example: with 5 colours and a new count of 3, `dropLast(2)` keeps the first 3;
                // raising the count from 1 to 4 appends 3 black colours.
                onChanged { value ->
                    val total = value.toInt()
                    val tSize = mColorList.size
                    if (mColorList.size > total) {
                        val temp = mColorList.dropLast(tSize - total)
                        mColorList.clear()
                        mColorList.addItems(temp)
                        // A selected swatch that was dropped moves the selection to 0; for
                        // instance, index 4 with a new size of 3 resets to 0.
                        if (mColorList.size < mColorIndex + 1)  mColorIndex = 0
                    } else if (tSize < total) {
                        for (x in 0 until (total - tSize)) {
                            mColorList.add(ColorBean.fromColor(Color.BLACK))
                        }
                    }
                    (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                    updateAnime()
                }
            }

            customWayLl
                .clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The current gradient type is checked, matching how the mode dialog marks its
                    // entry.
                    val temp = gradientDmx().map { CustomModeItem(it) }
                    temp.forEachIndexed { index, item ->
                        item.isCheck = mGradientType == index
                    }

                    CustomModeDialog(
                        this@CustomVirtualActivity,
                        temp
                    ) {
                        mGradientType = it
                        // Only the label changes here; the new gradient type reaches the preview
                        // the next time `updateAnime` runs.
                        customWay.text = gradientDmx()[it]
                    }.show(supportFragmentManager)
                }, { })

            customGradLl
                .clicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe({
                    customGrad.apply {
                        // Each tap moves progress one step: values below 50 go up and others go
                        // down, so 49 becomes 50 and 50 becomes 49.
                        if (progress < 50) {
                            progress += 1
                        } else {
                            progress -= 1
                        }
                    }
                }, { })

            customGrad.onSeekBarChangeListener {
                // Both labels follow every progress change, while the preview is rebuilt only when
                // the drag ends.
                onProgressChanged { _, progress, _ ->
                    customGradHint.text = "$progress"
                    customGradValue.text = "$progress%"
                }

                onStopTrackingTouch {
                    updateAnime()
                }
            }

            customPoint.onNumberChangeListener {
                onChanged {
                    updateAnime()
                }
            }

            customBack
                .clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    ColorPickerDialog
                        .Builder()
                        .setButtonOkColor(ResConst.accent)
                        .setCheckColor(mBackground)
                        .setAlphaEnable(false)
                        .setOnColorSelected {
                            // The chosen colour is stored for later options and also shown as the
                            // button background.
                            mBackground = it.color
                            customBack.setBackgroundColor(it.color)

                            updateAnime()
                        }
                        .create()
                        .show(supportFragmentManager, "color_picker")
                }, { })

            customReverse.setOnCheckedChangeListener { _, _ ->
                updateAnime()
            }

            customMirror.setOnCheckedChangeListener { _, _ ->
                updateAnime()
            }

            customTotal.onNumberChangeListener {
                onChanged { }
            }

            customCollectLl
                .clicks()
                .throttleFirst(100L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Does nothing until a group has been selected, which leaves the LiveData
                    // null.
                    mGroupIndex.value?.let { value ->
                        if (mCollects.contains(value)) {
                            mCollects.remove(value)
                        } else {
                            mCollects.add(value)
                        }

                        // The icon is chosen by whether the current group is in `mCollects` after
                        // the toggle.
                        customCollect.setImageResource(mCollects.contains(value).conditionIf(
                            R.mipmap.icon_collect02,
                            R.mipmap.icon_collect01
                        ))
                    }
                }, { })
        }

        mModeIndex.observe(this) {
            updateMode(it)
            updateAnime()
        }

        // Switching groups refreshes the collect icon so it reflects that group's membership in
        // `mCollects`.
        mGroupIndex.observe(this) {
            this@CustomVirtualActivity.mBinding.apply {
                customCollect.setImageResource(mCollects.contains(it).conditionIf(
                    R.mipmap.icon_collect02,
                    R.mipmap.icon_collect01
                ))
            }
        }
    }

    /**
     * Sets the starting state: mode 0, one red colour, and group 0 selected and recorded as
     * visited; this is the same reset `updateGroup` applies to an unvisited group.
     */
    private fun initEvent() {
        mModeIndex.value = 0
        this@CustomVirtualActivity.mBinding.apply {
            mColorList.clear()
            mColorList.add(ColorBean.fromColor(Color.RED))
            (customColors.adapter as SlimAdapter).notifyDataSetChanged()

            mGroupIndex.value = 0
            mGroupIds.add(0)
            (customProgram.adapter as SlimAdapter).notifyDataSetChanged()

            updateAnime()
        }
    }

    // 初始化单次组
    private fun initGroup() {
        this@CustomVirtualActivity.mBinding.customProgram.apply {
            isNestedScrollingEnabled = false

            // Row direction with wrapping makes the group chips flow onto as many lines as needed,
            // packed to the start.
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }

            adapter = SlimAdapter.creator()
                .register<Int>(R.layout.item_custom_group) { injector, item, position ->
                    with(injector) {
                        with<RoundTextView>(R.id.item_group) {
                            // The stroke is compared against the adapter position, not the item
                            // value.
                            it.setStrokeColor((mGroupIndex.value == position).conditionIf(
                                ResConst.accent,
                                ResConst.lighter
                            ))

                            // Labels use the item value (1 to 10) while selection uses the
                            // position (0 to 9), so position 0 is labelled with 1.
                            it.text = "${getString(R.string.mode_sdcard_prename)}-$item"
                        }

                        clicked {
                            updateGroup(position)
                        }
                    }
                }
                .attachTo(this)
                .setDataList(listOf(1,2,3,4,5,6,7,8,9,10))
        }
    }

    // 初始化颜色分类
    private fun initColors() {
        this@CustomVirtualActivity.mBinding.customColors.apply {
            isNestedScrollingEnabled = false

            // Same wrapping flex layout as the group list, here laying out colour swatches.
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }

            adapter = SlimAdapter.creator()
                .register<ColorBean>(R.layout.item_custom_flex) { injector, item, position ->
                    with(injector) {
                        with<RoundView>(R.id.item_custom) {
                            it.setStrokeColor((mColorIndex == position).conditionIf(
                                ResConst.black,
                                ResConst.lighter
                            ))

                            it.setBackgroundColor(item.color)
                        }

                        clicked {
                            // The new selection is redrawn across all swatches before the picker
                            // opens for this position.
                            mColorIndex = position
                            this@register.notifyDataSetChanged()

                            showColorPicker(item, position)
                        }
                    }
                }
                .attachTo(this)
                .setDataList(mColorList)
        }
    }

    private fun showColorPicker(item: ColorBean, position: Int) {
        ColorPickerDialog
            .Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(item.color)
            .setAlphaEnable(false)
            .setOnColorSelected {
                // Replaces the colour in place, so only this swatch needs rebinding before the
                // preview rebuilds.
                mColorList[position] = it
                (this@CustomVirtualActivity.mBinding.customColors.adapter as SlimAdapter).notifyItemChanged(
                    position)

                updateAnime()
            }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    /**
     * Example: first tap on position 3 resets mode and colours, selects 3 and records it; a later
     * tap on 3 while 5 is selected only moves the highlight and keeps the current colours.
     */
    private fun updateGroup(index: Int) {
        if (!mGroupIds.contains(index)) {
            mModeIndex.value = 0
            this@CustomVirtualActivity.mBinding.apply {
                mColorList.clear()
                mColorList.add(ColorBean.fromColor(Color.RED))
                (customColors.adapter as SlimAdapter).notifyDataSetChanged()

                mGroupIndex.value = index
                mGroupIds.add(index)
                (customProgram.adapter as SlimAdapter).notifyDataSetChanged()

                updateAnime()
            }
        } else {
            if (mGroupIndex.value != index) {
                mGroupIndex.value = index
                (this@CustomVirtualActivity.mBinding.customProgram.adapter as SlimAdapter).notifyDataSetChanged()
            }
        }
    }

    /**
     * Shows only the parameter rows the given mode uses; for example, index 3 shows count, point,
     * background, reverse and mirror, and hides gradient, on and off.
     */
    private fun updateMode(index: Int) {
        this@CustomVirtualActivity.mBinding.apply {
            // Both label lookups index their lists directly, so `index` and `mGradientType` must
            // be within range of `customDmx()` and `gradientDmx()`.
            customMode.text = customDmx()[index]
            customWay.text = gradientDmx()[mGradientType]

            customWayLl.isVisible = index == 6
            customCountLl.isVisible = index in listOf(1,2,3,4,5,8,9)
            customGradLl.isVisible = index in listOf(1,2)
            customPointLl.isVisible = index == 3
            customBackLl.isVisible = index in listOf(3,8)
            customReverseLl.isVisible = index in listOf(1,2,3,4,5,8,9)
            customMirrorLl.isVisible = index in listOf(1,2,3,4,5,8,9)
            customOnLl.isVisible = index == 7
            customOffLl.isVisible = index == 7
        }
    }

    /**
     * Maps the mode index to an animation type, colours, frame durations and mode-specific extras,
     * then restarts the preview. Gradient progress is used only by modes 1 and 2, points only by
     * mode 3, and background only by modes 3 and 8. A null mode or an index above 9 matches no
     * branch, so the previous option is restarted.
     */
    fun updateAnime() {
        this@CustomVirtualActivity.mBinding.apply {
            // Reverse is applied before the mode switch, so it affects every mode, not only those
            // whose reverse row is visible.
            customAnime.lineReverse = customReverse.isChecked

            // The current colour order becomes the animation palette; its length follows the count
            // chosen in `customSize`.
            val ll = mColorList.map { it.color }
            when (mModeIndex.value) {
                0 -> customAnime.setOption(AnimeOption(AnimeType.STATIC, ll, listOf(1500L)))
                1 -> customAnime.setOption(AnimeOption(AnimeType.TRAIL, ll, listOf(80L), customGrad.progress, mirror = customMirror.isChecked))
                2 -> customAnime.setOption(AnimeOption(AnimeType.WAVE, ll, listOf(80L), customGrad.progress, mirror = customMirror.isChecked))
                3 -> customAnime.setOption(AnimeOption(AnimeType.MOUSE, ll, listOf(80L), points = customPoint.getCurrentValue(), mirror = customMirror.isChecked, background = mBackground))
                4 -> customAnime.setOption(AnimeOption(AnimeType.SEGMENT, ll, listOf(80L), mirror = customMirror.isChecked))
                5 -> customAnime.setOption(AnimeOption(AnimeType.BRUSH, ll, listOf(80L), mirror = customMirror.isChecked))
                6 -> if (mGradientType == 1) {
                    customAnime.setOption(AnimeOption(AnimeType.GRADUAL, ll, listOf(1500L)))
                } else {
                    customAnime.setOption(AnimeOption(AnimeType.BREATH, ll, listOf(2000L)))
                }
                7 -> customAnime.setOption(AnimeOption(AnimeType.FLASH, ll, listOf(500L)))
                8 -> customAnime.setOption(AnimeOption(AnimeType.PINGPONG, ll, listOf(50L), mirror = customMirror.isChecked, background = mBackground))
                9 -> customAnime.setOption(AnimeOption(AnimeType.BLOCK, ll, listOf(50L), mirror = customMirror.isChecked))
            }
            customAnime.start()
        }
    }
}
