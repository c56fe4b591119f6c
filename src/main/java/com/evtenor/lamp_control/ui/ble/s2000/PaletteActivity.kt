/*
 * Lets the user choose one RGB color and sends it to the connected BLE devices. Input comes from
 * two color-palette views, three red/green/blue seek bars, a preset swatch grid and a saved-colors
 * grid. Every input path goes through updateCurrent, which stores mCurrent and syncs the preview
 * and seek bars. Release or tap events then call writePalette, which sends one frame per device in
 * mAdressList, a list filled in initListener. Write progress comes back through the view model's
 * writeSharedFlow and drives the loading dialog and error toasts.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.graphics.Color
import android.view.View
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
import com.evtenor.lamp_control.databinding.ActivityPaletteBinding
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

/**
 * @Description :  Palette 调色盘
 */

class PaletteActivity : BaseVBActivity<ActivityPaletteBinding>(R.layout.activity_palette) {

    /**
     * Taken from ShareViewModelStoreOwner's store, so every screen that asks that owner for
     * BluetoothViewModel gets the same instance.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * Assigned in initListener; writePalette reads it, so a write before initListener runs would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var mAdressList: List<BleDevice>

    /**
     * Last chosen color, always built with alpha 1.0f; while null, writePalette sends nothing and
     * tapping the add item saves nothing.
     */
    private var mCurrent: ColorData? = null

    /**
     * Preset swatches, cleared and refilled from REF_COLOR or REF_BW on every tab selection.
     */
    private val mRefList = ArrayList<ColorData>()
    /**
     * Saved colors from ColorDataExt, plus a trailing add placeholder when fewer than 12 are
     * saved.
     */
    private val mComList = ArrayList<ColorData>()

    override fun initData() {

        initTitle(getString(R.string.canvas_title))

        // Both grids need adapters before initTabLayout, because selecting the first tab casts
        // paletteDef.adapter to SlimAdapter at once.
        initDefLayout()
        initComLayout()
        initTabLayout()

        updateCommon()
    }

    private fun initTabLayout() {

        mBinding.paletteTab.apply {

            onTabSelectedListener {

                onTabSelected {
                    it?.let {
                        setTabBold(it.position)
                        // The selected tab position shows exactly one of the three panels and
                        // hides the other two.
                        mBinding.paletteFirst.visibility =
                            if (it.position == 0) View.VISIBLE else View.GONE
                        mBinding.paletteSecond.visibility =
                            if (it.position == 1) View.VISIBLE else View.GONE
                        mBinding.paletteThird.visibility =
                            if (it.position == 2) View.VISIBLE else View.GONE

                        // The third tab shows black-and-white presets; the first two share the
                        // color presets.
                        if (it.position == 2) {
                            mRefList.clear()
                            mRefList.addItems(REF_BW)
                            (mBinding.paletteDef.adapter as SlimAdapter).setDataList(mRefList)
                        } else {
                            mRefList.clear()
                            mRefList.addItems(REF_COLOR)
                            (mBinding.paletteDef.adapter as SlimAdapter).setDataList(mRefList)
                        }
                    }
                }
                onTabUnselected {
                    it?.let {
                        setTabNormal(it.position)
                    }
                }
            }

            // The listener is registered before this call, so selecting the first tab here runs
            // onTabSelected and fills the preset grid at startup.
            addTab(
                newTab().setText(R.string.canvas_tab1),
                true
            )
            addTab(
                newTab().setText(R.string.canvas_tab2),
                false
            )
            addTab(
                newTab().setText(R.string.canvas_tab3),
                false
            )
        }
    }

