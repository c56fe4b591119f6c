/*
 * Previews a custom lamp animation from a user-edited color list, a mode index kept in LiveData,
 * and lamp layout fields. Every input that changes the preview ends in updateAnime: a color
 * picked, the color count changed, the gradient seek bar released, or the point count changed.
 * updateAnime sets the grid size, line mode and AnimeOption on customAnime, then restarts it.
 * updateMode only shows or hides option rows and refreshes labels for the selected mode. The click
 * handlers receive this activity, and some also receive the binding. initColors must run before
 * anything casts customColors.adapter, because it is what installs the adapter.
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
import com.evtenor.lamp_control.constants.matrixDirect
import com.evtenor.lamp_control.constants.stripDirect
import com.evtenor.lamp_control.databinding.ActivityCustomD2Binding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.zenmevel.coloranimation.AnimeType
import com.zenmevel.coloranimation.model.AnimeOption
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.coloranimation.model.LampMode
import com.zenmevel.coloranimation.model.LineMode
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.PrintErrorConsumer
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import net.csdn.roundview.RoundView

class CustomVirtualD2Activity : BaseVBActivity<ActivityCustomD2Binding>(R.layout.activity_custom_d2) {

    // 灯具模式（0：灯带，1：矩阵）
    internal var mLampMode = 1

    // 排列方式
    private var mLampWay = 0

    // 矩阵宽
    private var mLampWidth = 16

    // 矩阵高
    private var mLampheight = 8

    // 当前模式控制类别
    internal var mModeIndex = MutableLiveData<Int>()

    // 当前选择的颜色组
    private val mColorList = arrayListOf<ColorBean>()

    // 当前正在编辑的颜色下标
    private var mColorIndex = -1

    // 流动 方向
    internal var mDirectIndex = 0

    // 渐变类型
    internal var mGradientType = 0

    // 拖尾点 背景颜色
    internal var mBackground = 0

    /**
     * Sets up the initial preview state, and its order matters. The adapter has to exist before
     * the cast below. mModeIndex must hold 0 before updateAnime reads it. LiveData replays its
     * latest value, so the observer registered in initListener gets 0 and calls updateMode(0) once
     * it is active.
     */
    override fun initData() {
        initTitle(getString(R.string.custom_title))

        initColors()

        mModeIndex.value = 0

        with(mBinding) {
            // Clearing first guarantees the preview starts with exactly one red swatch, whatever
            // the list held before.
            mColorList.clear()
            mColorList.add(ColorBean.fromColor(Color.RED))
            (customColors.adapter as SlimAdapter).notifyDataSetChanged()

            // 使用post初始化灯带
            customAnime.post { updateAnime() }
        }
    }

    override fun initListener() {
        with(mBinding) {
            // throttleFirst passes the first tap and drops any further taps within one second, so
            // a double tap cannot open two choosers.
            customModeLl.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(ModeClick(customModeLl, this@CustomVirtualD2Activity, this),
                    PrintErrorConsumer)

            customDirectLl.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(DirectClick(customDirectLl, this@CustomVirtualD2Activity),
                    PrintErrorConsumer)

            // Resizes the color list to the chosen count, keeping the existing colors at the
            // front. For example, going from 5 to 3 keeps the first three colors. Going from 3 to
            // 5 appends two black swatches. An unchanged count still refreshes the list and
            // restarts the preview.
            customSize.onNumberChangeListener {
                onChanged {
                    val count = mColorList.size
                    if (count > it) {
                        // 新的数量组小于先前数量
                        val tempList = mColorList.dropLast(count - it)
                        // dropLast returns a new list, so mColorList can be cleared and refilled
                        // in place. A val cannot be reassigned, so it is refilled rather than
                        // replaced.
                        mColorList.clear()
                        mColorList.addItems(tempList)
                        // 数量变小，当前选中的index超过当前颜色组大小，需要进行修正
                        if (mColorList.size < mColorIndex+1) mColorIndex = 0
                    } else if (count < it) {
                        // 新的数量组大于先前数量
                        for (i in 0 until (it - count)) {
                            mColorList.add(ColorBean.fromColor(Color.BLACK))
                        }
                    }
                    (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                    // The animation is rebuilt after the list change, so the preview uses the new
                    // color count.
                    updateAnime()
                }
            }

            customWayLl.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(WayClick(customWayLl, this@CustomVirtualD2Activity, this),
                    PrintErrorConsumer)

            // This row uses a shorter 300 ms throttle than the other rows, so it accepts quicker
            // repeat taps.
            customGradLl.clicks()
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(GradClick(customGradLl, this), PrintErrorConsumer)

            // While dragging, only the two labels follow the progress. The animation is rebuilt
            // once, on release, rather than restarting at every step.
            customGrad.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    customGradHint.text = progress.toString()
                    customGradValue.text = "$progress%"
                }
                onStopTrackingTouch { updateAnime() }
            }

            // 鼠标点选点大小
            customPoint.onNumberChangeListener {
                onChanged {
                    updateAnime()
                }
            }

            customBack.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe(BackClick(customBack, this@CustomVirtualD2Activity, this), PrintErrorConsumer)

            // Mode changes arrive only through this LiveData, so anything that sets
            // mModeIndex.value also updates the row visibility.
            mModeIndex.observe(this@CustomVirtualD2Activity) { updateMode(it) }
        }
    }

    /**
     * Lays out the color swatches as a wrapping row grid. Nested scrolling is off so the list
     * scrolls together with its parent instead of on its own.
     */
    private fun initColors() {
        with(mBinding.customColors) {
            isNestedScrollingEnabled = false
            val flexboxLayoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP)
            flexboxLayoutManager.justifyContent = JustifyContent.FLEX_START
            flexboxLayoutManager.alignItems = AlignItems.FLEX_START
            layoutManager = flexboxLayoutManager
            // Each swatch is filled with its color. A black stroke marks the entry at mColorIndex,
            // and the others get the lighter stroke.
            adapter = SlimAdapter.creator()
                .register<ColorBean>(R.layout.item_custom_flex) { injector, data, position ->
                    injector.with<RoundView>(R.id.item_custom) {
                        //设置描边颜色
                        it.setStrokeColor(
                            if (mColorIndex == position) ResConst.black
                            else ResConst.lighter
                        )
                        it.setBackgroundColor(data.color)
                    }
                    // The whole list is redrawn rather than one item, so the previously selected
                    // swatch loses its black stroke before the picker opens.
                    injector.clicked {
                        mColorIndex = position
                        notifyDataSetChanged()
                        showColorPicker(data, position)
                    }
                }
                .attachTo(this)
                .setDataList(mColorList)
        }
    }

    /**
     * Opens a color picker preset to the swatch's current color, with alpha disabled. The chosen
     * ColorBean replaces the entry at index. Only that item is redrawn, then the preview is
     * rebuilt.
     */
    private fun showColorPicker(item: ColorBean, index: Int) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(item.color)
            .setAlphaEnable(false)
            .setOnColorSelected {
                mColorList[index] = it
                val adapter = mBinding.customColors.adapter as SlimAdapter
                adapter.notifyItemChanged(index)
                updateAnime()
            }
            .create().show(supportFragmentManager, "color_picker")
    }

    /**
     * Fills in the mode and gradient labels and shows only the rows that mode uses. For example,
     * index 3 shows the count, direction, point and background rows, while index 0 shows none of
     * them.
     */
    private fun updateMode(index: Int) {
        with(mBinding) {
            customMode.text = customDmx()[index]

            customWay.text = gradientDmx()[mGradientType]

            // The gradient type row belongs to mode 6 alone, which matches updateAnime choosing
            // GRADUAL or BREATH only there.
            customWayLl.isVisible = index == 6

            customCountLl.isVisible =
                listOf(1, 2, 3, 4, 5, 8, 9).contains(index)

            customDirectLl.isVisible =
                listOf(1, 2, 3, 4, 5, 8, 9).contains(index)

            customGradLl.isVisible =
                listOf(1, 2).contains(index)

            customPointLl.isVisible = index == 3

            customBackLl.isVisible =
                listOf(3, 8).contains(index)

            // Both on and off rows appear only for mode 7, the FLASH mode in updateAnime.
            customOnLl.isVisible = index == 7
            customOffLl.isVisible = index == 7
        }
    }

    /**
     * Rebuilds the whole preview from the current fields in three steps: lamp shape and size,
     * pixel line order, and the animation option for the mode. It then restarts the animation. A
     * mLampMode other than 0 or 1 leaves the previous shape on customAnime.
     */
    internal fun updateAnime() {
        with(mBinding) {
            when (mLampMode) {
                0 -> {
                    customAnime.lampMode = LampMode.STRIP
                    // A strip is drawn with 0 columns and 5 rows.
                    customAnime.setColumns(0)
                    customAnime.setRows(5)

                    customDirect.text = stripDirect()[mDirectIndex].name
                }

                1 -> {
                    customAnime.lampMode = LampMode.MATRIX
                    // Matrix width is raised to at least 5 columns. For example, a width of 3
                    // gives 5 columns and a width of 16 keeps 16.
                    if (mLampWidth < 5) {
                        customAnime.setColumns(5)
                    } else {
                        customAnime.setColumns(mLampWidth)
                    }

                    if (mLampheight < 5) {
                        customAnime.setRows(5)
                    }
                    customAnime.setRows(mLampheight)

                    customDirect.text = matrixDirect()[mDirectIndex].name
                }
            }

            // Pairs of mLampWay values share one line mode, and lineReverse below tells the two
            // apart. For example, 0 gives S_REV unreversed and 3 gives S_REV reversed. Values
            // outside 0 to 15 leave lineMode as it was.
            when (mLampWay) {
                0, 3 -> {
                    customAnime.lineMode = LineMode.S_REV
                }
                1, 2 -> {
                    customAnime.lineMode = LineMode.S_POS
                }
                4, 7 -> {
                    customAnime.lineMode = LineMode.Z_POS
                }
                5, 6 -> {
                    customAnime.lineMode = LineMode.Z_REV
                }
                8, 11 -> {
                    customAnime.lineMode = LineMode.S_V_POS
                }
                9, 10 -> {
                    customAnime.lineMode = LineMode.S_V_REV
                }
                12, 15 -> {
                    customAnime.lineMode = LineMode.Z_V_REV
                }
                13, 14 -> {
                    customAnime.lineMode = LineMode.Z_V_POS
                }
            }
            // Reverse is set for exactly one value of each pair above: 1, 3, 5, 7, 10, 11, 14 and
            // 15.
            customAnime.lineReverse = (
                mLampWay == 1
                        || mLampWay == 3
                        || mLampWay == 5
                        || mLampWay == 7
                        || mLampWay == 10
                        || mLampWay == 11
                        || mLampWay == 14
                        || mLampWay == 15
            )

            // 提取出当前颜色组
            val colorList = mColorList.map {
                // The animation takes plain color ints, so the ColorBean list is mapped to a fresh
                // list each time.
                it.color
            }

            // A null value, or one above 9, sets no new option. start below then runs with
            // whatever option was set last.
            when (mModeIndex.value) {
                0 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.STATIC,
                            colors = colorList,
                            durations = listOf(1500L)
                        )
                    )
                }

                // TRAIL and WAVE are the only modes that take the gradient seek bar's progress as
                // their gradient.
                1 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.TRAIL,
                            colors = colorList,
                            durations = listOf(80L),
                            gradient = customGrad.progress,
                            direction = when (mDirectIndex) {
                                // mDirectIndex 1, 2 and 3 map to right, top and bottom. Any other
                                // value, including 0, falls through to left. The same mapping
                                // repeats in every directional mode.
                                1 -> Direction.RIGHT
                                2 -> Direction.TOP
                                3 -> Direction.BOTTOM
                                else -> Direction.LEFT
                            }
                        )
                    )
                }

                2 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.WAVE,
                            colors = colorList,
                            durations = listOf(80L),
                            gradient = customGrad.progress,
                            direction = when (mDirectIndex) {
                                1 -> Direction.RIGHT
                                2 -> Direction.TOP
                                3 -> Direction.BOTTOM
                                else -> Direction.LEFT
                            }
                        )
                    )
                }

                // The mouse mode also takes the point count from customPoint and the trail
                // background color from mBackground.
                3 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.MOUSE,
                            colors = colorList,
                            durations = listOf(80L),
                            direction = when (mDirectIndex) {
                                1 -> Direction.RIGHT
                                2 -> Direction.TOP
                                3 -> Direction.BOTTOM
                                else -> Direction.LEFT
                            },
                            points = customPoint.currentValue,
                            background = mBackground
                        )
                    )
                }

                4 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.SEGMENT,
                            colors = colorList,
                            durations = listOf(80L),
                            direction = when (mDirectIndex) {
                                1 -> Direction.RIGHT
                                2 -> Direction.TOP
                                3 -> Direction.BOTTOM
                                else -> Direction.LEFT
                            }
                        )
                    )
                }

                5 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.BRUSH,
                            colors = colorList,
                            durations = listOf(80L),
                            direction = when (mDirectIndex) {
                                1 -> Direction.RIGHT
                                2 -> Direction.TOP
                                3 -> Direction.BOTTOM
                                else -> Direction.LEFT
                            }
                        )
                    )
                }

                6 -> {
                    // Mode 6 uses GRADUAL at 1500 ms only when mGradientType is 1. Every other
                    // gradient type uses BREATH at 2000 ms.
                    if (mGradientType == 1) {

                        customAnime.setOption(
                            AnimeOption(
                                AnimeType.GRADUAL,
                                colors = colorList,
                                durations = listOf(1500L)
                            )
                        )

                    } else {

                        customAnime.setOption(
                            AnimeOption(
                                AnimeType.BREATH,
                                colors = colorList,
                                durations = listOf(2000L)
                            )
                        )
                    }
                }

                7 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.FLASH,
                            colors = colorList,
                            durations = listOf(500L)
                        )
                    )
                }

                // PINGPONG and BLOCK step at 50 ms, faster than the 80 ms used by the other moving
                // modes. Of these two, only PINGPONG uses mBackground.
                8 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.PINGPONG,
                            colors = colorList,
                            durations = listOf(50L),
                            direction = when (mDirectIndex) {
                                1 -> Direction.RIGHT
                                2 -> Direction.TOP
                                3 -> Direction.BOTTOM
                                else -> Direction.LEFT
                            },
                            background = mBackground
                        )
                    )
                }

                9 -> {
                    customAnime.setOption(
                        AnimeOption(
                            AnimeType.BLOCK,
                            colors = colorList,
                            durations = listOf(50L),
                            direction = when (mDirectIndex) {
                                1 -> Direction.RIGHT
                                2 -> Direction.TOP
                                3 -> Direction.BOTTOM
                                else -> Direction.LEFT
                            }
                        )
                    )
                }
            }

            // The animation is restarted after every rebuild, so each change shows from its first
            // frame.
            customAnime.start()
        }
    }
}
