/*
 * Lets the user pick a colour and sends it to the connected lamps over BLE, with three pickers
 * (wheel, RGB sliders, black-and-white palette), a grid of preset swatches and an editable list of
 * saved colours. Every picker, slider and swatch funnels into updateCurrent, which stores the
 * colour in mCurrent and syncs the preview and sliders. writePalette then sends mCurrent to each
 * device in mAdressList. A favourite flag is read from the device once at start (a 0xB5 query
 * answered as command 181) and toggled by the collect button. BLE write progress and device
 * notifications arrive as shared flows from BluetoothViewModel, and DmxViewModel decodes them.
 */
package com.evtenor.lamp_control.ui.ble.mini512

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
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.REF_BW
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.databinding.ActivityPaletteDmxBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.toBinaryStr
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.colorpalette.listener.setColorChangeListener
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common.listener.onTabSelectedListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.ColorData
import com.zenmevel.objectbox.modelext.ColorDataExt
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

class PaletteDmxActivity : BaseVBActivity<ActivityPaletteDmxBinding>(R.layout.activity_palette_dmx) {

    /**
     * Launch mode; -1 when the extra is absent. Only the value 1 changes behaviour: it skips the
     * power-on frame in writePalette.
     */
    private val mMode by extraInt("mode", -1)

    /**
     * Null until the first updateCurrent call, and writePalette sends nothing while it is null.
     * Always built with alpha 1, which sets it apart from the add placeholder in mComList.
     */
    private var mCurrent: ColorData? = null                                     // 当前颜色
    private val mRefList = arrayListOf<ColorData>()                             // 默认颜色
    private val mComList = arrayListOf<ColorData>()                             // 常用颜色
    /**
     * Filled in initListener, which must run before readCollect's delayed launch and before any
     * write, or the lateinit access throws.
     */
    private lateinit var mAdressList: List<BleDevice>                            // 控制设备

    var mCollected = false                                                      // 是否收藏色谱

    /**
     * Resolved against a shared store owner rather than this activity, so the connection state and
     * flows outlive this screen.
     */
    override fun getViewModel(): BluetoothViewModel =
            ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * Builds a new list on each call, but ViewModelProvider(this) returns the same DmxViewModel
     * instance for this activity, so index 0 is always the same object.
     */
    override fun getViewModelList(): MutableList<DmxViewModel> =
            mutableListOf(
            ViewModelProvider(this)[DmxViewModel::class.java],
        )

    override fun initData() {
        initTitle(getString(R.string.canvas_title))

        initEvent()
        initDefLayout()
        initComLayout()
        initTabLayout()

        updateCommon()                      // 查询常用色谱
        readCollect()
    }

    override fun initListener() {
        // The "adress" extra is a comma-separated list. Only the entries that getConnectedDevices
        // returns become write targets.
        mAdressList = getViewModel().getConnectedDevices(
            extraString("adress").value.split(",")
        )

        val red = extraInt("red").value.toInt()
        val green = extraInt("green").value.toInt()
        val blue = extraInt("blue").value.toInt()

        // A starting colour is applied only if some channel is above zero, so a passed-in pure
        // black (0,0,0) leaves mCurrent null.
        if (red > 0 || green > 0 || blue > 0)
            updateCurrent(Color.rgb(red, green, blue))

        mBinding.apply {
            // First 颜色选择器
            paletteFirst.setColorChangeListener {
                // Runs during a drag and only updates local state. The device is written once,
                // when the drag ends, in onColorChanged.
                onColorChanging { color, hex ->
                    updateCurrent(color, hex)
                }

                onColorChanged { _, _ ->
                    writePalette()
                }
            }

            // Second 颜色选择器
            paletteRed.onSeekBarChangeListener {
                // Each slider rebuilds the colour from its own new progress plus the other two
                // sliders' current positions. Red 200 with green 10 and blue 0 gives
                // Color.rgb(200,10,0).
                onProgressChanged { _, progress, _ ->
                    updateCurrent(
                        Color.rgb(
                            progress,
                            paletteGreen.progress,
                            paletteBlue.progress,
                        )
                    )
                }

                // Writes only when the finger lifts, not on every progress step.
                onStopTrackingTouch { writePalette() }
            }

            paletteGreen.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    updateCurrent(
                        Color.rgb(
                            paletteRed.progress,
                            progress,
                            paletteBlue.progress,
                        )
                    )
                }

                onStopTrackingTouch { writePalette() }
            }