    private fun initDefLayout() {

        mBinding.paletteDef.apply {

            isNestedScrollingEnabled = false

            // Rows that wrap, so swatches flow onto new lines instead of scrolling sideways.
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP)
                .apply {
                    justifyContent = JustifyContent.FLEX_START
                    alignItems = AlignItems.FLEX_START
                }

            // Tapping a preset makes it the current color and sends it right away.
            adapter = SlimAdapter.creator().register<ColorData>(R.layout.item_palette_flex) { jector, bean, _ ->

                jector.with<RoundView>(R.id.item_palette) {
                    it.setBackgroundColor(bean.color)
                }
                jector.clicked {
                    updateCurrent(bean.color, bean.hex)
                    writePalette()
                }

            }.attachTo(this)
        }
    }

    private fun initComLayout() {

        mBinding.paletteCommon.apply {

            isNestedScrollingEnabled = false

            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP)
                .apply {
                    justifyContent = JustifyContent.FLEX_START
                    alignItems = AlignItems.FLEX_START
                }

            adapter = SlimAdapter.creator().register<ColorData>(R.layout.item_palette_flex) { jector, bean, _ ->

                // An alpha of 0 marks the "add" placeholder item
                jector.with<RoundView>(R.id.item_palette) {
                    // The placeholder added by updateCommon has alpha 0.0f and is drawn as an add
                    // icon instead of a color.
                    if (bean.alpha == 0.0f) {
                        it.setBackgroundResource(R.mipmap.icon_add)
                    } else {
                        it.setBackgroundColor(bean.color)
                    }
                }
                jector.clicked {
                    // A saved swatch (alpha 1.0f) is selected and sent; any other item is the add
                    // placeholder, which saves mCurrent instead.
                    if (bean.alpha == 1.0f) {
                        updateCurrent(bean.color, bean.hex)
                        writePalette()
                    } else {
                        mCurrent?.let {
                            // Saves only if no stored color has the same RGBA. Saving (255,0,0)
                            // twice therefore keeps one entry. The placeholder never matches
                            // because its alpha is 0 and mCurrent's is 1.
                            mComList.filter { e ->
                                (e.red == it.red &&
                                        e.green == it.green &&
                                        e.blue == it.blue &&
                                        e.alpha == it.alpha)
                            }.let { list ->
                                if (list.isEmpty()) {
                                    ColorDataExt.insert(it)
                                    updateCommon()
                                }
                            }
                        }
                    }
                }
                // A long press deletes a saved color and reloads the grid; the placeholder is
                // ignored. The event is consumed either way.
                jector.longClicked {
                    if (bean.alpha == 1.0f) {
                        ColorDataExt.remove(bean)
                        updateCommon()
                    }
                    true
                }

            }.attachTo(this)
        }
    }

    override fun initListener() {

        // The "adress" extra holds comma-separated entries, which are split and passed to
        // getConnectedDevices.
        val adress = extraString("adress").value
        mAdressList = getViewModel().getConnectedDevices(adress.split(","))

        val red = extraInt("red").value
        val green = extraInt("green").value
        val blue = extraInt("blue").value
        // An initial color is applied only if some component is above zero. Black (0,0,0) leaves
        // mCurrent null until the user picks a color.
        if (red > 0 || green > 0 || blue > 0) {
            updateCurrent(Color.rgb(red, green, blue))
        }

        // onColorChanging updates the preview while dragging; onColorChanged sends only once the
        // choice settles.
        mBinding.paletteFirst.setColorChangeListener {
            onColorChanging { color, hex ->
                updateCurrent(color, hex)
            }
            onColorChanged { _, _ ->
                writePalette()
            }
        }

        // Each bar rebuilds the color from its own new value and the other two bars' progress.
        // Writing happens only on release, so one drag sends one frame.
        mBinding.paletteRed.onSeekBarChangeListener {
            onProgressChanged { _, red, _ ->
                updateCurrent(
                    Color.rgb(
                        red,
                        mBinding.paletteGreen.progress,
                        mBinding.paletteBlue.progress
                    )
                )
            }
            onStopTrackingTouch {
                writePalette()
            }
        }
        mBinding.paletteGreen.onSeekBarChangeListener {
            onProgressChanged { _, green, _ ->
                updateCurrent(
                    Color.rgb(
                        mBinding.paletteRed.progress,
                        green,
                        mBinding.paletteBlue.progress
                    )
                )
            }
            onStopTrackingTouch {
                writePalette()
            }
        }
        mBinding.paletteBlue.onSeekBarChangeListener {
            onProgressChanged { _, blue, _ ->
                updateCurrent(
                    Color.rgb(
                        mBinding.paletteRed.progress,
                        mBinding.paletteGreen.progress,
                        blue
                    )
                )
            }
            onStopTrackingTouch {
                writePalette()
            }
        }

        mBinding.paletteThird.setColorChangeListener {
            onColorChanging { color, hex ->
                updateCurrent(color, hex)
            }
            onColorChanged { _, _ ->
                writePalette()
            }
        }

        // repeatOnLifecycle collects only while the screen is at least STARTED, cancelling on stop
        // and resubscribing on the next start. "start" shows the loading dialog, "complete" hides
        // it, "failed" and "error" hide it and toast, and any other value is ignored.
        val writeSharedFlow = getViewModel().writeSharedFlow
        val owner = lifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect {
                    when (it) {
                        "failed" -> {

                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                        "complete" -> {

                            dismissLoading()
                        }
                        "error" -> {

                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                        "start" -> {
                            showLoading(R.string.ble_write_start)
                        }
                    }
                }
            }
        }
    }

    // Sends the current color to every connected device, 200 ms apart
    private fun writePalette() {

        lifecycleScope.launch {
            // mCurrent is read when the coroutine runs, not when writePalette is called.
            val data = mCurrent ?: return@launch
            // Devices are written one after another, with a 200 ms pause after each. Three devices
            // take at least 600 ms in total.
            mAdressList.forEach { device ->
                getViewModel().writeData(
                    device = device,
                    bundle = device.tag,
                    frame = 0x02.createFrame(
                        listOf(
                            0x03.toByte(),
                            data.red.toByte(),
                            data.green.toByte(),
                            data.blue.toByte()
                        )
                    )
                )
                delay(200L)
            }
        }
    }

    private fun updateCommon() {

        mComList.clear()
        mComList.addItems(ColorDataExt.findAll())
        // With 11 saved colors the grid shows 12 items, the last being the add icon. At 12 or more
        // the add icon is gone, so nothing more can be saved from this screen.
        if (mComList.size < 12) {
            mComList.add(ColorData(0, 0, 0, 0, 0.0f, ""))
        }

        (mBinding.paletteCommon.adapter as SlimAdapter).setDataList(mComList)
    }

    private fun updateCurrent(color: Int, hex: String? = null) {

        // Each component is shifted down and masked to 0–255. For 0xFF3380C0 this gives red 51,
        // green 128 and blue 192, and hex "#3380C0" because the alpha byte is masked off.
        val red = color shr 16 and 0xff
        val green = color shr 8 and 0xff
        val blue = color and 0xff
        // Palette views pass their own hex string; seek bars and the intent color leave it null,
        // so it is computed here.
        val hexValue = hex ?: String.format("#%06X", 0xffffff and color)

        // The 1.0f alpha is what later marks the color as a real swatch once it is saved to the
        // common list.
        mCurrent = ColorData(0, red, green, blue, 1.0f, hexValue)

        mBinding.paletteIndex.setBackgroundColor(color)
        // Keeps the seek bars in step when the color comes from a palette view or swatch.
        mBinding.paletteRed.progress = red
        mBinding.paletteGreen.progress = green
        mBinding.paletteBlue.progress = blue
    }
}
