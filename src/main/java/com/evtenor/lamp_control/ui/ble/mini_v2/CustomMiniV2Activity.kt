/*
 * Screen for editing one of ten custom lamp groups on connected BLE devices: its mode, its colour
 * list and the options that mode uses, with a live preview animation. Each control updates
 * activity state, calls updateAnime to redraw the preview and calls writeGroup, which builds the
 * group's full state into a 0xB0 frame and sends it to every device. Mode changes and group
 * switches also send a 0x02 frame after a 300 ms delay. Read requests (0xB5, 0xBC, 0xB1) are sent
 * only when exactly one device is connected. mGroupIndex, mModeIndex and mColorList are shared
 * state that every frame builder reads at send time, and mAdressList must be assigned in
 * initListener before any read or write runs.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.graphics.Color
import android.view.View
import android.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.melviro.ble.device.BleDevice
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
import com.evtenor.lamp_control.databinding.ActivityCustomMiniV2Binding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.coloranimation.AnimeType
import com.zenmevel.coloranimation.model.AnimeOption
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundTextView
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

/**
 * 自定义控制页面
 */
class CustomMiniV2Activity : BaseVBActivity<ActivityCustomMiniV2Binding>(R.layout.activity_custom_mini_v2) {

    /**
     * Holds the devices resolved from the comma-separated "adress" extra in initListener. Because
     * it is lateinit, any coroutine that reads it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mAdressList: List<BleDevice>
    /**
     * Background colour used by modes 3 and 8. A value of 0 means none has been picked yet:
     * writeGroup then sends black, while the preview receives 0 unchanged.
     */
    internal var mBackground = 0
    /**
     * Index into gradientDmx(), used only by mode 6. writeGroup sends it as the fourth tail byte.
     * In the preview, 1 selects GRADUAL and any other value selects BREATH.
     */
    internal var mGradientType = 0
    /**
     * Group positions marked as collected by the collect button; the collect icon is chosen by
     * checking membership here.
     */
    internal val mCollects = arrayListOf<Int>()
    /**
     * Current mode, 0..9, which indexes customDmx(). While it is null, writeGroup sends 0 as the
     * mode byte and appends no tail bytes.
     */
    internal val mModeIndex = MutableLiveData<Int>()
    /**
     * Group positions that already hold a configuration. updateGroup checks membership here to
     * decide whether to read the group back or initialise it with defaults.
     */
    internal val mGroupIds = arrayListOf<Int>()
    /**
     * Selected group position, 0..9, shown on screen as labels 1..10. A null value reads as 0 in
     * every frame builder.
     */
    internal val mGroupIndex = MutableLiveData<Int>()
    /**
     * Colours of the current group in display order. Only the first ten are written to the device.
     */
    internal val mColorList = arrayListOf<ColorBean>()
    /**
     * Highlighted swatch, or -1 for none; it affects only the stroke colour of the swatches.
     */
    private var mColorIndex = -1

    /**
     * Comes from a shared ViewModelStoreOwner, so ViewModelProvider returns the same
     * BluetoothViewModel instance to every screen that uses that owner.
     */
    override fun getViewModel(): BluetoothViewModel
        = ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * Builds a new list on each call, but ViewModelProvider(this) returns the same DecodeViewModel
     * for this activity every time, so index 0 always refers to the same instance.
     */
    override fun getViewModelList(): MutableList<DecodeViewModel>
        = mutableListOf(
            ViewModelProvider(this)[DecodeViewModel::class.java]
        )

    // 设置Title
    override fun initData() {
        initTitle(getString(R.string.custom_title))
        initEvent()
        initGroup()
        initColors()
        // The 200 ms and 300 ms delays inside readCollect and readSize send the collect request
        // ahead of the segment request. Both require mAdressList to be assigned by then.
        readCollect()
        readSize()
    }

