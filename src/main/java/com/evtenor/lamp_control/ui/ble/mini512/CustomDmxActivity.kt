/*
 * Edits a custom lighting program for one of ten groups and keeps a live preview and the connected
 * Bluetooth devices in step with it. Setting changes refresh the preview through updateAnime where
 * the preview shows them, and they resend the group through writeGroup. writeGroup packs the whole
 * state into one 176 frame and sends it to every device in mAdressList. Group clicks go through
 * updateGroup, which either resets a new group to one red color or asks the device for a stored
 * group through readGroup. mModeIndex and mGroupIndex are LiveData, observed to refresh the
 * visible rows and the collect icon, and device replies arrive through DmxViewModel's
 * parseSharedFlow.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import android.graphics.Color
import androidx.core.view.isGone
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melviro.ble.device.BleDevice
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.databinding.ActivityCustomDmxBinding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DmxViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.coloranimation.AnimeType
import com.zenmevel.coloranimation.model.AnimeOption
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundTextView
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

class CustomDmxActivity : BaseVBActivity<ActivityCustomDmxBinding>(R.layout.activity_custom_dmx) {

    /**共享的蓝牙ViewModel*/
    override fun getViewModel(): BluetoothViewModel =
            ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]
    /**
     * Each call fetches the DmxViewModel again, but ViewModelProvider returns the same instance
     * for this activity, so initEvent's element 0 is always that one.
     */
    override fun getViewModelList(): MutableList<DmxViewModel> =
            mutableListOf(ViewModelProvider(this)[DmxViewModel::class.java])

    /**背景色*/
    var mBackground = 0

    /**渐变模式*/
    var mGradientType = 0

    /**收藏的*/
    val mCollects = ArrayList<Int>()

    /**转场模式下标*/
    val mModeIndex = MutableLiveData<Int>()

    /**分组下标列表*/
    val mGroupIds = ArrayList<Int>()

    /**分组下标*/
    val mGroupIndex = MutableLiveData<Int>()

    /**自定义颜色*/
    val mColorList = ArrayList<ColorBean>()

    /**选中颜色下标*/
    private var mColorIndex = -1

    /**已连接的蓝牙设备列表*/
    private lateinit var mAdressList: List<BleDevice>

    /**
     * Setup order is title, Bluetooth flow collectors, the two grids, then two delayed requests
     * that only go out when exactly one device is connected.
     */
    override fun initData() {

        initTitle(getString(R.string.custom_title))

        initEvent()

        initGroup()

        initColors()

        // readCollect and readSize fire after 200 ms and 300 ms, so the 181 request goes before
        // the 188 request, and mAdressList must be assigned by the time they run.
        readCollect()

        readSize()
    }

    /**
     * Resolves devices from the comma-separated "adress" extra, then wires every control;
     * throttled clicks drop repeats inside their window, and every error callback is empty.
     */
    override fun initListener() {

        /*获取设备蓝牙地址列表，并根据地址关联设备*/
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))

        with(mBinding) {

            /*转场*/
            customModeLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // The dialog preselects the current mode, or 0 when none is set; a choice updates
                // labels, visible rows and the preview, then sends the group frame and the mode
                // frame.
                showListDialog(getString(R.string.custom_mode), mModeIndex.value ?: 0, customDmx()) { it, _ ->
                    mModeIndex.value = it
                    customMode.text = customDmx()[it]
                    updateMode(it)
                    updateAnime()
                    writeGroup()
                    // writeMode waits 300 ms before writing, while writeGroup starts at once, so
                    // the group frame is issued first.
                    writeMode()
                }
            }, { })

            /*颜色数*/
            customSize.onNumberChangeListener {
                // Trims or pads mColorList to the picked count. Example: 5 colors and value 3 drop
                // the last two, and a selected index of 3 or 4 falls back to 0; 3 colors and value
                // 5 append two black entries.
                onChanged { value ->
                    val size = mColorList.size
                    if (size > value) {
                        val list = mColorList.dropLast(size - value)
                        mColorList.clear()
                        mColorList.addItems(list)
                        if (mColorList.size < mColorIndex + 1) {
                            mColorIndex = 0
                        }
                    } else if (size < value) {
                        repeat(value - size) { mColorList.add(ColorBean.fromColor(Color.BLACK)) }
                    }
                    (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                    updateAnime()
                    writeGroup()
                }
            }

            /*渐变方式*/
            customWayLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // The chosen index is stored in mGradientType, which only matters in mode 6, for
                // both the frame byte and the preview type.
                showListDialog(getString(R.string.custom_way), mGradientType, gradientDmx()) { it, _ ->
                    mGradientType = it
                    customWay.text = gradientDmx()[it]
                    updateAnime()
                    writeGroup()
                }
            }, { })

            /*灯珠数*/
            customCount.onNumberChangeListener {
                // Lamp count only goes into the frame, so the preview is not refreshed.
                onChanged { _ -> writeGroup() }
            }

            /*渐变度*/
            customGradLl.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe({
                // Tapping the row copies the number shown in customGradHint back onto the seek
                // bar; text that is not a number is ignored.
                customGradHint.text.toString().toIntOrNull()?.let { customGrad.progress = it }
            }, { })

            customGrad.onSeekBarChangeListener {
                // Only the labels change while dragging; the preview and the frame wait for
                // onStopTrackingTouch, so one drag sends one write.
                onProgressChanged { _, progress, _ ->
                    customGradHint.text = progress.toString()
                    customGradValue.text = "${progress}%"
                }
                onStopTrackingTouch {
                    updateAnime()
                    writeGroup()
                }
            }

            /*单点尺寸*/
            customPoint.onNumberChangeListener {
                onChanged { updateAnime();writeGroup() }
            }

            /*背景色*/
            customBack.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // The picker starts on the current background with alpha disabled; a pick stores
                // the color, paints the swatch and resends the group.
                ColorPickerDialog.Builder()
                    .setButtonOkColor(ResConst.accent)
                    .setCheckColor(mBackground)
                    .setAlphaEnable(false)
                    .setOnColorSelected {
                        mBackground = it.color
                        customBack.setBackgroundColor(mBackground)
                        updateAnime()
                        writeGroup()
                    }
                    .create()
                    .show(supportFragmentManager, "color_picker")
            }, { })

            /*反转*/
            customReverse.setOnCheckedChangeListener { _, _ ->
                updateAnime()
                // Reverse and mirror feed both the preview direction and the direction byte in
                // writeGroup.
                writeGroup()
            }

            /*镜像*/
            customMirror.setOnCheckedChangeListener { _, _ ->
                updateAnime()
                writeGroup()
            }

            /*闪烁时长*/
            customOn.onNumberChangeListener {
                // On, off and total durations only go into the frame: on and off in mode 7, and
                // total as two bytes in every mode.
                onChanged { writeGroup() }
            }

            /*暂停时长*/
            customOff.onNumberChangeListener {
                onChanged { writeGroup() }
            }

            /*运行时长*/
            customTotal.onNumberChangeListener {
                onChanged { writeGroup() }
            }

            /*收藏*/
            customCollectLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // Toggles the current group in mCollects and sends the matching uncollect or
                // collect frame; adding stores 0 when no group is selected yet.
                if (mCollects.contains(mGroupIndex.value)) {
                    mCollects.remove(mGroupIndex.value)
                    writeUncollect()
                } else {
                    mCollects.add(mGroupIndex.value ?: 0)
                    writeCollected()
                }
                customCollect.setImageResource(if (mCollects.contains(mGroupIndex.value)) R.mipmap.icon_collect02 else R.mipmap.icon_collect01)
            }, { })
        }

        mModeIndex.observe(this) {
            // Keeps visible rows and labels in line with mModeIndex, including when updateGroup
            // resets it to 0.
            updateMode(it)
        }

        mGroupIndex.observe(this) {
            // Refreshes the collect icon whenever the selected group changes, based on the entries
            // in mCollects.
            mBinding.customCollect.setImageResource(if (mCollects.contains(it)) R.mipmap.icon_collect02 else R.mipmap.icon_collect01)
        }
    }

    /**
     * 蓝牙事件监听
     */
    private fun initEvent() {

        // The write and notify flows of the shared view model are each handed, with
        // Lifecycle.State.STARTED, to the base helpers on lifecycleOwner's scope.
        val writeSharedFlow = getViewModel().writeSharedFlow
        lifecycleOwner.lifecycleScope.launch {
            statusRepeatOnLifecycle(lifecycleOwner, Lifecycle.State.STARTED, writeSharedFlow)
        }

        val nofitySharedFlow = getViewModel().nofitySharedFlow
        lifecycleOwner.lifecycleScope.launch {
            notifyRepeatOnLifecycle(lifecycleOwner, Lifecycle.State.STARTED, nofitySharedFlow)
        }

        lifecycleScope.launch {
            // Results parsed by DmxViewModel are passed to CustomDmxParseCollector together with a
            // reference to this activity.
            getViewModelList()[0].parseSharedFlow.collect(CustomDmxParseCollector(this@CustomDmxActivity))
        }
    }

    /**
     * 初始化分组列表
     */
    private fun initGroup() {

        with(mBinding) {

            customProgram.run {
                setNestedScrollingEnabled(false)
                // Flexbox lays group chips out from the start edge; nested scrolling is off so the
                // grid moves with the page.
                layoutManager = FlexboxLayoutManager(iContext).apply {
                    justifyContent = JustifyContent.FLEX_START
                    alignItems = AlignItems.FLEX_START
                }

                adapter = SlimAdapter.creator()
                    .register<Int>(R.layout.item_custom_group) { injector, data, pos ->

                        injector.with<RoundTextView>(R.id.item_group) {
                            // The selected group gets the accent stroke; with no group selected
                            // every chip uses the lighter stroke.
                            it.setStrokeColor(
                                if (mGroupIndex.value != null && pos == mGroupIndex.value) ResConst.accent else ResConst.lighter
                            )
                            // Labels show values 1 to 10 while clicks pass the zero-based
                            // position, so the chip ending in -1 is group 0.
                            it.text = "${getString(R.string.mode_sdcard_prename)}-$data"
                        }

                        injector.clicked {
                            updateGroup(pos)
                        }
                    }
                    .attachTo(this)
                    .setDataList(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10))
            }
        }
    }

    /**
     * 初始化颜色列表
     */
    private fun initColors() {

        with(mBinding) {

            customColors.run {
                setNestedScrollingEnabled(false)
                layoutManager = FlexboxLayoutManager(iContext).apply {
                    justifyContent = JustifyContent.FLEX_START
                    alignItems = AlignItems.FLEX_START
                }

                adapter = SlimAdapter.creator()
                    .register<ColorBean>(R.layout.item_custom_flex) { injector, data, pos ->

                        injector.with<RoundView>(R.id.item_custom) {
                            // The selected swatch gets a black stroke; -1 in mColorIndex means
                            // none is highlighted.
                            it.setStrokeColor(if (mColorIndex == pos) ResConst.black else ResConst.lighter)
                            it.setBackgroundColor(data.color)
                        }

                        injector.clicked {
                            // Redrawing every swatch clears the previous highlight before the
                            // picker opens for this entry.
                            mColorIndex = pos
                            notifyDataSetChanged()
                            showColorPicker(data, pos)
                        }
                    }
                    .attachTo(this)
                    .setDataList(mColorList)
            }
        }
    }

    /**
     * 读已收藏
     */
    private fun readCollect() {

        // Sends the 181 frame to the single device after 200 ms; with zero or several devices
        // nothing is requested.
        lifecycleScope.launch {
            delay(200)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.first(), mAdressList.first().tag, 181.createFrame()
                )
            }
        }
    }

    /**
     * 读最大点数
     */
    private fun readSize() {

        // Same single-device rule as readCollect, 100 ms later, with the 188 frame.
        lifecycleScope.launch {
            delay(300)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.first(), mAdressList.first().tag, 188.createFrame()
                )
            }
        }
    }

    /**
     * 读分组数据
     */
    fun readGroup() {

        lifecycleScope.launch {
            // Asks the single device for the selected group with a 177 frame carrying the group
            // index, 0 when unset.
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(
                    mAdressList.first(), mAdressList.first().tag, 177.createFrame(listOf(
                        ((mGroupIndex.value ?: 0).toByte())
                    ))
                )
            }
        }
    }

    /**
     * 写分组数据
     */
    fun writeGroup() {

        // Payload layout: group, mode and color count, then 30 color bytes, then 8 mode bytes.
        // Example: 2 colors in mode 0 give 3 + 6 RGB bytes + 24 zeros + 8 = 41 bytes.
        lifecycleScope.launch {
            val result = arrayListOf(
                (mGroupIndex.value ?: 0).toByte(),
                (mModeIndex.value ?: 0).toByte(),
                mColorList.size.toByte()
            )

            // There are always ten RGB slots; unused slots are zero and only the first ten colors
            // are written, so the layout does not depend on the color count.
            repeat(10) {
                if (it < mColorList.size) {
                    result.add(mColorList[it].red.toByte())
                    result.add(mColorList[it].green.toByte())
                    result.add(mColorList[it].blue.toByte())
                } else {
                    result.add(0)
                    result.add(0)
                    result.add(0)
                }
            }

            with(mBinding) {
                // customTotal becomes two bytes through to2Bytes, placed as the second and third
                // mode bytes in every branch.
                val frequency2Byte = customTotal.currentValue.to2Bytes()
                // Direction byte: 0 for neither, 1 for reverse only, 2 for mirror only, 3 for
                // both.
                val direction = if (customReverse.isChecked && customMirror.isChecked) 3 else if (customReverse.isChecked && !customMirror.isChecked) 1 else if (!customReverse.isChecked && customMirror.isChecked) 2 else 0

                // If mModeIndex is null or outside 0..9, no mode bytes are appended and the
                // payload stays at 33 bytes.
                when (mModeIndex.value) {
                    0 -> result.addAll(listOf(0x08, frequency2Byte[0], frequency2Byte[1], 0, 0, 0, 0, 0x00))
                    // The gradient is sent inverted from 0x64, e.g. progress 30 goes out as 100 -
                    // 30 = 70.
                    1, 2 -> result.addAll(listOf(
                        customCount.currentValue.toByte(),
                        frequency2Byte[0], frequency2Byte[1], direction.toByte(),
                        0x00, 0x64, (0x64 - customGrad.progress).toByte(), 0x00))
                    // Mode 3 adds point size and the background's red, green and blue bytes; an
                    // unset background (0) is sent as black, and 0xFF336699 gives 0x33, 0x66,
                    // 0x99.
                    3 -> result.addAll(listOf(
                        customCount.currentValue.toByte(),
                        frequency2Byte[0], frequency2Byte[1], direction.toByte(),
                        customPoint.currentValue.toByte(),
                        ((if (mBackground != 0) mBackground else Color.BLACK) shr 16 and 0xFF).toByte(),
                        ((if (mBackground != 0) mBackground else Color.BLACK) shr 8 and 0xFF).toByte(),
                        ((if (mBackground != 0) mBackground else Color.BLACK) and 0xFF).toByte())
                    )
                    4, 5, 9 -> result.addAll(listOf(
                        customCount.currentValue.toByte(),
                        frequency2Byte[0], frequency2Byte[1], direction.toByte(),
                        0x00, 0x64, 0x64, 0x00))
                    // Mode 6 puts mGradientType in the fourth mode byte.
                    6 -> result.addAll(listOf(0x08, frequency2Byte[0], frequency2Byte[1], mGradientType.toByte(),
                        0x00, 0x00, 0x00, 0x00))
                    // Mode 7 carries the on and off durations as single bytes in the fifth and
                    // sixth mode bytes.
                    7 -> result.addAll(listOf(0x08, frequency2Byte[0], frequency2Byte[1], 0,
                        customOn.currentValue.toByte(), customOff.currentValue.toByte(), 0, 0))
                    // Mode 8 is like mode 3 without point size, so the background bytes sit one
                    // place earlier.
                    8 -> result.addAll(listOf(
                        customCount.currentValue.toByte(),
                        frequency2Byte[0], frequency2Byte[1], direction.toByte(),
                        ((if (mBackground != 0) mBackground else Color.BLACK) shr 16 and 0xFF).toByte(),
                        ((if (mBackground != 0) mBackground else Color.BLACK) shr 8 and 0xFF).toByte(),
                        ((if (mBackground != 0) mBackground else Color.BLACK) and 0xFF).toByte(), 0x00))
                }
            }

            // The same frame goes to every device in mAdressList, unlike the read requests, which
            // need exactly one device.
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, 176.createFrame(result)
                )
            }
        }
    }

    /**
     * 写转场数据
     */
    fun writeMode() {

        // Sends frame 2 with bytes 0x02, 0x01 and the group index plus 120, e.g. group 3 gives
        // 123.
        lifecycleScope.launch {
            delay(300)
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, 2.createFrame(listOf(
                        0x02, 0x01, ((mGroupIndex.value ?: 0) + 120).toByte()
                    ))
                )
            }
        }
    }

    /**
     * 写收藏数据
     */
    fun writeCollected() {

        // Frame 179 carries the same group-plus-120 byte as writeMode.
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, 179.createFrame(listOf(
                        ((mGroupIndex.value ?: 0) + 120).toByte()
                    ))
                )
            }
        }
    }

    /**
     * 写取消收藏数据
     */
    fun writeUncollect() {

        // Frame 180 carries the same group-plus-120 byte as writeCollected.
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(
                    it, it.tag, 180.createFrame(listOf(
                        ((mGroupIndex.value ?: 0) + 120).toByte()
                    ))
                )
            }
        }
    }

    /**
     * 显示颜色选择窗
     */
    private fun showColorPicker(item: ColorBean, index: Int) {

        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(item.color)
            .setAlphaEnable(false)
            .setOnColorSelected {
                // Replaces the entry at the index captured when the swatch was clicked, then
                // redraws only that swatch.
                mColorList[index] = it
                (mBinding.customColors.adapter as SlimAdapter).notifyItemChanged(index)
                updateAnime()
                writeGroup()
            }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    /**
     * 更新分组
     */
    private fun updateGroup(pos: Int) {

        // A group already visited in this session reloads its settings from the device and resends
        // the mode frame; clicking the current group again does nothing.
        if (mGroupIds.contains(pos)) {
            if (mGroupIndex.value != pos) {
                mGroupIndex.value = pos
                (mBinding.customProgram.adapter as SlimAdapter).notifyDataSetChanged()
                readGroup()
                writeMode()
            }
        } else {
            // A first visit resets to mode 0 with one red color and writes those defaults, so
            // device and preview start from the same state.
            mModeIndex.value = 0
            mBinding.run {
                mColorList.clear()
                mColorList.add(ColorBean.fromColor(Color.RED))
                (customColors.adapter as SlimAdapter).notifyDataSetChanged()

                mGroupIndex.value = pos
                // Recording pos sends later clicks on this group down the read path above.
                mGroupIds.add(pos)
                (customProgram.adapter as SlimAdapter).notifyDataSetChanged()
                updateAnime()
                writeGroup()
                writeMode()
            }
        }
    }

    /**
     * 更改模式
     */
    private fun updateMode(pos: Int) {

        with(mBinding) {

            // Rows shown per mode match the bytes writeGroup fills: count, reverse and mirror for
            // 1–5, 8 and 9; gradient for 1 and 2; point for 3; background for 3 and 8; way for 6;
            // on and off for 7.
            customMode.text = customDmx()[pos]
            // customDmx() and gradientDmx() are indexed directly, so pos and mGradientType must be
            // valid indices into them.
            customWay.text = gradientDmx()[mGradientType]
            customWayLl.isGone = pos != 6
            customCountLl.isGone = !listOf(1, 2, 3, 4, 5, 8, 9).contains(pos)
            customGradLl.isGone = !listOf(1, 2).contains(pos)
            customPointLl.isGone = pos != 3
            customBackLl.isGone = !listOf(3, 8).contains(pos)
            customReverseLl.isGone = !listOf(1, 2, 3, 4, 5, 8, 9).contains(pos)
            customMirrorLl.isGone = !listOf(1, 2, 3, 4, 5, 8, 9).contains(pos)
            customOnLl.isGone = pos != 7
            customOffLl.isGone = pos != 7
        }
    }

    /**
     * 更新动画
     */
    fun updateAnime() {

        with(mBinding) {

            // Maps the mode to a preview option with the same colors; modes 1 to 5, 8 and 9 take
            // direction and mirror from the switches, with reverse giving RIGHT.
            val colors = mColorList.map { it.color }.toMutableList()
            when (mModeIndex.value) {
                0 -> AnimeOption(AnimeType.STATIC, colors = colors, durations = mutableListOf(1500L))
                1 -> AnimeOption(AnimeType.TRAIL, colors = colors, durations = mutableListOf(80L), gradient = customGrad.progress, direction = if (customReverse.isChecked) Direction.RIGHT else Direction.LEFT, mirror = customMirror.isChecked)
                2 -> AnimeOption(AnimeType.WAVE, colors = colors, durations = mutableListOf(80L), gradient = customGrad.progress, direction = if (customReverse.isChecked) Direction.RIGHT else Direction.LEFT, mirror = customMirror.isChecked)
                3 -> AnimeOption(AnimeType.MOUSE, colors = colors, durations = mutableListOf(80L), direction = if (customReverse.isChecked) Direction.RIGHT else Direction.LEFT, mirror = customMirror.isChecked, points = customPoint.currentValue, background = mBackground)
                4 -> AnimeOption(AnimeType.SEGMENT, colors = colors, durations = mutableListOf(80L), direction = if (customReverse.isChecked) Direction.RIGHT else Direction.LEFT, mirror = customMirror.isChecked)
                5 -> AnimeOption(AnimeType.BRUSH, colors = colors, durations = mutableListOf(80L), direction = if (customReverse.isChecked) Direction.RIGHT else Direction.LEFT, mirror = customMirror.isChecked)
                // Mode 6 previews GRADUAL when mGradientType is 1 and BREATH for any other value.
                6 -> if (mGradientType == 1) AnimeOption(AnimeType.GRADUAL, colors = colors, durations = mutableListOf(1500L)) else AnimeOption(AnimeType.BREATH, colors = colors, durations = mutableListOf(2000L))
                7 -> AnimeOption(AnimeType.FLASH, colors = colors, durations = mutableListOf(500L))
                8 -> AnimeOption(AnimeType.PINGPONG, colors = colors, durations = mutableListOf(50L), direction = if (customReverse.isChecked) Direction.RIGHT else Direction.LEFT, mirror = customMirror.isChecked, background = mBackground)
                9 -> AnimeOption(AnimeType.BLOCK, colors = colors, durations = mutableListOf(50L), direction = if (customReverse.isChecked) Direction.RIGHT else Direction.LEFT, mirror = customMirror.isChecked)
                else -> null
            }?.let { customAnime.setOption(it) }

            // start runs even when no option matched, replaying whatever option was set before.
            customAnime.start()
        }
    }

}
