/*
 * Lets the user pick a color with two palette views, three RGB seek bars, a grid of reference
 * swatches and a grid of saved common colors, and sends that color to one or more connected BLE
 * devices. Every input goes through updateCurrent, which stores the color in mCurrent and syncs
 * the preview and seek bars; writePalette then sends mCurrent to each device in mAdressList. A
 * favorite flag is read by sending command 181 to a single device. The decoded reply sets
 * mCollected, and the collect button toggles it with commands 179 and 180. Saved common colors
 * come from ColorDataExt and are rebuilt by updateCommon after each insert or removal.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import com.melviro.ble.device.BleDevice
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_BW
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.databinding.ActivityPaletteMiniV2Binding
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.colorpalette.listener.setColorChangeListener
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.ColorData
import com.zenmevel.objectbox.modelext.ColorDataExt
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundView

class PaletteMiniV2Activity : BaseVBActivity<ActivityPaletteMiniV2Binding>(R.layout.activity_palette_mini_v2) {

    /**
     * Read from the "mode" extra with a default of -1; any value other than 1 makes writePalette
     * send an extra command-2 frame before each color frame.
     */
    private val mMode by extraInt("mode", -1)

    /**
     * Assigned in initListener; readCollect and the write methods read it from coroutines, so it
     * must be set before they run or the lateinit access throws.
     */
    private lateinit var mAdressList: List<BleDevice>
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
    override fun getViewModelList(): List<DecodeViewModel> = mutableListOf(
        ViewModelProvider(this)[DecodeViewModel::class.java]
    )

    /**
     * Backing list for the reference swatch grid, refilled with REF_COLOR or REF_BW whenever a tab
     * is selected.
     */
    private val mRefList = arrayListOf<ColorData>()

    /** 常用颜色集合 */
    private val mComList = arrayListOf<ColorData>()

    /** 当前调整过的颜色值 */
    private var mCurrent: ColorData? = null

    /** 记录单点是否收藏 */
    var mCollected: Boolean = false

    override fun initData() {
        initTitle(getString(R.string.canvas_title))
        // Collectors are started before readCollect so that the reply to its command-181 request
        // can reach the parser.
        initEvent()
        initDefLayout()
        initComLayout()
        initTabLayout()//此处会自动触发监听，保证第一个tab切换成功
        //更新记录数据
        updateCommon()
        //读取收藏信息.预留读取数据时间
        readCollect()
    }

    override fun initListener() {
        // The "adress" extra is a comma-separated list, and only the devices from it that the view
        // model reports as connected are kept.
        val adress = extraString("adress").value
        mAdressList = getViewModel().getConnectedDevices(adress.split(","))

        val red = extraInt("red").value
        val green = extraInt("green").value
        val blue = extraInt("blue").value
        // Black (0,0,0) cannot be told apart from missing extras, so in that case mCurrent stays
        // null and writePalette sends nothing until the user picks a color.
        if (red > 0 || green > 0 || blue > 0) {
            updateCurrent(Color.rgb(red, green, blue))
        }

        mBinding.paletteFirst.setColorChangeListener {
            // While dragging, only the preview and the bars are updated; the BLE write happens
            // once, when the change is finished, so devices are not flooded with frames.
            onColorChanging { color, hex -> updateCurrent(color, hex) }
            onColorChanged { _, _ -> writePalette() }
        }

        mBinding.paletteRed.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ -> updateCurrent(Color.rgb(progress, mBinding.paletteGreen.progress, mBinding.paletteBlue.progress)) }
            onStopTrackingTouch { writePalette() }
        }
        mBinding.paletteGreen.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ -> updateCurrent(Color.rgb(mBinding.paletteRed.progress, progress, mBinding.paletteBlue.progress)) }
            onStopTrackingTouch { writePalette() }
        }
        mBinding.paletteBlue.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ -> updateCurrent(Color.rgb(mBinding.paletteRed.progress, mBinding.paletteGreen.progress, progress)) }
            onStopTrackingTouch { writePalette() }
        }

        mBinding.paletteThird.setColorChangeListener {
            onColorChanging { color, hex -> updateCurrent(color, hex) }
            onColorChanged { _, _ -> writePalette() }
        }

        // Taps within one second of an accepted tap are dropped, so a quick double tap cannot send
        // collect and uncollect back to back.
        mBinding.paletteCollect.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                if (mCollected) writeUncollect() else writeCollected()
            }, { it.printStackTrace() })
    }

    private fun initEvent() {
        val writeSharedFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect {
                    // "error" and "failed" are handled the same way, and any other status string
                    // is ignored.
                    when (it) {
                        "start" -> showLoading(R.string.ble_write_start)
                        "complete" -> dismissLoading()
                        "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                    }
                }
            }
        }
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        val nofityOwner = lifecycleOwner
        nofityOwner.lifecycleScope.launch {
            nofityOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nofitySharedFlow.collect {
                    // Only received notifications are decoded; the parsed result comes back
                    // through parseSharedFlow below.
                    if (it.status == "receive") getViewModelList()[0].decodeData(it)
                }
            }
        }
        // Unlike the two collectors above, this one is not wrapped in repeatOnLifecycle, so it
        // keeps running while the activity is stopped.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect {
                if (it.cmd == 181 && it.status == "success") {
                    //第15个字节的第7位表示收藏状态
                    mCollected = (it.data[14].toInt() and 0xff).toBinaryStr().reversed().chunked(1)[6] == "1"
                    mBinding.paletteCollect.setImageResource(mCollected.conditionIf(R.mipmap.icon_collect02, R.mipmap.icon_collect01))
                }
            }
        }
    }

    //region 初始化相关
    private fun initDefLayout() {
        mBinding.paletteDef.apply {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            adapter = SlimAdapter.creator().register<ColorData>(R.layout.item_palette_flex) { jector, data, _ ->
                jector.with<RoundView>(R.id.item_palette) { view -> view.setBackgroundColor(data.color) }
                // A reference swatch is applied and written at once; it is never saved to the
                // common list.
                jector.clicked {
                    updateCurrent(data.color, data.hex)
                    writePalette()
                }
            }.attachTo(this)
        }
    }

    private fun initComLayout() {
        mBinding.paletteCommon.apply {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            adapter = SlimAdapter.creator().register<ColorData>(R.layout.item_palette_flex) { jector, data, _ ->
                jector.with<RoundView>(R.id.item_palette) { view ->
                    if (data.alpha == 0f) view.setBackgroundResource(R.mipmap.icon_add) else view.setBackgroundColor(data.color)
                }
                jector.clicked {
                    // Real colors are applied and written. The placeholder instead saves mCurrent,
                    // and only if no saved entry has the same red, green, blue and alpha, so
                    // duplicates are skipped. With mCurrent null, nothing happens.
                    if (data.alpha == 1f) {
                        updateCurrent(data.color, data.hex)
                        writePalette()
                    } else mCurrent?.let {
                        val find = mComList.filter { a -> a.red == it.red && a.green == it.green && a.blue == it.blue && a.alpha == it.alpha }
                        //如果找不到同名数据,保存数据
                        if (find.isEmpty()) {
                            ColorDataExt.insert(it)
                            updateCommon()
                        }
                    }
                }
                jector.longClicked {
                    // Long-pressing the placeholder removes nothing, but the press is still
                    // consumed because true is returned.
                    if (data.alpha == 1f) {
                        ColorDataExt.remove(data)
                        updateCommon()
                    }
                    true
                }
            }.attachTo(this)
        }
    }

    private fun initTabLayout() {
        mBinding.paletteTab.apply {
            // The listener is registered before any tab exists, so adding the first tab as
            // selected fires it and loads REF_COLOR with paletteFirst visible.
            onTabSelectedListener(true) {
                onTabSelected { tab ->
                    tab?.apply {
                        mBinding.paletteFirst.visibility = if (position == 0) View.VISIBLE else View.GONE
                        mBinding.paletteSecond.visibility = if (position == 1) View.VISIBLE else View.GONE
                        mBinding.paletteThird.visibility = if (position == 2) View.VISIBLE else View.GONE
                        // Tab 2 shows paletteThird with black-and-white references; tabs 0 and 1
                        // share the color references.
                        if (position == 2) {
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
            }
            this.addTab(newTab().setText(R.string.canvas_tab1), true)
            this.addTab(newTab().setText(R.string.canvas_tab2), false)
            this.addTab(newTab().setText(R.string.canvas_tab3), false)
        }
    }

    private fun readCollect() {
        lifecycleScope.launch {
            delay(200)//预留读取数据时间
            // Sent only when exactly one device is connected, because a single mCollected flag can
            // reflect only one device's reply.
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 181.createFrame())
            }
        }
    }
    //endregion

    //region 写蓝牙相关
    private fun writePalette() {
        lifecycleScope.launch {
            // Nothing is written until some color has been chosen.
            val data = mCurrent ?: return@launch
            mAdressList.forEach {
                // The delay of 200 ms between devices spaces out writes; with N devices, the last
                // color frame is sent about (N-1)×200 ms after the first.
                if (mMode != 1) getViewModel().writeData(it, it.tag, 2.createFrame(listOf(0x01.toByte())))
                getViewModel().writeData(it, it.tag, 4.createFrame(listOf(data.red.toByte(), data.green.toByte(), data.blue.toByte())))
                delay(200)
            }
        }
    }

    internal fun writeCollected() {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 179.createFrame(listOf(0x76.toByte())))
                delay(200)
            }
            // The flag and icon are set after the loop over all devices, without waiting for any
            // device reply, and the same holds for writeUncollect.
            mCollected = true
            mBinding.paletteCollect.setImageResource(R.mipmap.icon_collect02)
        }
    }

    internal fun writeUncollect() {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 180.createFrame(listOf(0x76.toByte())))
                delay(200)
            }
            mCollected = false
            mBinding.paletteCollect.setImageResource(R.mipmap.icon_collect01)
        }
    }
    //endregion

    private fun updateCommon() {
        mComList.clear()
        mComList.addItems(ColorDataExt.findAll())
        //不足12个时在末尾追加一个添加按钮
        if (mComList.size < 12) mComList.add(ColorData(0L, 0, 0, 0, 0f, ""))
        (mBinding.paletteCommon.adapter as SlimAdapter).setDataList(mComList)
    }

    private fun updateCurrent(color: Int, hex: String? = null) {
        // The channels are unpacked from the ARGB int, e.g. 0xFFFF3366 gives red 255, green 51,
        // blue 102; masking with 0xffffff drops alpha so the fallback hex is "#FF3366".
        val red = color.shr(16).and(0xff)
        val green = color.shr(8).and(0xff)
        val blue = color.and(0xff)
        mCurrent = ColorData(
            0L,
            red,
            green,
            blue,
            1f,
            hex ?: String.format("#%06X", color.and(0xffffff))
        )
        mBinding.paletteIndex.setBackgroundColor(color)
        // Setting progress moves the bars to match palette or swatch picks, and it fires their
        // onProgressChanged, which calls updateCurrent again with the same channels but no hex, so
        // mCurrent ends up with the formatted hex.
        mBinding.paletteRed.progress = red
        mBinding.paletteGreen.progress = green
        mBinding.paletteBlue.progress = blue
    }

}