    // 设置监听
    override fun initListener() {
        // If no address matches a connected device the list is empty: every write loop then does
        // nothing and the single-device reads are skipped.
        mAdressList = getViewModel().getConnectedDevices(extraString("adress").value.split(","))
        mBinding.apply {
            // throttleFirst passes the first click and drops any further clicks for one second;
            // the empty error handler discards stream errors.
            customModeLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // The chosen menu index becomes the mode. The preview is redrawn first, then the
                // full group frame is sent, then the mode frame follows after its delay.
                popMenu(customModeLl, customDmx()) {
                    mModeIndex.value = it
                    updateMode(it)
                    updateAnime()
                    writeGroup()
                    writeMode()
                }
            }, { })
            customSize.onNumberChangeListener {
                onChanged {
                    val oldSize = mColorList.size
                    // Shrinking drops colours from the end, and growing appends black entries. For
                    // example, going from 3 to 5 adds two black colours.
                    if (oldSize > it) {
                        val list = mColorList.dropLast(oldSize - it)
                        mColorList.clear()
                        mColorList.addItems(list)
                        // Resets the highlight when the selected swatch was removed. For example,
                        // shrinking 5 colours to 3 with mColorIndex 4 gives 3 < 5, so it resets to
                        // 0.
                        if (mColorList.size < mColorIndex + 1) mColorIndex = 0
                    } else if (oldSize < it) repeat(it - oldSize) { mColorList.add(ColorBean.fromColor(Color.BLACK)) }
                    (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                    updateAnime()
                    writeGroup()
                }
            }
            // The gradient menu row is visible only in mode 6. Its index feeds both the preview
            // type and the frame.
            customWayLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                popMenu(customWayLl, gradientDmx()) {
                    mGradientType = it
                    updateAnime()
                    writeGroup()
                }
            }, { })
            // Count, on, off and total affect only the frame; updateAnime reads none of them, so
            // the preview is not redrawn.
            customCount.onNumberChangeListener { onChanged { writeGroup() } }
            // Tapping the row toggles the numeric hint, throttled to one toggle per 300 ms.
            customGradLl.clicks().throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe({
                customGradHint.isVisible = !customGradHint.isVisible
            }, { })
            // The labels follow the thumb while dragging, but the preview and frame update only on
            // release, so a drag sends one frame rather than one per step.
            customGrad.onSeekBarChangeListener {
                onProgressChanged { _, progress, _ ->
                    mBinding.apply {
                        customGradHint.text = progress.toString()
                        customGradValue.text = "$progress%"
                    }
                }
                onStopTrackingTouch {
                    updateAnime()
                    writeGroup()
                }
            }
            customPoint.onNumberChangeListener { onChanged { updateAnime();writeGroup() } }
            // The picked colour is stored as the background used by modes 3 and 8 and is shown on
            // the button itself.
            customBack.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                ColorPickerDialog.Builder()
                    .setButtonOkColor(ResConst.accent)
                    .setCheckColor(mBackground)
                    .setAlphaEnable(false)
                    .setOnColorSelected {
                        mBackground = it.color
                        customBack.setBackgroundColor(it.color)
                        updateAnime()
                        writeGroup()
                    }
                    .create()
                    .show(supportFragmentManager, "color_picker")
            }, { })
            // writeGroup folds the reverse and mirror switches into a single byte.
            customReverse.setOnCheckedChangeListener { _, _ -> updateAnime();writeGroup() }
            customMirror.setOnCheckedChangeListener { _, _ -> updateAnime();writeGroup() }
            customOn.onNumberChangeListener { onChanged { writeGroup() } }
            customOff.onNumberChangeListener { onChanged { writeGroup() } }
            customTotal.onNumberChangeListener { onChanged { writeGroup() } }
            customCollectLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                // Falls back to group 0 when no group is selected. The B3 or B4 frame is sent
                // before mCollects changes, and the icon then reflects the new state.
                val index = mGroupIndex.value ?: 0
                if (mCollects.contains(index)) {
                    writeUncollect()
                    mCollects.remove(index)
                } else {
                    writeCollected()
                    mCollects.add(index)
                }
                customCollect.setImageResource(mCollects.contains(index).conditionIf(R.mipmap.icon_collect02, R.mipmap.icon_collect01))
            }, { })
        }
        // Any assignment to mModeIndex, including the one in updateGroup, reapplies the row
        // visibility for that mode.
        mModeIndex.observe(this) { updateMode(it) }
        // Keeps the collect icon in step with the selected group.
        mGroupIndex.observe(this) { mBinding.customCollect.setImageResource(mCollects.contains(it).conditionIf(R.mipmap.icon_collect02, R.mipmap.icon_collect01)) }
    }

    // 分发事件
    private fun initEvent() {
        // Collecting a SharedFlow suspends indefinitely, so each of the three streams runs in its
        // own coroutine.
        lifecycleScope.launch {
            collectWriteStatus(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().writeSharedFlow)
        }
        lifecycleScope.launch {
            collectDeviceNotify(lifecycleOwner, Lifecycle.State.STARTED, getViewModel().nofitySharedFlow)
        }
        lifecycleScope.launch {
            // Results parsed by DecodeViewModel are passed to DeviceParseCollector, which receives
            // this activity.
            getViewModelList()[0].parseSharedFlow.collect(DeviceParseCollector(this@CustomMiniV2Activity))
        }
    }

    // 初始化档位
    private fun initGroup() {
        mBinding.customProgram.apply {
            isNestedScrollingEnabled = false
            // A flexbox with wrapping lets the ten group chips flow onto as many rows as the width
            // requires.
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            // The data values 1..10 are only labels; the position, 0..9, is what is stored as the
            // group index and sent to the device.
            adapter = SlimAdapter.creator().register<Int>(R.layout.item_custom_group) { injector, data, position ->
                injector.with<RoundTextView>(R.id.item_group) {
                    // The selected group gets the accent stroke; all others get the lighter
                    // stroke.
                    it.setStrokeColor((mGroupIndex.value == position).conditionIf(ResConst.accent, ResConst.lighter))
                    it.text = "${getString(R.string.mode_sdcard_prename)}-${data}"
                }
                injector.clicked { updateGroup(position) }
            }.attachTo(this).setDataList(listOf(1, 2, 3, 4, 5, 6, 7, 8, 9, 10))
        }
    }

    // 初始化颜色
    private fun initColors() {
        mBinding.customColors.apply {
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            adapter = SlimAdapter.creator().register<ColorBean>(R.layout.item_custom_flex) { injector, item, index ->
                injector.with<RoundView>(R.id.item_custom) {
                    // The selected swatch gets a black stroke; all others get the lighter stroke.
                    it.setStrokeColor((mColorIndex == index).conditionIf(ResConst.black, ResConst.lighter))
                    it.setBackgroundColor(item.color)
                }
                injector.clicked {
                    // Remembers the swatch, refreshes the list to move the highlight, then opens
                    // the picker for that position.
                    mColorIndex = index
                    this@register.notifyDataSetChanged()
                    showColorPicker(item, index)
                }
            }.attachTo(this).setDataList(mColorList)
        }
    }

    // 拉取收藏列表
    private fun readCollect() {
        lifecycleScope.launch {
            delay(200)
            // Sends the request only when exactly one device is connected; with none or several,
            // nothing is requested.
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 0xB5.createFrame())
            }
        }
    }

    // 拉取分段信息
    private fun readSize() {
        lifecycleScope.launch {
            delay(300)
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 0xBC.createFrame())
            }
        }
    }

    // 读取单组信息
    internal fun readGroup() {
        lifecycleScope.launch {
            if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
                // The payload is the single group position byte; for example, position 3 sends 3.
                getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 0xB1.createFrame(listOf((mGroupIndex.value ?: 0).toByte())))
            }
        }
    }

    // 写入单组信息
    internal fun writeGroup() {
        lifecycleScope.launch {
            // The header is three bytes: group position, mode and colour count. The count byte
            // carries mColorList.size as it is.
            val writeList = arrayListOf<Byte>(
                (mGroupIndex.value ?: 0).toByte(),
                (mModeIndex.value ?: 0).toByte(),
                mColorList.size.toByte(),
            )
            // Always appends exactly ten RGB triples (30 bytes). For example, with two colours,
            // triples 3 to 10 are zeros; colours past the tenth are not sent.
            repeat(10) {
                if (it < mColorList.size) {
                    writeList += mColorList[it].red.toByte()
                    writeList += mColorList[it].green.toByte()
                    writeList += mColorList[it].blue.toByte()
                } else {
                    writeList += 0.toByte()
                    writeList += 0.toByte()
                    writeList += 0.toByte()
                }
            }
            mBinding.apply {
                // customTotal is split into two bytes, which become the second and third tail
                // bytes.
                val totalList = customTotal.currentValue.to2Bytes()
                val rev = customReverse.isChecked
                val mir = customMirror.isChecked
                // Bit 0 is reverse and bit 1 is mirror: reverse alone gives 1, mirror alone 2,
                // both 3, neither 0.
                val revMir = if (rev && mir) 3 else if (rev && !mir) 1 else if (!rev && mir) 2 else 0
                // 未设置背景色时按黑色写入
                val backColor = if (mBackground != 0) mBackground else Color.BLACK
                // Each known mode appends exactly eight tail bytes, giving a 41-byte payload. A
                // null or unlisted mode appends none, leaving 33 bytes.
                when (mModeIndex.value) {
                    0 -> writeList.addAll(listOf(8.toByte(), totalList[0], totalList[1], 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte()))
                    // The slider is inverted: progress 30 is sent as 70.
                    1, 2 -> writeList.addAll(listOf(customCount.currentValue.toByte(), totalList[0], totalList[1], revMir.toByte(), 0.toByte(), 100.toByte(), (100 - customGrad.progress).toByte(), 0.toByte()))
                    // Mode 3 sends the point count, then the background RGB. Color.red of an
                    // opaque colour with red 200 is 200, and toByte keeps the low 8 bits, so 200
                    // is sent as -56.
                    3 -> writeList.addAll(listOf(customCount.currentValue.toByte(), totalList[0], totalList[1], revMir.toByte(), customPoint.currentValue.toByte(), Color.red(backColor).toByte(), Color.green(backColor).toByte(), Color.blue(backColor).toByte()))
                    4, 5 -> writeList.addAll(listOf(customCount.currentValue.toByte(), totalList[0], totalList[1], revMir.toByte(), 0.toByte(), 100.toByte(), 100.toByte(), 0.toByte()))
                    6 -> writeList.addAll(listOf(8.toByte(), totalList[0], totalList[1], mGradientType.toByte(), 0.toByte(), 0.toByte(), 0.toByte(), 0.toByte()))
                    7 -> writeList.addAll(listOf(8.toByte(), totalList[0], totalList[1], 0.toByte(), customOn.currentValue.toByte(), customOff.currentValue.toByte(), 0.toByte(), 0.toByte()))
                    // Unlike mode 3, mode 8 places the background RGB starting at the fifth tail
                    // byte.
                    8 -> writeList.addAll(listOf(customCount.currentValue.toByte(), totalList[0], totalList[1], revMir.toByte(), Color.red(backColor).toByte(), Color.green(backColor).toByte(), Color.blue(backColor).toByte(), 0.toByte()))
                    9 -> writeList.addAll(listOf(customCount.currentValue.toByte(), totalList[0], totalList[1], revMir.toByte(), 0.toByte(), 100.toByte(), 100.toByte(), 0.toByte()))
                }
            }
            // Every connected device receives the same payload.
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 0xB0.createFrame(writeList))
            }
        }
    }

    // 模式切换
    internal fun writeMode() {
        lifecycleScope.launch {
            // The 300 ms delay places this frame after the group frame that callers send just
            // before it.
            delay(300)
            mAdressList.forEach {
                // The last byte is the group position plus 120: position 0 sends 120 and position
                // 9 sends 129.
                getViewModel().writeData(it, it.tag, 0x02.createFrame(listOf(0x02.toByte(), 1.toByte(), ((mGroupIndex.value ?: 0) + 120).toByte())))
            }
        }
    }

    // 收藏
    internal fun writeCollected() {
        lifecycleScope.launch {
            mAdressList.forEach {
                // Uses the same plus-120 group offset as writeMode.
                getViewModel().writeData(it, it.tag, 0xB3.createFrame(listOf(((mGroupIndex.value ?: 0) + 120).toByte())))
            }
        }
    }

    // 取消收藏
    internal fun writeUncollect() {
        lifecycleScope.launch {
            mAdressList.forEach {
                getViewModel().writeData(it, it.tag, 0xB4.createFrame(listOf(((mGroupIndex.value ?: 0) + 120).toByte())))
            }
        }
    }

    // 颜色选择
    private fun showColorPicker(item: ColorBean, index: Int) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(item.color)
            .setAlphaEnable(false)
            .setOnColorSelected { mColorList[index] = it;(mBinding.customColors.adapter as SlimAdapter).notifyItemChanged(index);updateAnime();writeGroup() }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    // 单组切换
    private fun updateGroup(index: Int) {
        // For a known group, only a change of selection acts; tapping the current group again does
        // nothing.
        if (mGroupIds.contains(index)) {
            if (mGroupIndex.value != index) {
                mGroupIndex.value = index
                (mBinding.customProgram.adapter as SlimAdapter).notifyDataSetChanged()
                // readGroup asks a single device for the stored values, then writeMode switches
                // the device to that group.
                readGroup()
                writeMode()
            }
        } else {
            // A new group gets mode 0 and a single red colour. These are set, and mGroupIndex
            // assigned, before writeGroup so the frame carries the new group byte and the
            // defaults.
            mModeIndex.value = 0
            mBinding.apply {
                mColorList.clear()
                mColorList.add(ColorBean.fromColor(Color.RED))
                (customColors.adapter as SlimAdapter).notifyDataSetChanged()
                mGroupIndex.value = index
                // Recording the group means the next tap on it reads it back instead of resetting
                // it.
                mGroupIds += index
                (customProgram.adapter as SlimAdapter).notifyDataSetChanged()
                updateAnime()
                writeGroup()
                writeMode()
            }
        }
    }

    // 模式切换
    private fun updateMode(it: Int) {
        mBinding.apply {
            customMode.text = customDmx()[it]
            customWay.text = gradientDmx()[mGradientType]
            // Row visibility matches the fields writeGroup reads for each mode: count, reverse and
            // mirror for modes 1, 2, 3, 4, 5, 8 and 9; the slider for 1 and 2; points for 3;
            // background for 3 and 8; on and off for 7.
            customWayLl.isVisible = it == 6
            customCountLl.isVisible = listOf(1, 2, 3, 4, 5, 8, 9).contains(it)
            customGradLl.isVisible = listOf(1, 2).contains(it)
            customPointLl.isVisible = it == 3
            customBackLl.isVisible = listOf(3, 8).contains(it)
            customReverseLl.isVisible = listOf(1, 2, 3, 4, 5, 8, 9).contains(it)
            customMirrorLl.isVisible = listOf(1, 2, 3, 4, 5, 8, 9).contains(it)
            customOnLl.isVisible = it == 7
            customOffLl.isVisible = it == 7
        }
    }

    // 动效更新
    internal fun updateAnime() {
        mBinding.apply {
            // The preview takes its colours from mColorList and receives mBackground raw, so it
            // gets 0 where the frame sends black.
            val colors = mColorList.map { it.color }
            // For a null or unlisted mode no new option is set, but start() still runs with the
            // previous option.
            when (mModeIndex.value) {
                0 -> customAnime.setOption(AnimeOption(AnimeType.STATIC, colors, listOf(1500L)))
                // A checked reverse switch maps to Direction.RIGHT, an unchecked one to
                // Direction.LEFT; this holds for every directional mode.
                1 -> customAnime.setOption(AnimeOption(AnimeType.TRAIL, colors, listOf(80L), customGrad.progress, customReverse.isChecked.conditionIf(Direction.RIGHT, Direction.LEFT), customMirror.isChecked))
                2 -> customAnime.setOption(AnimeOption(AnimeType.WAVE, colors, listOf(80L), customGrad.progress, customReverse.isChecked.conditionIf(Direction.RIGHT, Direction.LEFT), customMirror.isChecked))
                3 -> customAnime.setOption(AnimeOption(AnimeType.MOUSE, colors, listOf(80L), direction = customReverse.isChecked.conditionIf(Direction.RIGHT, Direction.LEFT), mirror = customMirror.isChecked, points = customPoint.currentValue, background = mBackground))
                4 -> customAnime.setOption(AnimeOption(AnimeType.SEGMENT, colors, listOf(80L), direction = customReverse.isChecked.conditionIf(Direction.RIGHT, Direction.LEFT), mirror = customMirror.isChecked))
                5 -> customAnime.setOption(AnimeOption(AnimeType.BRUSH, colors, listOf(80L), direction = customReverse.isChecked.conditionIf(Direction.RIGHT, Direction.LEFT), mirror = customMirror.isChecked))
                6 -> {
                    if (mGradientType == 1) customAnime.setOption(AnimeOption(AnimeType.GRADUAL, colors, listOf(1500L)))
                    else customAnime.setOption(AnimeOption(AnimeType.BREATH, colors, listOf(2000L)))
                }
                7 -> customAnime.setOption(AnimeOption(AnimeType.FLASH, colors, listOf(500L)))
                8 -> customAnime.setOption(AnimeOption(AnimeType.PINGPONG, colors, listOf(50L), direction = customReverse.isChecked.conditionIf(Direction.RIGHT, Direction.LEFT), mirror = customMirror.isChecked, background = mBackground))
                9 -> customAnime.setOption(AnimeOption(AnimeType.BLOCK, colors, listOf(50L), direction = customReverse.isChecked.conditionIf(Direction.RIGHT, Direction.LEFT), mirror = customMirror.isChecked))
            }
            customAnime.start()
        }
    }
}

/**
 * 弹出菜单：在 anchor 处列出 items，选中一项时回调它的下标
 */
private fun popMenu(anchor: View, items: List<String>, onSelect: (Int) -> Unit) {
    // Each item's id and order equal its list index, so the clicked id is the index passed to
    // onSelect; returning true marks the click as handled.
    PopupMenu(anchor.context, anchor).apply {
        items.forEachIndexed { i, item -> menu.add(0, i, i, item) }
        setOnMenuItemClickListener { onSelect(it.itemId); true }
    }.show()
}
