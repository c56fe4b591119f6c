/*
 * Lets the user pick a color from two color pickers, three RGB seek bars, a grid of reference
 * swatches or a grid of saved swatches, and sends it to the connected BLE devices. Every input
 * goes through updateCurrent, which stores the pick in mCurrent and syncs the preview and the seek
 * bars; writePalette then sends mCurrent to each device in mAdressList. Saved swatches are read
 * from and written to ColorDataExt storage, and a transparent placeholder entry adds the current
 * color. Write-status strings from the view model's writeSharedFlow drive a loading indicator and
 * a failure toast.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.graphics.Color
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.melviro.ble.device.BleDevice
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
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

class PaletteD2Activity : BaseVBActivity<ActivityPaletteBinding>(R.layout.activity_palette) {

    /**
     * Devices resolved from the comma-separated "adress" extra; it is lateinit, so writePalette
     * throws if it runs before initListener assigns it.
     */
    private lateinit var mAdressList: List<BleDevice>
    /**
     * Backing list for the reference grid, cleared and refilled on every tab selection.
     */
    private val mRefList = arrayListOf<ColorData>()
    /**
     * Stored colors plus an optional trailing placeholder, rebuilt by updateCommon.
     */
    private val mComList = arrayListOf<ColorData>()
    /**
     * Null until the first updateCurrent; while null, writePalette sends nothing and the
     * placeholder click adds nothing.
     */
    private var mCurrent: ColorData? = null

    override fun getViewModel(): BluetoothViewModel {
        return ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
    }

    override fun initData(): Unit = mBinding.run<ActivityPaletteBinding, Unit> {
        initTitle(getString(R.string.canvas_title))
        initDefLayout()
        initComLayout()
        // Runs after both grids have adapters, because adding the first tab as selected fires
        // onTabSelected, which casts paletteDef's adapter.
        initTabLayout()
        updateCommon()
    }

    private fun initTabLayout(): Unit = mBinding.run<ActivityPaletteBinding, Unit> {
        paletteTab.apply {

            // Registered before the tabs are added, so the selection at addTab(..., true) fills
            // the reference grid with REF_COLOR at startup.
            onTabSelectedListener {
                onTabSelected { tab ->
                    tab?.run {
                        setTabBold(position)
                        paletteFirst.isVisible = position == 0
                        paletteSecond.isVisible = position == 1
                        paletteThird.isVisible = position == 2
                        // Only the third tab shows the REF_BW swatches; for example, selecting tab
                        // 1 shows paletteSecond and refills with REF_COLOR.
                        if (position == 2) {
                            mRefList.run {
                                clear()
                                addItems(REF_BW)
                            }
                            (mBinding.paletteDef.adapter as SlimAdapter).setDataList(mRefList)
                        } else {
                            mRefList.run {
                                clear()
                                addItems(REF_COLOR)
                            }
                            (mBinding.paletteDef.adapter as SlimAdapter).setDataList(mRefList)
                        }
                    }
                }

                onTabUnselected { tab ->
                    tab?.run {
                        setTabNormal(position)
                    }
                }
            }

            addTab(newTab().setText(R.string.canvas_tab1), true)
            addTab(newTab().setText(R.string.canvas_tab2), false)
            addTab(newTab().setText(R.string.canvas_tab3), false)
        }
    }

    /**
     * Reference grid: a tap makes the swatch current and writes it at once.
     */
    private fun initDefLayout(): Unit = mBinding.paletteDef.run {
        isNestedScrollingEnabled = false
        layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW).apply {
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        adapter = SlimAdapter.creator().apply {
            register<ColorData>(R.layout.item_palette_flex) { injector, data, _ ->
                injector.apply {
                    with<RoundView>(R.id.item_palette) {
                        it.setBackgroundColor(data.color)
                    }
                    clicked {
                        // Passes the swatch's own hex, so updateCurrent keeps it instead of
                        // formatting one from the color.
                        updateCurrent(data.color, data.hex)
                        writePalette()
                    }
                }
            }
        }.attachTo(this)
    }

    private fun initComLayout(): Unit = mBinding.paletteCommon.run {
        isNestedScrollingEnabled = false
        layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW).apply {
            justifyContent = JustifyContent.FLEX_START
            alignItems = AlignItems.FLEX_START
        }
        adapter = SlimAdapter.creator().apply {
            register<ColorData>(R.layout.item_palette_flex) { injector, data, _ ->
                injector.apply {
                    // a fully transparent entry is the "add" placeholder
                    with<RoundView>(R.id.item_palette) {
                        // Alpha exactly 0 marks the placeholder that updateCommon appends.
                        if (data.alpha == 0f) {
                            it.setBackgroundResource(R.mipmap.icon_add)
                        } else {
                            it.setBackgroundColor(data.color)
                        }
                    }

                    clicked {
                        // Only fully opaque saved entries are selected and written; any other
                        // alpha is treated as the add placeholder.
                        if (data.alpha == 1f) {
                            updateCurrent(data.color, data.hex)
                            writePalette()
                        } else {
                            mCurrent?.run {
                                val list = arrayListOf<ColorData>()
                                mComList.forEach {
                                    // Duplicates are matched on RGBA only, ignoring id and hex;
                                    // mCurrent always has alpha 1, so it matches any stored opaque
                                    // entry with the same channels.
                                    if (it.red == red && it.green == green && it.blue == blue && it.alpha == alpha) {
                                        list.add(it)
                                    }
                                }
                                // A new color is inserted and the grid is reloaded from storage;
                                // if it is already saved, nothing changes.
                                if (list.size == 0) {
                                    ColorDataExt.insert(this)
                                    updateCommon()
                                }
                            }
                        }
                    }

                    longClicked {
                        // Long press deletes only real entries, never the placeholder; returning
                        // true consumes the event either way.
                        if (data.alpha == 1f) {
                            ColorDataExt.remove(data)
                            updateCommon()
                        }
                        true
                    }
                }
            }
        }.attachTo(this)
    }

    override fun initListener(): Unit = mBinding.run<ActivityPaletteBinding, Unit> {
        mAdressList =
            getViewModel().getConnectedDevices(extraString("adress").value.split(","))
        val red = extraInt("red").value
        val green = extraInt("green").value
        val blue = extraInt("blue").value
        // A starting color of 0,0,0 is not applied, so pure black leaves mCurrent null and the
        // preview untouched.
        if (red > 0 || green > 0 || blue > 0) {
            updateCurrent(Color.rgb(red, green, blue))
        }

        // While dragging, only the preview and seek bars update; a write happens once when the
        // picker reports the final color.
        paletteFirst.setColorChangeListener {
            onColorChanging { color, hex ->
                updateCurrent(color, hex)
            }

            onColorChanged { _, _ ->
                writePalette()
            }
        }
        // Each bar rebuilds the color from its own new progress and the other two bars, and a
        // write happens only when the touch ends.
        paletteRed.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                updateCurrent(Color.rgb(progress, mBinding.paletteGreen.progress, mBinding.paletteBlue.progress))
            }

            onStopTrackingTouch {
                writePalette()
            }
        }
        paletteGreen.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                updateCurrent(Color.rgb(mBinding.paletteRed.progress, progress, mBinding.paletteBlue.progress))
            }

            onStopTrackingTouch {
                writePalette()
            }
        }
        paletteBlue.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                updateCurrent(Color.rgb(mBinding.paletteRed.progress, mBinding.paletteGreen.progress, progress))
            }

            onStopTrackingTouch {
                writePalette()
            }
        }
        // Same live-update and write-on-release pattern as paletteFirst, for the third tab's
        // picker.
        paletteThird.setColorChangeListener {
            onColorChanging { color, hex ->
                updateCurrent(color, hex)
            }

            onColorChanged { _, _ ->
                writePalette()
            }
        }
        val writeSharedFlow = getViewModel().writeSharedFlow
        val lifecycleOwner = this@PaletteD2Activity.lifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and restarts on return, so status strings are not
            // handled while the screen is hidden.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect {
                    // "failed" and "error" both close the loader and show the write-failed toast;
                    // unknown strings are ignored.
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
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * Writes the color to each device in mAdressList, one device at a time.
     */
    private fun writePalette() {
        lifecycleScope.launch {
            // mCurrent is read once inside the coroutine, so a later pick does not change a write
            // already in progress.
            val data = mCurrent ?: return@launch
            for (it in mAdressList) {
                // Each channel is sent as a signed byte, which keeps the bit pattern; for example,
                // 200 becomes -56 (0xC8).
                getViewModel().writeData(
                    it,
                    it.tag,
                    4.createFrame(listOf(data.red.toByte(), data.green.toByte(), data.blue.toByte()))
                )
                // The two frames to one device are spaced 300 ms apart, so N devices take at least
                // N × 300 ms.
                delay(300)
                getViewModel().writeData(it, it.tag, 2.createFrame(listOf(0x01.toByte())))
            }
        }
    }

    private fun updateCommon(): Unit = mBinding.run {
        mComList.run {
            clear()
            addItems(ColorDataExt.findAll())
            // The placeholder is appended only while fewer than 12 colors are stored; with 12, the
            // grid offers no way to add another.
            if (size < 12) add(ColorData(0, 0, 0, 0, 0f, ""))
        }
        (mBinding.paletteCommon.adapter as SlimAdapter).setDataList(mComList)
    }

    private fun updateCurrent(
        color: Int,
        hex: String? = null
    ) = mBinding.run {
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // The current color always has id 0 and alpha 1, which the duplicate check in the saved
        // grid relies on.
        mCurrent = ColorData(
            0,
            red,
            green,
            blue,
            1f,
            hex ?: String.format("#%06X", 0xFFFFFF and color)
        )
        // Keeps the preview and all three bars in step with whichever input made the pick.
        paletteIndex.setBackgroundColor(color)
        paletteRed.progress = red
        paletteGreen.progress = green
        paletteBlue.progress = blue
    }

}
