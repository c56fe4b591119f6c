/*
 * Lets the user pick a color and sends its red, green and blue values to a set of connected BLE
 * devices. Colors come from three tabbed pickers, RGB seek bars, a preset grid and a grid of saved
 * colors. updateCurrent stores the chosen color in mCurrent and updates the preview and seek bars.
 * writePalette later reads mCurrent and writes it to every device in mAdressList. initListener
 * must fill mAdressList before any write. Write status from the view model's shared flow shows or
 * hides a loading dialog and a failure toast.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.graphics.Color
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_BW
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.databinding.ActivityPaletteMiniBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.colorpalette.listener.setColorChangeListener
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common.listener.setTabBold
import com.zenmevel.common.listener.setTabNormal
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.ColorData
import com.zenmevel.objectbox.modelext.ColorDataExt
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundView

class PaletteMiniActivity :
    BaseVBActivity<ActivityPaletteMiniBinding>(R.layout.activity_palette_mini) {

    /**
     * Assigned in initListener from the devices that getConnectedDevices returns for the "adress"
     * extra; writePalette loops over it.
     */
    private lateinit var mAdressList: List<BleDevice>

    /**
     * Backs the preset grid and is refilled from REF_BW or REF_COLOR on every tab selection.
     */
    private val mRefList = arrayListOf<ColorData>()
    /**
     * Backs the saved-color grid: stored colors, plus one transparent "add" entry while fewer than
     * 12 are stored.
     */
    private val mComList = arrayListOf<ColorData>()

    /**
     * The provider is keyed by the shared store owner, so every screen using that owner gets the
     * same BluetoothViewModel instance.
     */
    override fun getViewModel(): BluetoothViewModel
        = ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * Both grids are built before the tabs: adding the first tab as selected fires onTabSelected,
     * which casts paletteDef.adapter to SlimAdapter. updateCommon likewise needs paletteCommon's
     * adapter.
     */
    override fun initData() {
        initTitle(getString(R.string.canvas_title))
        initDefLayout()
        initComLayout()
        initTabLayout()
        updateCommon()
    }

    private fun initTabLayout() {
        mBinding.run {
            paletteTab.run {
                onTabSelectedListener {
                    onTabSelected {
                        if (it != null) {
                            setTabBold(it.position)
                            paletteFirst.isVisible = it.position == 0
                            paletteSecond.isVisible = it.position == 1
                            paletteThird.isVisible = it.position == 2
                            // Tab index 2 fills the preset grid with REF_BW; tabs 0 and 1 fill it
                            // with REF_COLOR.
                            if (it.position == 2) {
                                mRefList.clear()
                                mRefList.addItems(REF_BW)
                                (paletteDef.adapter as SlimAdapter).setDataList(mRefList)
                            } else {
                                mRefList.clear()
                                mRefList.addItems(REF_COLOR)
                                (paletteDef.adapter as SlimAdapter).setDataList(mRefList)
                            }
                        }
                    }
                    onTabUnselected {
                        if (it != null) {
                            setTabNormal(it.position)
                        }
                    }
                }
                // Passing true selects this tab at once, so the listener above shows paletteFirst
                // and loads REF_COLOR.
                addTab(newTab().setText(R.string.canvas_tab1), true)
                addTab(newTab().setText(R.string.canvas_tab2), false)
                addTab(newTab().setText(R.string.canvas_tab3), false)
            }
        }
    }

    private fun initDefLayout() {
        mBinding.run {
            paletteDef.isNestedScrollingEnabled = false
            // Row-wise wrapping flex layout, so swatches flow left to right and wrap to new lines.
            paletteDef.layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            paletteDef.adapter = SlimAdapter.creator()
                .register<ColorData>(R.layout.item_palette_flex) { injector, bean, _ ->
                    injector.with<RoundView>(R.id.item_palette) { view ->
                        view.setBackgroundColor(bean.color)
                    }
                    // A preset click adopts the swatch's color and its stored hex, then sends it
                    // straight away.
                    injector.clicked {
                        updateCurrent(bean.color, bean.hex)
                        writePalette()
                    }
                }
                .attachTo(paletteDef)
        }
    }

    private fun initComLayout() {
        mBinding.run {
            paletteCommon.isNestedScrollingEnabled = false
            paletteCommon.layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            paletteCommon.adapter = SlimAdapter.creator()
                .register<ColorData>(R.layout.item_palette_flex) { injector, bean, _ ->
                    injector.with<RoundView>(R.id.item_palette) { view ->
                        // a transparent entry is the "add" button
                        if (bean.alpha == 0f) {
                            view.setBackgroundResource(R.mipmap.icon_add)
                        } else {
                            view.setBackgroundColor(bean.color)
                        }
                    }
                    // An opaque entry is applied and sent. Any other entry, in practice the add
                    // button, saves mCurrent only if no stored color matches its red, green, blue
                    // and alpha. For example, if red (255,0,0) is already stored, saving red again
                    // does nothing.
                    injector.clicked {
                        if (bean.alpha == 1f) {
                            updateCurrent(bean.color, bean.hex)
                            writePalette()
                        } else if (mCurrent != null && mComList.filter {
                                it.red == mCurrent!!.red && it.green == mCurrent!!.green && it.blue == mCurrent!!.blue && it.alpha == mCurrent!!.alpha
                            }.isEmpty()) {
                            ColorDataExt.insert(mCurrent!!)
                            updateCommon()
                        }
                    }
                    // Only opaque entries can be deleted, so the add button ignores long presses.
                    // Returning true consumes the event.
                    injector.longClicked {
                        if (bean.alpha == 1f) {
                            ColorDataExt.remove(bean)
                            updateCommon()
                        }
                        true
                    }
                }
                .attachTo(paletteCommon)
        }
    }

    override fun initListener() {
        // The extra holds comma-separated addresses. Only those the view model reports as
        // connected get writes.
        val adresslist = extraString("adress").value.split(",")
        mAdressList = getViewModel().getConnectedDevices(adresslist)
        val red = extraInt("red").value
        val green = extraInt("green").value
        val blue = extraInt("blue").value
        // An initial color is applied only if some channel is above zero. Pure black therefore
        // leaves mCurrent null, and nothing is written until the user picks a color.
        if (red > 0 || green > 0 || blue > 0) {
            updateCurrent(Color.rgb(red, green, blue))
        }
        mBinding.run {
            paletteFirst.setColorChangeListener {
                // onColorChanging only updates the preview while the user drags. onColorChanged
                // sends a single write at the end.
                onColorChanging { color, hex ->
                    updateCurrent(color, hex)
                }
                onColorChanged { _, _ ->
                    writePalette()
                }
            }
            paletteRed.onSeekBarChangeListener {
                // This also fires when updateCurrent sets the bars in code, so the color is
                // rebuilt here from the bars' current values. Writes happen only on touch release.
                onProgressChanged { _, progress, _ ->
                    updateCurrent(Color.rgb(progress, paletteGreen.progress, paletteBlue.progress))
                }
                onStopTrackingTouch {
                    writePalette()
                }
            }
            paletteGreen.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    updateCurrent(Color.rgb(paletteRed.progress, progress, paletteBlue.progress))
                }
                onStopTrackingTouch {
                    writePalette()
                }
            }
            paletteBlue.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    updateCurrent(Color.rgb(paletteRed.progress, paletteGreen.progress, progress))
                }
                onStopTrackingTouch {
                    writePalette()
                }
            }
            paletteThird.setColorChangeListener {
                onColorChanging { color, hex ->
                    updateCurrent(color, hex)
                }
                onColorChanged { _, _ ->
                    writePalette()
                }
            }
        }
        // The flow is collected only while the screen is at least STARTED. repeatOnLifecycle
        // cancels collection on stop and starts it again on restart.
        val writeFlow = getViewModel().writeSharedFlow
        val owner = lifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeFlow.collect {
                    // "error" and "failed" are handled the same way. Any other string is ignored.
                    when (it) {
                        "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }

                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }

                        "start" -> {
                            showLoading(R.string.ble_write_start)
                        }

                        "complete" -> {
                            dismissLoading()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each call launches its own coroutine, and mCurrent is read when that coroutine runs. If no
     * color has been chosen, it returns without writing.
     */
    private fun writePalette() {
        lifecycleScope.launch {
            val data = mCurrent ?: return@launch
            // Devices are written one at a time with a 200 ms pause after each. With three devices
            // the loop takes about 600 ms. Rapid calls can start loops that overlap.
            for (device in mAdressList) {
                getViewModel().writeData(
                    device,
                    device.tag,
                    createFrame(0x02, listOf<Byte>(0x03, data.red.toByte(), data.green.toByte(), data.blue.toByte()))
                )
                delay(200)
            }
        }
    }

    /**
     * Null until a color is chosen. updateCurrent always sets alpha to 1f, which is what the RGBA
     * duplicate check in the saved grid compares.
     */
    private var mCurrent: ColorData? = null

    /**
     * Reloads stored colors on each call. With 11 stored there are 12 items including the add
     * entry. With 12 stored the add entry is left out, so no more colors can be added from the
     * grid.
     */
    private fun updateCommon() {
        mComList.clear()
        mComList.addItems(ColorDataExt.findAll())
        if (mComList.size < 12) {
            mComList.add(ColorData(0, 0, 0, 0, 0f, ""))
        }
        (mBinding.paletteCommon.adapter as SlimAdapter).setDataList(mComList)
    }

    /**
     * Takes the channels from the packed ARGB int. For example, 0xFF3366CC gives red 51, green
     * 102, blue 204. Without a given hex, the 0xFFFFFF mask drops alpha and the hex becomes
     * "#3366CC".
     */
    private fun updateCurrent(color: Int, hex: String? = null) {
        val red = (color shr 16) and 0xFF
        val green = (color shr 8) and 0xFF
        val blue = color and 0xFF
        val val_hex: String = hex ?: String.format("#%06X", 0xFFFFFF and color)
        mCurrent = ColorData(0, red, green, blue, 1f, val_hex)
        mBinding.run {
            paletteIndex.setBackgroundColor(color)
            // Setting the bars here re-enters their onProgressChanged callbacks, which call this
            // method again with the bars' values.
            paletteRed.progress = red
            paletteGreen.progress = green
            paletteBlue.progress = blue
        }
    }
}