            paletteBlue.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    updateCurrent(
                        Color.rgb(
                            paletteRed.progress,
                            paletteGreen.progress,
                            progress,
                        )
                    )
                }

                onStopTrackingTouch { writePalette() }
            }

            // Third 颜色选择器
            paletteThird.setColorChangeListener {
                onColorChanging { color, hex ->
                    updateCurrent(color, hex)
                }

                onColorChanged { _, _ ->
                    writePalette()
                }
            }

            // 收藏按钮
            paletteCollect.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(
                    { if (mCollected) writeUncollect() else writeCollected() },
                    { it.printStackTrace() }
                )
        }
    }

    private fun initEvent() {
        val writeJob = getViewModel().writeSharedFlow
        // Collection runs only while the activity is at least STARTED and restarts on each return
        // to that state, so loading dialogs and toasts never show on a stopped screen.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeJob.collect {
                    when (it) {
                        "start" -> showLoading(R.string.ble_write_start)            // 写入开始
                        "complete" -> dismissLoading()                              // 写入完成
                        "failed" -> {                                               // 写入失败
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }
                        "error" -> {
                            dismissLoading()                                        // 写入异常
                            showToast(R.string.ble_write_failed)
                        }
                    }
                }
            }
        }

        val reciveJob = getViewModel().nofitySharedFlow
        lifecycleOwner.lifecycleScope.launch {                              // 收到设备通知
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only notifications with status "receive" are passed to the decoder. Results come
                // back through parseSharedFlow.
                reciveJob.collect { blueData ->
                    if (blueData.status == "receive") {                     // 判断数据状态
                        getViewModelList()[0].decodeData(blueData)               // 解析通知数据
                    }
                }
            }
        }

        // Unlike the two flows above, this collector is not tied to STARTED and keeps running
        // until the activity's lifecycle scope ends.
        lifecycleScope.launch {
            getViewModelList()[0].parseSharedFlow.collect {
                when (it.cmd) {
                    // 181 equals 0xB5, the command number readCollect sends.
                    181 -> {
                        if (it.status == "success") {
                            // Byte 14 is masked to 0..255 before conversion. If toBinaryStr yields
                            // most-significant-first digits, the reversal puts the bit of value 64
                            // at index 6. For example, 0x40 gives "1" there and marks the colour
                            // as collected.
                            val bitStr = it.data[14].toInt().and(0xFF).toBinaryStr().reversed().chunked(1)
                            mCollected = bitStr[6] == "1"
                            mBinding.paletteCollect.setImageResource(if (mCollected) R.mipmap.icon_collect02 else R.mipmap.icon_collect01)
                        }
                    }
                }
            }
        }
    }

    /**
     * 默认颜色适配器
     */
    private fun initDefLayout() {
        mBinding.paletteDef.apply {
            // 屏蔽 RecyclerView 滚动冲突
            isNestedScrollingEnabled = false

            // 设置流体布局
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }

            adapter = SlimAdapter.creator().apply {
                // 流体布局
                register<ColorData>(R.layout.item_palette_flex) { jector, bean, _ ->
                    // Item 填充色谱
                    jector.with<RoundView>(R.id.item_palette) {
                        it.setBackgroundColor(bean.color)
                    }
                    // Item 绑定点击事件
                    jector.clicked {
                        // A preset swatch is applied and written right away.
                        updateCurrent(bean.color, bean.hex)
                        writePalette()
                    }
                }
            }.attachTo(this)
        }
    }

    /**
     * 常用颜色适配器
     */
    private fun initComLayout() {
        mBinding.paletteCommon.apply {
            // 屏蔽 RecyclerView 滚动冲突
            isNestedScrollingEnabled = false

            // 设置流体布局
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }

            adapter = SlimAdapter.creator().apply {
                // 流体布局
                register<ColorData>(R.layout.item_palette_flex) { jector, bean, _ ->
                    // Item 填充色谱
                    jector.with<RoundView>(R.id.item_palette) {
                        // Alpha 0 marks the placeholder that updateCommon appends. It shows an add
                        // icon instead of a colour.
                        if (bean.alpha == 0f)
                            it.setBackgroundResource(R.mipmap.icon_add)
                        else
                            it.setBackgroundColor(bean.color)
                    }
                    // Item 绑定点击事件
                    jector.clicked {
                        // Saved colours (alpha 1) are applied and written. Any other entry acts as
                        // the add button.
                        if (bean.alpha == 1f) {
                            updateCurrent(bean.color, bean.hex)
                            writePalette()
                        } else {
                            mCurrent?.apply {
                                // Saves mCurrent only if no saved colour already has the same RGB
                                // and alpha, so repeated taps never create duplicates. Nothing
                                // happens if no colour has been chosen yet.
                                val filter = mComList.filter { data ->
                                    data.red == red && data.green == green && data.blue == blue && data.alpha == alpha
                                }

                                if (filter.isEmpty()) {
                                    ColorDataExt.insert(this)
                                    updateCommon()
                                }
                            }
                        }
                    }

                    jector.longClicked {
                        // Long-press deletes only real saved colours, never the placeholder.
                        // Returning true consumes the event so it does not also register as a
                        // click.
                        if (bean.alpha == 1f) {
                            ColorDataExt.remove(bean)
                            updateCommon()
                        }

                        return@longClicked true
                    }
                }
            }.attachTo(this)
        }
    }

    /**
     * Tab 切换
     */
    private fun initTabLayout() {
        mBinding.paletteTab.apply {
            onTabSelectedListener(true) {
                onTabSelected {
                    // The selected tab position picks both the visible picker (0 wheel, 1 sliders,
                    // 2 third palette) and which preset list fills paletteDef.
                    if (it == null) return@onTabSelected
                    mBinding.paletteFirst.visibility = if (it.position == 0) View.VISIBLE else View.GONE
                    mBinding.paletteSecond.visibility = if (it.position == 1) View.VISIBLE else View.GONE
                    mBinding.paletteThird.visibility = if (it.position == 2) View.VISIBLE else View.GONE

                    // The third tab shows REF_BW presets and the first two share REF_COLOR. The
                    // list is cleared first so the presets replace rather than append.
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

            // Adding the first tab as selected fires the listener above, which fills the preset
            // grid before the user touches anything. The listener must therefore be registered
            // before the tabs are added.
            addTab(newTab().setText(R.string.canvas_tab1), true)
            addTab(newTab().setText(R.string.canvas_tab2), false)
            addTab(newTab().setText(R.string.canvas_tab3), false)
        }
    }

    /**
     * 查询是否收藏
     */
    private fun readCollect() {
        lifecycleScope.launch {
            // The query is sent after a short pause and only when exactly one device is targeted,
            // because a single collect icon cannot show the state of several devices.
            delay(200)

            if (mAdressList.isEmpty() || mAdressList.size != 1) return@launch

            val bleDevice = mAdressList.first()
            val data = 0xB5.createFrame()
            getViewModel().writeData(bleDevice, bleDevice.tag, data)
        }
    }

    /**
     * 写入操作
     */
    private fun writePalette() {
        lifecycleScope.launch {
            mCurrent?.apply {
                mAdressList.forEach {
                    // Unless launched in mode 1, each device gets a 0x02 frame with 0x01 before
                    // the colour frame. Each device receives its frames in that order.
                    if (mMode != 1) {
                        val openLight = 0x02.createFrame(listOf<Byte>(0x01))
                        getViewModel().writeData(it, it.tag, openLight)
                    }

                    // Channels go out as bytes. Values 128..255 become negative Byte values, but
                    // the bit pattern is unchanged.
                    val setPalette = 0x04.createFrame(
                        listOf(
                            red.toByte(),
                            green.toByte(),
                            blue.toByte(),
                        )
                    )
                    getViewModel().writeData(it, it.tag, setPalette)
                }
            }
        }
    }

    // 收藏色谱
    fun writeCollected() {
        lifecycleScope.launch {
            // The same 0x76 payload goes to every target. The local flag and icon then flip
            // without waiting for any device reply here.
            mAdressList.forEach {
                val data = 0xB3.createFrame(listOf<Byte>(0x76))
                getViewModel().writeData(it, it.tag, data)
            }

            mCollected = true
            mBinding.paletteCollect.setImageResource(R.mipmap.icon_collect02)
        }
    }

    // 取消收藏色谱
    fun writeUncollect() {
        lifecycleScope.launch {
            mAdressList.forEach {
                // Mirrors writeCollected with frame 0xB4, and clears the flag and icon the same
                // way.
                val data = 0xB4.createFrame(listOf<Byte>(0x76))
                getViewModel().writeData(it, it.tag, data)
            }

            mCollected = false
            mBinding.paletteCollect.setImageResource(R.mipmap.icon_collect01)
        }
    }

    // 更新常用色谱
    private fun updateCommon() {
        mComList.clear()
        mComList.addItems(ColorDataExt.findAll())
        // Saved colours are reloaded from storage on every change. The add placeholder appears
        // only while fewer than 12 are stored, so the list stops offering additions at 12.
        if (mComList.size < 12)
            mComList.add(ColorData(0L, 0, 0, 0, 0f, ""))

        (mBinding.paletteCommon.adapter as SlimAdapter).setDataList(mComList)
    }

    /**
     * 更新颜色状态
     * @param color 颜色值
     * @param hex 十六进制颜色
     */
    private fun updateCurrent(color: Int, hex: String? = null) {
        // 计算 RGB 值
        val red = color.and(0xFF0000).shr(16)
        val green = color.and(0x00FF00).shr(8)
        val blue = color.and(0x0000FF)

        // 计算十六进制颜色值
        val convertHex = hex ?: String.format("#%06X", 0xFFFFFF.and(color))

        // Alpha is always 1 here, which is what the common-list click and long-press branches test
        // for.
        mCurrent = ColorData(0L, red, green, blue, 1f, convertHex)

        mBinding.run {
            // Moving the sliders keeps the RGB tab in step with colours chosen on the other
            // pickers and swatches.
            paletteIndex.setBackgroundColor(color)
            paletteRed.progress = red
            paletteGreen.progress = green
            paletteBlue.progress = blue
        }
    }

}
