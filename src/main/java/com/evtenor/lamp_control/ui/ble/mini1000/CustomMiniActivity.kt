/*
 * Edits a list of colours for a custom lighting pattern, plays a preview of it in customAnime and
 * sends it to one or more BLE devices. initListener reads the extras and resolves the devices, and
 * initData then reads those lateinit values, so initListener must run first. Each edit changes
 * mColorList in place, which is the same list the flexbox adapter shows, and then calls
 * startAnimation and either writeCustom (frame 0x30) or writeMater (frame 0xa0). Read frames
 * (0x31, 0xa1) are sent only when exactly one device is resolved. The decode view model's parse
 * flow is collected by CustomMiniParseCollector, which receives this activity.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.content.Intent
import android.graphics.Color
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melviro.ble.device.BleDevice
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityCustomMiniBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.toList
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.oneClick
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.helper.ColorHelper
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundView
import kotlin.math.roundToInt

class CustomMiniActivity : BaseVBActivity<ActivityCustomMiniBinding>(R.layout.activity_custom_mini) {
    /**
     * Holds the comma-separated address list from the "adress" extra, which initListener splits to
     * resolve devices.
     */
    private lateinit var mAdress: String // 设备地址
    /**
     * Write methods send to every entry, while readCustom and readMater send only when it holds
     * exactly one device.
     */
    lateinit var mAdressList: List<BleDevice>
    /**
     * Comes from the "custom" extra. It chooses the preview branch in startAnimation and is the
     * second payload byte of the 0x02 mode frame.
     */
    var mModeIndex = 0
    /**
     * Comes from the "mode" extra. The value 4 makes initData skip the mode frame.
     */
    private var mPlayMode = 0
    /**
     * Marks the selected swatch, and -1 means no selection. The seek bar handlers do nothing while
     * it is outside mColorList's indices.
     */
    private var mColorIndex = -1
    /**
     * The adapter is given this exact instance, so the list is resized and edited in place and
     * never replaced, which lets notify calls redraw the grid.
     */
    val mColorList = arrayListOf<ColorBean>()

    /**
     * Fetched from the shared store owner instead of this activity, so the instance is not tied to
     * this activity's lifetime.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)
            .get(BluetoothViewModel::class.java)

    /**
     * Scoped to this activity. Repeated calls return the same DecodeViewModel, and entry 0
     * provides the parse flow.
     */
    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf(ViewModelProvider(this).get(DecodeViewModel::class.java))

    /**
     * First sends the mode frame. With a single device it asks that device for its settings, and
     * otherwise it starts from one black swatch that is selected and previewed.
     */
    override fun initData() {
        initTitle(getString(R.string.custom_title))
        initLayout()
        (mBinding.customList.adapter as SlimAdapter).setDataList(mColorList)
        if (mPlayMode != 4) writeMode(mModeIndex)
        if (mAdressList.size == 1) readCustom()
        else {
            mColorList.add(ColorBean.fromColor(Color.BLACK))
            setSelectIndex(0)
            mBinding.customSize.setCurrentValue(mColorList.size)
            startAnimation()
        }
    }

    override fun initListener() {
        mAdress = this.extraString("adress").value
        mPlayMode = this.extraInt("mode").value
        mModeIndex = this.extraInt("custom").value
        // getConnectedDevices receives the addresses split on commas. The result is used for every
        // later read and write.
        mAdressList = getViewModel().getConnectedDevices(mAdress.split(","))
        // Opens the material screen with the resolved device addresses joined by commas, then
        // closes this screen.
        mBinding.customModeLl.oneClick {
            val intent = Intent(it.context, MateriallMiniActivity::class.java)
            intent.putExtra("adress", mAdressList.map { it.deviceAddress }.joinToString(","))
            it.context.startActivity(intent)
            finish()
        }
        // Resizes the list to the picked value. For example, 5 colours set to 3 keep the first
        // three through dropLast(2), and 3 set to 5 append two black swatches. The list is
        // refilled through clear and addItems, so the adapter keeps the same instance. The colours
        // are resent even when the size did not change.
        mBinding.customSize.onNumberChangeListener {
            onChanged {
                val size = it.toInt()
                if (mColorList.size > size) {
                    val temp = mColorList.dropLast(mColorList.size - size)
                    mColorList.clear()
                    mColorList.addItems(temp)
                    // If the selection fell off the end, for example index 4 after shrinking to 3,
                    // selection resets to 0. An index of -1 stays -1.
                    if (mColorList.size < mColorIndex + 1) mColorIndex = 0
                } else if (mColorList.size < size) (0..<(size - mColorList.size)).forEach {
                    mColorList.add(ColorBean.fromColor(Color.BLACK))
                }
                (mBinding.customList.adapter as SlimAdapter).notifyDataSetChanged()
                startAnimation()
                writeMater()
            }
        }
        // Speed and total changes resend the whole 0x30 settings frame. Neither changes the colour
        // list.
        mBinding.customCount.onNumberChangeListener {
            onChanged {
                writeCustom()
            }
        }
        mBinding.customTotal.onNumberChangeListener {
            onChanged {
                writeCustom()
            }
        }
        // The toggles resend the settings frame and restart the preview, because every preview
        // branch reads the reverse and mirror state.
        mBinding.customReverse.setOnCheckedChangeListener { _, _ ->
            writeCustom()
            startAnimation()
        }
        mBinding.customMirror.setOnCheckedChangeListener { _, _ ->
            writeCustom()
            startAnimation()
        }
        // Setting progress fires onProgressChanged, which recolours the selected swatch. SeekBar
        // clamps the value at its max.
        mBinding.customSatLl.oneClick(300L) {
            mBinding.customSat.progress = mBinding.customSat.progress.plus(1)
        }
        // Saturation is percent over 100, so progress 40 gives S 0.4. Dragging recolours only the
        // local swatch, and the devices and preview update once on release.
        mBinding.customSat.onSeekBarChangeListener {
            onProgressChanged { _, v, _ ->
                mBinding.customSatHint.text = v.toString()
                mBinding.customSatValue.text = "$v%"
                // Guards the -1 "no selection" state and any index left beyond the list.
                if (mColorIndex !in mColorList.indices) return@onProgressChanged
                val temp = mColorList[mColorIndex].toHSV()
                temp[1] = v / 100.0f
                mColorList[mColorIndex] = ColorBean.fromHSV(temp)
                (mBinding.customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
            }
            onStopTrackingTouch {
                writeMater()
                startAnimation()
            }
        }
        mBinding.customBrightLl.oneClick(300L) {
            mBinding.customBright.progress = mBinding.customBright.progress.plus(1)
        }
        // Works like the saturation bar, but changes the HSV value component.
        mBinding.customBright.onSeekBarChangeListener {
            onProgressChanged { _, v, _ ->
                mBinding.customBrightHint.text = v.toString()
                mBinding.customBrightValue.text = "$v%"
                if (mColorIndex !in mColorList.indices) return@onProgressChanged
                val temp = mColorList[mColorIndex].toHSV()
                temp[2] = v / 100.0f
                mColorList[mColorIndex] = ColorBean.fromHSV(temp)
                (mBinding.customList.adapter as SlimAdapter).notifyItemChanged(mColorIndex)
            }
            onStopTrackingTouch {
                writeMater()
                startAnimation()
            }
        }
        // Write statuses drive the loading dialog, notifications go to the decoder, and
        // CustomMiniParseCollector handles the parsed results.
        lifecycleScope.launch {
            collectStatus(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().writeSharedFlow)
        }
        lifecycleScope.launch {
            collectDevice(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().nofitySharedFlow)
        }

        lifecycleScope.launch {
            // 2.获取共享状态流
            val sharedFlow = getViewModelList()[0].parseSharedFlow
            // 3.收集共享状态流
            sharedFlow.collect(CustomMiniParseCollector(this@CustomMiniActivity))
        }
    }

    /**
     * Lays out the swatches left to right, wrapping onto new rows and aligned to the start.
     */
    private fun initLayout() {
        mBinding.customList.isNestedScrollingEnabled = false
        val layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP)
        layoutManager.justifyContent = JustifyContent.FLEX_START
        layoutManager.alignItems = AlignItems.FLEX_START
        mBinding.customList.layoutManager = layoutManager
        mBinding.customList.adapter = SlimAdapter.creator()
            .register<ColorBean>(R.layout.item_custom_flex) { jector, data, index ->
                jector.with<RoundView>(R.id.item_custom) {
                    // The selected swatch gets a black outline. Other swatches are redrawn with
                    // the lighter outline only because setSelectIndex rebinds the whole list.
                    it.setStrokeColor(
                        (mColorIndex == index).conditionIf(ResConst.black, ResConst.lighter)
                    )
                    it.setBackgroundColor(data.color)
                }
                // The index is captured at bind time. It stays current because every resize or
                // reselect rebinds the list.
                jector.clicked {
                    setSelectIndex(index)
                    showColorPicker(data, index)
                }
            }
            .attachTo(mBinding.customList)
    }

    /**
     * Opens a picker seeded with the swatch colour and with alpha disabled. A picked colour
     * replaces the entry at index, is reselected so the seek bars follow it, is previewed and is
     * sent.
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
                writeMater()
            }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    /**
     * index must be a valid position, because mColorList[index] throws otherwise. Setting the seek
     * bar progress fires their listeners, which store the rounded values back. For example, S
     * 0.734 becomes progress 73 and is stored as 0.73.
     */
    internal fun setSelectIndex(index: Int) {
        mColorIndex = index
        (mBinding.customList.adapter as SlimAdapter).notifyDataSetChanged()
        val hsv = mColorList[index].toHSV()
        val sat = (hsv[1] * 100).roundToInt()
        mBinding.customSat.progress = sat
        val bri = (hsv[2] * 100).roundToInt()
        mBinding.customBright.progress = bri
    }

    /**
     * After a 200 ms delay through the view model, sends frame 0x31 with no payload, and only when
     * exactly one device is resolved, which also satisfies single().
     */
    private fun readCustom() {
        getViewModel().delay(200L) {
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.single(), mAdressList.single().tag,
                    createFrame(0x31)
                )
            }
        }
    }

    /**
     * Sends frame 0xa1 with the index as one byte. toByte keeps the low 8 bits, so 300 would be
     * sent as 44.
     */
    internal fun readMater(index: Int) {
        lifecycleScope.launch {
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) getViewModel().writeData(
                mAdressList.single(), mAdressList.single().tag,
                createFrame(0xa1, listOf(index.toByte()))
            )
        }
    }

    /**
     * Waits 200 ms before each device's write. The payload is 0x04 followed by the mode index, so
     * mode 3 sends [0x04, 0x03].
     */
    internal fun writeMode(index: Int) {
        lifecycleScope.launch {
            mAdressList.forEach {
                delay(200L)
                getViewModel().writeData(
                    it, it.tag,
                    createFrame(0x02, listOf<Byte>(0x04, index.toByte()))
                )
            }
        }
    }

    /**
     * Builds a 12-byte payload: reverse, colour count, speed picker and total picker as two bytes
     * each, mirror, then four zero bytes. Each value sends element 1 of to2Bytes first and element
     * 0 second. The values are read before the loop, so every device gets the same frame, with 200
     * ms after each write.
     */
    private fun writeCustom() {
        lifecycleScope.launch {
            val count = mColorList.size.to2Bytes()
            val speed = mBinding.customCount.currentValue.to2Bytes()
            val change = mBinding.customTotal.currentValue.to2Bytes()
            val reverse: Byte = if (mBinding.customReverse.isChecked) 0x01 else 0x00
            val mirror: Byte = if (mBinding.customMirror.isChecked) 0x01 else 0x00
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag,
                    createFrame(
                        0x30,
                        listOf<Byte>(
                            reverse,
                            count[1], count[0], speed[1], speed[0], change[1], change[0],
                            mirror, 0x00, 0x00, 0x00, 0x00
                        )
                    )
                )
                delay(200L)
            }
        }
    }

    /**
     * Sends the colours in chunks of at most three per 0xa0 frame. Each payload is [chunk total,
     * chunk index, byte count, then the encoded colours]. For example, 7 colours give 7/3 = 2 plus
     * 1 for the remainder, so 3 chunks cover [0,3), [3,6) and [6,7). An empty list sends nothing.
     */
    private fun writeMater() {
        lifecycleScope.launch {
            val screen = if (mColorList.size % 3 > 0) 1 else 0
            val total = mColorList.size / 3 + screen
            (0..<total).forEach { i ->
                val indexBegin = i * 3
                var indexEnd = (i + 1) * 3
                if (indexEnd > mColorList.size) indexEnd = mColorList.size
                val list = mColorList
                    .slice(indexBegin..<indexEnd)
                    .flatMapIndexed { i, it -> it.toHSV().toList(i + indexBegin) }
                val data = arrayListOf(total.toByte(), i.toByte(), list.size.toByte())
                data.addItems(list)
                // Each chunk goes to every device, with 200 ms after each write, before the next
                // chunk is built.
                mAdressList.forEach {
                    getViewModel().writeData(
                        it, it.tag,
                        createFrame(0xa0, data),
                    )
                    delay(200L)
                }
            }
        }
    }

    /**
     * Builds the colour sequence for the preview view according to mModeIndex, with #999999 used
     * as the filler colour. Indices outside 0 to 10 change nothing. setAnimeCircle and
     * setAnimeStep are called only in branches 8 and 9, and nothing here resets them.
     */
    internal fun startAnimation() {
        when (mModeIndex) {
            0 -> {
                // The raw colours play with anime mode 1 at 1500 ms. This branch never sets
                // mirror.
                mBinding.customAnime.setColors(mColorList.map { it.color })
                mBinding.customAnime.setAnimeMode(1)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.startAnimation(1500L)
            }

            // Each colour gets one gradient toward grey, requested with lineCount steps.
            1 -> {
                val data = mutableListOf<Int>()
                mColorList.forEach {
                    data.addItems(
                        ColorHelper.generateGradientColors(
                            it.color,
                            ColorBean.fromHex("#999999").color,
                            mBinding.customAnime.lineCount
                        )
                    )
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }

            // Each colour gets a grey→colour→grey ramp. When the count is even, two halves of
            // count/2 are requested. When it is odd, one rising half of (count+1)/2 is requested,
            // and its reverse is added without the repeated peak. If the helper returns the
            // requested number of colours, a count of 5 gives 3 + 2 entries.
            2 -> {
                val data = mutableListOf<Int>()
                mColorList.forEach {
                    val count = mBinding.customAnime.lineCount
                    if (count % 2 == 0) {
                        data.addItems(
                            ColorHelper.generateGradientColors(ColorBean.fromHex("#999999").color, it.color, count / 2)
                        )
                        data.addItems(
                            ColorHelper.generateGradientColors(it.color, ColorBean.fromHex("#999999").color, count / 2)
                        )
                    } else {
                        val temp = ColorHelper.generateGradientColors(
                            ColorBean.fromHex("#999999").color, it.color, (count + 1) / 2
                        )
                        data.addItems(temp)
                        data.addItems(temp.reversed().drop(1))
                    }
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }

            // Each colour is preceded by lineCount-1 greys, so a lineCount of 4 gives G G G C.
            3 -> {
                val data = mutableListOf<Int>()
                mColorList.forEach {
                    (1..<mBinding.customAnime.lineCount).forEach { _ -> data.add(ColorBean.fromHex("#999999").color) }
                    data.add(it.color)
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }

            // Each colour fills a block of lineCount identical entries.
            4 -> {
                val data = mutableListOf<Int>()
                mColorList.forEach {
                    (0..<mBinding.customAnime.lineCount).forEach { _ -> data.add(it.color) }
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }

            // Like branch 4, but with one leading block of lineCount greys.
            5 -> {
                val data = mutableListOf<Int>()
                (0..<mBinding.customAnime.lineCount).forEach { _ -> data.add(ColorBean.fromHex("#999999").color) }
                mColorList.forEach {
                    (0..<mBinding.customAnime.lineCount).forEach { _ -> data.add(it.color) }
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }

            // Each colour holds for 10 entries, then gets an 11-step gradient to the next colour,
            // with the last entry dropped. The last colour wraps to the first. With one colour,
            // next is itself. An empty list skips the loop, so rem never divides by zero.
            6 -> {
                val data = mutableListOf<Int>()
                (0..<mColorList.size).forEach { i ->
                    val next = (i + 1).rem(mColorList.size)
                    val saturation = mColorList[i].color
                    val brightness = mColorList[next].color
                    (0..9).forEach { _ -> data.add(saturation) }
                    data.addAll(ColorHelper.generateGradientColors(saturation, brightness, 11))
                    data.removeAt(data.lastIndex)
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(1)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(100L)
            }

            // Alternates each colour with a grey entry.
            7 -> {
                val data = mutableListOf<Int>()
                (0..<mColorList.size).forEach { i ->
                    data.add(mColorList[i].color)
                    data.add(ColorBean.fromHex("#999999").color)
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(1)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }

            // Each colour appears twice, and each time it follows lineCount-1 greys.
            8 -> {
                val data = mutableListOf<Int>()
                mColorList.forEach {
                    (1..<mBinding.customAnime.lineCount).forEach { _ -> data.add(ColorBean.fromHex("#999999").color) }
                    data.add(it.color)
                    (1..<mBinding.customAnime.lineCount).forEach { _ -> data.add(ColorBean.fromHex("#999999").color) }
                    data.add(it.color)
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.setAnimeCircle(true)
                mBinding.customAnime.startAnimation(50L)
            }

            // For each colour and for e from lineCount down to 1, builds frames of lineCount
            // entries. Positions from e onward already hold the colour, and the rest hold the
            // previous colour, or grey for the first. A dot then moves through the first e
            // positions, and each frame is reversed. With a lineCount of 3 and colour C, the
            // frames are GGC, GCG, CGG, CGC, CCG, CCC, which is 6 = 3·4/2 frames per colour.
            9 -> {
                val data = mutableListOf<Int>()
                mColorList.forEachIndexed { i, it ->
                    (mBinding.customAnime.lineCount downTo 1).forEach { e ->
                        val list = mutableListOf<Int>()
                        (0..<mBinding.customAnime.lineCount).forEach { g ->
                            if (g + 1 > e) list.add(it.color)
                            else if (i == 0) list.add(ColorBean.fromHex("#999999").color)
                            else list.add(mColorList[i - 1].color)
                        }
                        (0..<e).forEach { k ->
                            val temp = list.toMutableList()
                            temp[k] = it.color
                            data.addItems(temp.reversed())
                        }

                    }
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                // The step equals the frame length, lineCount.
                mBinding.customAnime.setAnimeStep(mBinding.customAnime.lineCount)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }

            // Takes as many entries as the speed picker's value: colours while they last, then
            // grey. A value of 5 with 3 colours gives C0 C1 C2 G G.
            10 -> {
                val data = mutableListOf<Int>()
                (0..<mBinding.customCount.currentValue).forEach {
                    if (it < mColorList.size) data.add(mColorList[it].color)
                    else data.add(ColorBean.fromHex("#999999").color)
                }
                mBinding.customAnime.setColors(data)
                mBinding.customAnime.setAnimeMode(0)
                mBinding.customAnime.setAnimeReverse(mBinding.customReverse.isChecked)
                mBinding.customAnime.setAnimeMirror(mBinding.customMirror.isChecked)
                mBinding.customAnime.startAnimation(50L)
            }
        }
    }
}
