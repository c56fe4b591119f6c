/*
 * Lets the user build a list of colours for a Q1 custom mode, preview it on screen and send it
 * over BLE to the lamps whose comma-separated addresses arrive as the "adress" extra. initListener
 * reads the extras and wires up the mode picker, the count picker, the three RGB seek bars and
 * three flows. initData then draws the list and either asks the single connected lamp for its
 * stored colours or starts from one black entry. Colour edits go through mColorList and
 * setSelectIndex, then startAnimation redraws the preview and writeMater sends the whole list.
 * Replies to a read come back through nofitySharedFlow, are decoded by the DecodeViewModel and
 * appended to mColorList page by page.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.graphics.Color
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
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.customQ1
import com.evtenor.lamp_control.databinding.ActivityCustomQ1Binding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.ColorHelper
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

/**
 *Q1 自定义模式
 */
class CustomQ1Activity : BaseVBActivity<ActivityCustomQ1Binding>(R.layout.activity_custom_q1) {
    /**
     * Taken from the shared store owner, so this BluetoothViewModel and its flows are the instance
     * seen by every screen using that owner, not one bound to this activity.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * A new list is built on every call, but ViewModelProvider(this) returns the same cached
     * DecodeViewModel for this activity each time, so the decodeData call and the parseSharedFlow
     * collector below use one decoder.
     */
    override fun getViewModelList(): List<DecodeViewModel> {
        return mutableListOf(ViewModelProvider(this)[DecodeViewModel::class.java])
    }

    /**已连接的蓝牙设备列表*/
    lateinit var mAdressList: List<BleDevice>

    /**颜色列表*/
    val mColorList = ArrayList<ColorBean>()

    /**颜色列表选中索引*/
    private var mColorIndex: Int = -1

    /**传入蓝牙地址*/
    private lateinit var mAdress: String

    /**当前播放模式*/
    private var mPlayMode = 0

    /**展示自定义模式*/
    var mModeIndex = 0

