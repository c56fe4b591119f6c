/*
 * Lets the user pick a color from a picker view, three RGB seek bars, a second picker view or
 * tappable swatches, and sends every choice to updateCurrent, which stores it in mCurrent and
 * syncs the preview and the seek bars. A tab bar switches which picker is visible and refills the
 * reference grid from REF_COLOR or REF_BW. A second grid shows saved colors loaded through
 * ColorDataExt, with a transparent placeholder acting as an add button that saves mCurrent.
 * Adapters are created in initData before any list is pushed into them.
 */
package com.evtenor.lamp_control.ui.virtual

import android.graphics.Color
import android.view.View
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_BW
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.databinding.ActivityPaletteVirtualBinding
import com.zenmevel.colorpalette.listener.setColorChangeListener
import com.zenmevel.common.extend.extraBoolean
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.ColorData
import com.zenmevel.objectbox.modelext.ColorDataExt
import com.zenmevel.slimadapter.SlimAdapter
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

class PaletteVirtualActivity : BaseVBActivity<ActivityPaletteVirtualBinding>(R.layout.activity_palette_virtual) {

    /**
     * Read through extraBoolean with key "collect"; only decides whether paletteCollectLl is
     * shown.
     */
    private val isCollect by extraBoolean("collect")   // 是否显示收藏栏
    private val mRefList = ArrayList<ColorData>()  // 默认颜色数据
    private val mComList = ArrayList<ColorData>()  // 收藏颜色数据

    /**
     * Stays null until the first selection, so the add button does nothing before then.
     */
    private var mCurrent: ColorData? = null  // 记录选择的颜色
    /**
     * Only toggles the collect icon; nothing else in this class reads it.
     */
    private var mCollected = false          // 是否收藏

    override fun initData() {
        initTitle(getString(R.string.canvas_title))
        initDefLayout()
        initComLayout()
        initTabLayout()
        // updateCommon casts paletteCommon's adapter, so it must run after initComLayout has
        // attached one.
        updateCommon()
    }