    /**
     * initData reads mAdressList, mPlayMode and mModeIndex, which are set here, so this has to run
     * first.
     */
    override fun initListener() {
        mAdress = extraString("adress").value
        mPlayMode = extraInt("mode").value
        mModeIndex = extraInt("custom").value
        //获取蓝牙设备
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))

        // mModeIndex comes straight from the extra and indexes customQ1(), so it must be a valid
        // position in that list.
        mBinding.customMode.text = customQ1()[mModeIndex]
        // throttleFirst drops further taps within one second of the first, and with no connected
        // lamp a tap does nothing. A pick sends the mode to every lamp through writeCustom and
        // restarts the preview for that mode.
        mBinding.customModeLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            //校验数据
            if (mAdressList.isEmpty()) return@subscribe
            showListDialog(index = mModeIndex, items = customQ1()) { index, text ->
                mModeIndex = index
                mBinding.customMode.text = text
                writeCustom(mModeIndex)
                startAnimation()
            }
        }, { it.printStackTrace() })

        mBinding.customSize.onNumberChangeListener {
            onChanged { newCount ->
                if (mColorList.size > newCount) {
                    // Keeps the first newCount colours; for example, 5 colours and newCount 3 drop
                    // the last two.
                    val temp = mColorList.dropLast(mColorList.size - newCount)
                    mColorList.clear()
                    mColorList.addItems(temp)
                    // If the selection fell off the end it moves to 0. With 3 colours left, a
                    // selection of 4 becomes 0 and a selection of 1 stays 1.
                    if (mColorList.size < mColorIndex + 1)
                        setSelectIndex(0)
                    else setSelectIndex(mColorIndex)
                    if (mColorIndex > -1)
                        setSelectIndex(if (mColorList.size >= mColorIndex + 1) mColorIndex else 0)
                    startAnimation()
                } else if (mColorList.size < newCount) {
                    // Growth pads the list with black entries. The selection stays where it was,
                    // or becomes 0 if nothing was selected.
                    repeat(newCount - mColorList.size) {
                        mColorList.add(ColorBean.fromColor(Color.BLACK))
                    }
                    setSelectIndex(if (mColorIndex > -1) mColorIndex else 0)
                    startAnimation()
                }
                // Runs on every change the picker reports, even when the size already matched, and
                // resends the whole list.
                writeMater()
            }
        }
        mBinding.customRed.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mBinding.customRedValue.text = progress.toString()
                // With nothing selected, only the label updates.
                if (mColorIndex < 0) return@onProgressChanged
                // Rebuilds the selected colour from this bar's new value and the other two bars'
                // current positions, then redraws just that cell. The lamp is not written until
                // the drag ends.
                mColorList[mColorIndex] = ColorBean.fromRGB(
                    progress,
                    mBinding.customGreen.progress,
                    mBinding.customBlue.progress
                )
                (mBinding.customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
            }
            // The preview and the BLE write happen once per drag, not once per progress step.
            onStopTrackingTouch {
                startAnimation()
                writeMater()
            }
        }
        // Same flow as the red bar, with green taking the new value.
        mBinding.customGreen.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mBinding.customGreenValue.text = progress.toString()
                if (mColorIndex < 0) return@onProgressChanged
                mColorList[mColorIndex] = ColorBean.fromRGB(
                    mBinding.customRed.progress,
                    progress,
                    mBinding.customBlue.progress
                )
                (mBinding.customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
            }
            onStopTrackingTouch {
                startAnimation()
                writeMater()
            }
        }
        mBinding.customBlue.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mBinding.customBlueValue.text = progress.toString()
                if (mColorIndex < 0) return@onProgressChanged
                mColorList[mColorIndex] = ColorBean.fromRGB(
                    mBinding.customRed.progress,
                    mBinding.customGreen.progress,
                    progress
                )
                (mBinding.customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
            }
            onStopTrackingTouch {
                startAnimation()
                writeMater()
            }
        }

        //写命令监听
        val writeSharedFlow = getViewModel().writeSharedFlow
        val writeOwner = lifecycleOwner
        writeOwner.lifecycleScope.launch {
            // repeatOnLifecycle collects only while the screen is at least STARTED and cancels in
            // between, so loading dialogs and toasts are not shown while the screen is stopped.
            writeOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                writeSharedFlow.collect {
                    // "failed" and "error" are handled alike, and any other status is ignored.
                    when (it) {
                        "start" -> showLoading(R.string.ble_write_start)
                        "failed" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }

                        "complete" -> dismissLoading()
                        "error" -> {
                            dismissLoading()
                            showToast(R.string.ble_write_failed)
                        }

                        else -> {
                        }
                    }
                }
            }
        }
        //通知监听
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        val notifyOwner = lifecycleOwner
        notifyOwner.lifecycleScope.launch {
            notifyOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                nofitySharedFlow.collect {
                    // Only received notifications are decoded; other statuses are dropped.
                    if (it.status == "receive") {
                        getViewModelList()[0].decodeData(it)
                    }
                }
            }
        }
        //解析结果监听
        lifecycleScope.launch {
            // Collected in lifecycleScope without repeatOnLifecycle, so decoded replies keep being
            // appended to mColorList while the screen is stopped, until it is destroyed.
            getViewModelList()[0].parseSharedFlow.collect { parse ->
                when (parse.cmd) {
                    0xa1 -> {
                        when (parse.status) {
                            "success" -> {
                                // The payload layout mirrors writeMater: data[0] is the total page
                                // count, data[1] this page's index and data[2] the RGB byte count,
                                // with colours starting at offset 3. With data[2] = 6, the loop
                                // reads offsets 3–5 and 6–8 as two colours.
                                for (index in 1..parse.data[2] / 3) {
                                    val bytes =
                                        parse.data.slice(index * 3 until (index * 3) + 3)
                                    mColorList.add(
                                        ColorBean.fromRGB(
                                            bytes[0],
                                            bytes[1],
                                            bytes[2]
                                        )
                                    )
                                }
                                // Requests the next page while more remain. With data[0] = 3, page
                                // 0 asks for 1 and page 1 asks for 2; page 2 ends the read by
                                // selecting the first colour, syncing the count picker and
                                // starting the preview.
                                if (parse.data[0] > parse.data[1] + 1) {
                                    readMater(parse.data[1] + 1)
                                } else {
                                    setSelectIndex(0)
                                    mBinding.customSize.setCurrentValue(mColorList.size)
                                    startAnimation()
                                }
                            }

                            "error" -> {
                                showToast(R.string.ble_respone_failed)
                            }

                            else -> {
                            }
                        }
                    }

                    else -> {

                    }
                }
            }
        }
    }

    /**
     * Sends the custom mode unless the incoming play mode is 0x04. Only a single lamp is read
     * back; with several lamps, or none, the list starts as one black colour.
     */
    override fun initData() {
        initTitle(getString(R.string.custom_title))
        initLayout()
        (mBinding.customList.adapter as SlimAdapter).setDataList(mColorList)
        if (mPlayMode != 0x04) {
            writeCustom(mModeIndex)
        }
        if (mAdressList.size == 1) {
            readMater(0)
        } else {
            mColorList.add(ColorBean.fromColor(Color.BLACK))
            setSelectIndex(0)
            mBinding.customSize.setCurrentValue(mColorList.size)
            startAnimation()
        }
    }

    /**初始化布局*/
    private fun initLayout() {
        mBinding.customList.apply {//初始化颜色列表
            isNestedScrollingEnabled = false
            layoutManager =
                FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                    justifyContent = JustifyContent.FLEX_START
                    alignItems = AlignItems.FLEX_START
                }
            // Each cell shows its colour, with a black stroke when it is the selected position and
            // a lighter one otherwise. Tapping a cell selects it and opens the picker on its
            // colour.
            adapter = SlimAdapter.creator().register<ColorBean>(R.layout.item_custom_flex) { injector, data, position ->
                    injector.with<RoundView>(R.id.item_custom) {
                        it.setStrokeColor((mColorIndex == position).conditionIf(ResConst.black, ResConst.lighter))
                        it.setBackgroundColor(data.color)
                    }
                    injector.clicked {
                        setSelectIndex(position)
                        showColorPicker(data, position)
                    }
                }.attachTo(this)
        }
    }

    /**
     * 颜色选择器
     */
    private fun showColorPicker(item: ColorBean, index: Int) {
        // Alpha is disabled. A confirmed colour replaces the entry at index, becomes the
        // selection, and triggers a preview and a full write.
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)//设置确定按钮的颜色
            .setCheckColor(item.color)//设置选中的颜色
            .setAlphaEnable(false)//设置是否需要透明度选择
            .setOnColorSelected {
                mColorList[index] = it
                setSelectIndex(index)
                startAnimation()
                writeMater()
            }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    /**设置选中索引*/
    fun setSelectIndex(index: Int) {
        // index must be within mColorList because the three reads below index it directly. The
        // whole list is notified so that both the old and the new selected strokes redraw.
        mColorIndex = index
        (mBinding.customList.adapter as SlimAdapter).notifyDataSetChanged()
        mBinding.customRed.progress = mColorList[index].red
        mBinding.customGreen.progress = mColorList[index].green
        mBinding.customBlue.progress = mColorList[index].blue
    }

    /**读取灯颜色*/
    fun readMater(index: Int) {
        // Sends command 0xa1 with the page index as its one payload byte, and only when exactly
        // one lamp is connected. The reply arrives through the notify and parse flows.
        lifecycleScope.launch {
            if (mAdressList.isNotEmpty()) {
                when (mAdressList.size) {
                    1 -> {
                        getViewModel().writeData(
                            mAdressList.single(),
                            mAdressList.single().tag,
                            createFrame(0xa1, listOf(index.toByte()))
                        )
                    }

                    else -> {}
                }
            }
        }
    }

    /**写自定义模式*/
    fun writeCustom(index: Int) {
        // Each lamp gets a 0x02 frame with payload 0x04 and the mode index, and 200 ms is waited
        // before every write, including the first.
        lifecycleScope.launch {
            mAdressList.forEach {
                delay(200)
                getViewModel().writeData(
                    it,
                    it.tag,
                    createFrame(0x02, listOf(0x04.toByte(), index.toByte()))
                )
            }
        }
    }

    /**
     * 写自定义模式数据
     */
    private fun writeMater() {
        lifecycleScope.launch {
            //计算现在最多需要多少帧来发送
            val frame = mColorList.size.div(4) + if (mColorList.size.rem(4) > 0) 1 else 0
            for (indexFrame in 0 until frame) {
                //取出当前帧需要发送的颜色
                val index = indexFrame * 4
                // Page indexFrame covers colours from 4*indexFrame up to the next multiple of four
                // or the list end; with 6 colours, page 1 holds colours 4 and 5.
                val colors =
                    mColorList.slice(index until kotlin.math.min((indexFrame + 1) * 4, mColorList.size))
                val bytes = arrayListOf<Byte>()
                // Each channel becomes one byte; values above 127 keep their bit pattern as
                // negative Kotlin bytes.
                colors.forEach {
                    bytes.add(it.red.toByte())
                    bytes.add(it.green.toByte())
                    bytes.add(it.blue.toByte())
                }
                // The header is the page count, page index and byte count, so page 0 of 6 colours
                // starts 2, 0, 12. The byte count is at most 12 because a page holds four colours.
                val data = arrayListOf<Byte>(
                    frame.toByte(),
                    indexFrame.toByte(),
                    bytes.size.toByte()
                )
                data.addItems(bytes)
                // Every lamp receives the current page before the next page starts, with 200 ms
                // waited after each write.
                mAdressList.forEach {
                    getViewModel().writeData(
                        it,
                        it.tag,
                        createFrame(0xa0, data)
                    )
                    delay(200)
                }
            }
        }
    }

    /**
     * 开始预览动画
     */
    fun startAnimation() {
        // Pauses the running preview first, then rebuilds its colour list for mModeIndex; the
        // number passed to startAnimation differs per mode.
        lifecycleScope.launch {
            mBinding.customAnime.pauseAnimation()
            when (mModeIndex) {
                0x00 -> {
                    // Only this mode guards against an empty list, since it reads index 0.
                    if (mColorList.isEmpty()) return@launch
                    mBinding.customAnime.setColorList(listOf(mColorList[0].color))
                    mBinding.customAnime.startAnimation(5000)
                }

                0x01 -> {
                    mBinding.customAnime.setColorList(mColorList.map { it.color })
                    mBinding.customAnime.startAnimation(100)
                }

                // Each colour contributes ten solid copies, then the gradient towards the next
                // colour with its last entry dropped. The modulo wraps the last colour back to the
                // first, and never divides by zero because the loop runs only when the list has
                // entries.
                0x02 -> {
                    val colors = arrayListOf<Int>()
                    for (index in 0 until mColorList.size) {
                        val nextIndex = (index + 1) % mColorList.size
                        val currentColor = mColorList[index].color
                        val nextColor = mColorList[nextIndex].color
                        repeat(10) {
                            colors.add(currentColor)
                        }
                        val generateGradientColors =
                            ColorHelper.generateGradientColors(currentColor, nextColor, 11)
                        colors.addAll(generateGradientColors)
                        colors.removeAt(colors.lastIndex)
                    }
                    mBinding.customAnime.setColorList(colors)
                    mBinding.customAnime.startAnimation(50)
                }

                // Every colour fades in from grey #999999, holds for ten entries, then fades back
                // to grey.
                0x03 -> {
                    val colors = arrayListOf<Int>()
                    for (index in 0 until mColorList.size) {
                        val greyToColor = ColorHelper.generateGradientColors(
                            ColorBean.fromHex("#999999").color,
                            mColorList[index].color,
                            10
                        )
                        colors.addAll(greyToColor)
                        repeat(10) {
                            colors.add(mColorList[index].color)
                        }
                        val colorToGrey = ColorHelper.generateGradientColors(
                            mColorList[index].color,
                            ColorBean.fromHex("#999999").color,
                            10
                        )
                        colors.addAll(colorToGrey)
                    }
                    mBinding.customAnime.setColorList(colors)
                    mBinding.customAnime.startAnimation(40)
                }

                // Alternates each colour with grey #999999.
                0x04 -> {
                    val colors = arrayListOf<Int>()
                    for (index in 0 until mColorList.size) {
                        colors.add(mColorList[index].color)
                        colors.add(ColorBean.fromHex("#999999").color)
                    }
                    mBinding.customAnime.setColorList(colors)
                    mBinding.customAnime.startAnimation(100)
                }
            }
        }
    }
}