    override fun initListener() {
        mBinding.paletteCollectLl.visibility = if (isCollect) View.VISIBLE else View.GONE

        mBinding.paletteFirst.setColorChangeListener {
            onColorChanging { color, hex ->
                updateCurrent(color, hex)
            }
        }
        // Each bar builds the color from its own new progress plus the other two bars' current
        // progress.
        mBinding.paletteRed.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                val color = Color.rgb(
                    progress,
                    mBinding.paletteGreen.progress,
                    mBinding.paletteBlue.progress)
                // No hex is passed, so updateCurrent formats one from the RGB value.
                updateCurrent(color)
            }
        }
        mBinding.paletteGreen.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                val color = Color.rgb(
                    mBinding.paletteRed.progress,
                    progress,
                    mBinding.paletteBlue.progress)
                updateCurrent(color)
            }
        }
        mBinding.paletteBlue.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                val color = Color.rgb(
                    mBinding.paletteRed.progress,
                    mBinding.paletteGreen.progress,
                    progress)
                updateCurrent(color)
            }
        }
        mBinding.paletteThird.setColorChangeListener {
            onColorChanging { color, hex ->
                updateCurrent(color, hex)
            }
        }

        // throttleFirst drops further clicks within 100 ms of an accepted one, so a quick double
        // tap toggles only once.
        mBinding.paletteCollect.clicks()
            .throttleFirst(100L, TimeUnit.MILLISECONDS)
            .subscribe({
                if (mCollected) {
                    mCollected = false
                    mBinding.paletteCollect.setImageResource(R.mipmap.icon_collect01)
                }
                else {
                    mCollected = true
                    mBinding.paletteCollect.setImageResource(R.mipmap.icon_collect02)
                }
            }, {
                it.printStackTrace()
            })
    }

    // 初始化默认色彩盘
    private fun initDefLayout() {
        mBinding.paletteDef.run {
            // Nested scrolling is off, so the grid does not take part in nested scroll dispatch.
            isNestedScrollingEnabled = false
            // Swatches fill a row left to right and wrap onto new rows.
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            // The list starts empty; the first tab selection fills it through mRefList.
            adapter = SlimAdapter.creator()
                .register<ColorData>(R.layout.item_palette_flex) { injector, data, _ ->
                    injector.with<RoundView>(R.id.item_palette) {
                        it.setBackgroundColor(data.color)
                    }
                    injector.clicked {
                        updateCurrent(data.color, data.hex)
                    }
                }
                .attachTo(this)
        }
    }

    // 初始化收藏色彩盘
    private fun initComLayout() {
        mBinding.paletteCommon.run {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            adapter = SlimAdapter.creator()
                .register<ColorData>(R.layout.item_palette_flex) { injector, data, _ ->
                    injector.with<RoundView>(R.id.item_palette) {
                        // Alpha 0 marks the placeholder that updateCommon appends; colors made by
                        // updateCurrent always have alpha 1.
                        if (data.alpha == 0f) {
                            it.setBackgroundResource(R.mipmap.icon_add)
                        }
                        else {
                            it.setBackgroundColor(data.color)
                        }
                    }
                    injector.clicked {
                        // A saved swatch becomes the selection; the placeholder instead tries to
                        // save mCurrent.
                        if (data.alpha == 1f) {
                            updateCurrent(data.color, data.hex)
                        }
                        else {
                            mCurrent?.let {
                                // The duplicate check compares channels, not ids, because mCurrent
                                // always has id 0. For example, if (255, 0, 0, 1) is already
                                // listed, tapping add saves nothing.
                                val selected = mComList.filter { item ->
                                    item.red == it.red
                                        && item.green == it.green
                                        && item.blue == it.blue
                                        && item.alpha == it.alpha
                                }
                                if (selected.isEmpty()) {
                                    ColorDataExt.insert(it)
                                    // The list is reloaded from the store so the new color and the
                                    // placeholder rule are reapplied.
                                    updateCommon()
                                }
                            }
                        }
                    }
                    injector.longClicked {
                        // The placeholder cannot be removed; returning true consumes the long
                        // press either way.
                        if (data.alpha == 1f) {
                            ColorDataExt.remove(data)
                            updateCommon()
                        }
                        true
                    }
                }
                .attachTo(this)
        }
    }

    // 初始化自定义颜色盘
    private fun initTabLayout() {
        mBinding.paletteTab.run {
            // The listener is added before the tabs, so adding the first tab as selected fires it
            // and fills the reference grid with REF_COLOR at startup.
            onTabSelectedListener(true) {
                onTabSelected { tab ->
                    tab?.let {
                        mBinding.paletteFirst.visibility = if (it.position == 0) View.VISIBLE else View.GONE
                        mBinding.paletteSecond.visibility = if (it.position == 1) View.VISIBLE else View.GONE
                        mBinding.paletteThird.visibility = if (it.position == 2) View.VISIBLE else View.GONE
                        // Only tab 2, which shows paletteThird, uses REF_BW; tabs 0 and 1 share
                        // REF_COLOR.
                        if (it.position == 2) {
                            mRefList.clear()
                            mRefList.addItems(REF_BW)
                            (mBinding.paletteDef.adapter as SlimAdapter).dataList = mRefList
                        }
                        else {
                            mRefList.clear()
                            mRefList.addItems(REF_COLOR)
                            (mBinding.paletteDef.adapter as SlimAdapter).dataList = mRefList
                        }
                    }
                }
            }

            addTab(newTab().setText(R.string.canvas_tab1), true)
            addTab(newTab().setText(R.string.canvas_tab2), false)
            addTab(newTab().setText(R.string.canvas_tab3), false)
        }
    }

    // 更新收藏色彩盘
    private fun updateCommon() {
        mComList.clear()
        mComList.addItems(ColorDataExt.findAll())
        // The add placeholder appears only while fewer than 6 colors are saved. With 5 saved the
        // grid shows 6 items including the placeholder; with 6 saved it shows 6 colors and no add
        // button.
        if (mComList.size < 6) {
            // 透明项作为添加按钮
            mComList.add(ColorData(0L, 0, 0, 0, 0f, ""))
        }
        (mBinding.paletteCommon.adapter as SlimAdapter).dataList = mComList
    }

    // 更新选取的颜色
    private fun updateCurrent(color: Int, hex: String? = null) {
        // Channels are taken from the ARGB int and the alpha bits are ignored. For example,
        // 0xFF3366CC gives red 51, green 102 and blue 204.
        val red = (color shr 16) and 0xFF
        val green = (color shr 8) and 0xFF
        val blue = color and 0xFF
        // A hex from a picker or swatch is kept as given; otherwise the alpha is masked off and
        // the value formatted as six uppercase digits, so 0xFF3366CC becomes "#3366CC".
        val hexstr = hex ?: String.format("#%06X", color and 0xFFFFFF)
        // Alpha 1 marks this as a real color, which the saved-colors grid uses to tell it from the
        // placeholder.
        mCurrent = ColorData(0L, red, green, blue, 1f, hexstr)

        mBinding.run {
            // The preview gets the full color int, while the bars only get the 0–255 channel
            // values.
            paletteIndex.setBackgroundColor(color)
            paletteRed.progress = red
            paletteGreen.progress = green
            paletteBlue.progress = blue
        }
    }

}
