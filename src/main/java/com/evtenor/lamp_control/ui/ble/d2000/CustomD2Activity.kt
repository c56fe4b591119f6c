/*
 * Lets the user build a custom lighting effect for one or more connected BLE lamps and keeps an
 * on-screen preview in step with what is sent to the lamps. Almost every control handler follows
 * the same pattern: it updates the activity's state, calls updateAnime to rebuild the preview,
 * then calls writeGroup to send the full settings frame to every device. The mModeIndex LiveData
 * drives which controls are visible through updateMode. At start-up, collectors are attached to
 * the view models' write, notify and parse flows, and 300 ms later the current settings are
 * requested from the device when only one is addressed. The members marked internal can be reached
 * by CustomD2ParseCollector, which is given this activity when parsed replies arrive.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import android.graphics.Color
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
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
import com.evtenor.lamp_control.constants.customDmx
import com.evtenor.lamp_control.constants.gradientDmx
import com.evtenor.lamp_control.constants.matrixDirect
import com.evtenor.lamp_control.constants.stripDirect
import com.evtenor.lamp_control.databinding.ActivityCustomD2Binding
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.createFrame
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import com.evtenor.lamp_control.viewmodel.ble.BluetoothViewModel
import com.zenmevel.coloranimation.AnimeType
import com.zenmevel.coloranimation.model.AnimeOption
import com.zenmevel.coloranimation.model.Direction
import com.zenmevel.coloranimation.model.LampMode
import com.zenmevel.coloranimation.model.LineMode
import com.zenmevel.colorpicker.ColorPickerDialog
import com.zenmevel.colorpicker.model.ColorBean
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.csdn.roundview.RoundView
import java.util.concurrent.TimeUnit

class CustomD2Activity :
    BaseVBActivity<ActivityCustomD2Binding>(R.layout.activity_custom_d2) {

    /**
     * Lamp type from the "lamp" extra, defaulting to 0. updateAnime and the direction dialog treat
     * 0 as a strip and 1 as a matrix.
     */
    internal val mLampMode by extraInt("lamp", 0)

    /**
     * Wiring layout from the "way" extra. updateAnime maps each value from 0 to 15 onto a LineMode
     * and a reverse flag.
     */
    private val mLampWay by extraInt("way", 0)

    /**
     * Matrix width for the preview. updateAnime raises any value below 5 to 5.
     */
    private val mLampWidth by extraInt("width", 5)

    /**
     * Matrix height for the preview, raised to 5 in the same way as the width.
     */
    private val mLampheight by extraInt("height", 5)

    /**
     * Devices resolved from the comma-separated "adress" extra in initListener. Every write loops
     * over all of them, while readGroup runs only when there is exactly one.
     */
    private lateinit var mAdressList: List<BleDevice>

    /**
     * Selected effect index into customDmx(). It is null until it is set, and writeGroup then
     * writes 0 into the mode byte.
     */
    internal val mModeIndex = MutableLiveData<Int>()

    /**
     * User colours. The adapter is bound to this same list, so changes only appear after a notify
     * call, and writeGroup sends at most the first 10.
     */
    internal val mColorList = ArrayList<ColorBean>()

    /**
     * Index of the highlighted swatch, where -1 means none. It only affects the stroke colour in
     * the grid.
     */
    private var mColorIndex = -1

    /**
     * Index into stripDirect() or matrixDirect(). It is written as the direction byte and also
     * mapped to a preview Direction.
     */
    internal var mDirectIndex = 0

    /**
     * Background colour for modes 3 and 8. A value of 0 means unset and is replaced by black
     * before use.
     */
    internal var mBackground = 0

    /**
     * Index into gradientDmx(). In mode 6, the value 1 previews GRADUAL and anything else previews
     * BREATH.
     */
    internal var mGradientType = 0

    /**
     * Taken from the shared store owner, so every screen using that owner gets the same
     * BluetoothViewModel instance.
     */
    override fun getViewModel(): BluetoothViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.viewModelStoreOwner)[BluetoothViewModel::class.java]

    /**
     * A new list is built on each call, but the activity-scoped provider hands back the same
     * DecodeViewModel each time.
     */
    override fun getViewModelList(): List<DecodeViewModel> =
        mutableListOf<DecodeViewModel>().apply {
            add(ViewModelProvider(this@CustomD2Activity)[DecodeViewModel::class.java])
        }

    override fun initData() {
        val title = getString(R.string.custom_title)
        initTitle(title)
        initEvent()
        initColors()
        // readGroup uses mAdressList, which is set in initListener, so that method must have run
        // before the 300 ms delay ends.
        getViewModel().delay(300L) { readGroup() }
    }

    override fun initListener() {
        // The extra holds comma-separated addresses. Only devices that the view model reports as
        // connected end up in the list.
        val adress = extraString("adress").value
        mAdressList = getViewModel().getConnectedDevices(adress.split(","))

        // throttleFirst ignores further clicks for one second after the first, and the empty error
        // handler discards stream errors.
        mBinding.customModeLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                AlertDialog.Builder(this)
                    .setItems(customDmx().toTypedArray()) { _, which ->
                        mModeIndex.value = which
                        updateAnime()
                        writeGroup()
                    }
                    .show()
            }, { })
        mBinding.customDirectLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // strip and matrix lamps offer different directions
                val directs = if (mLampMode == 0) stripDirect() else matrixDirect()
                AlertDialog.Builder(this)
                    .setItems(directs.map { it.name }.toTypedArray()) { _, which ->
                        mDirectIndex = which
                        updateAnime()
                        writeGroup()
                    }
                    .show()
            }, { })
        // Resizes the colour list to the new count, either trimming from the end or padding with
        // black.
        mBinding.customSize.onNumberChangeListener {
            onChanged { number ->
                val size = mColorList.size
                // Example: with 6 colours and a new count of 4, dropLast(2) keeps the first 4. If
                // swatch 5 was selected, 4 < 6, so the highlight resets to 0.
                if (size > number) {
                    val indexList = mColorList.dropLast(size - number)
                    // dropLast returned a separate list, so clearing mColorList here does not
                    // empty indexList.
                    mColorList.clear()
                    mColorList.addItems(indexList)
                    if (mColorList.size < mColorIndex + 1) {
                        mColorIndex = 0
                    }
                } else if (size < number) {
                    // Example: going from 3 to 5 colours appends two black entries.
                    repeat(number - size) {
                        mColorList.add(ColorBean.fromColor(Color.BLACK))
                    }
                }
                (mBinding.customColors.adapter as SlimAdapter).notifyDataSetChanged()
                updateAnime()
                writeGroup()
            }
        }
        mBinding.customWayLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                AlertDialog.Builder(this)
                    .setItems(gradientDmx().toTypedArray()) { _, which ->
                        mGradientType = which
                        // The label is set here directly because updateMode only runs when the
                        // mode changes.
                        mBinding.customWay.text = gradientDmx()[which]
                        updateAnime()
                        writeGroup()
                    }
                    .show()
            }, { })
        mBinding.customCount.onNumberChangeListener {
            // Changing the count only resends the frame; the preview does not use this value.
            onChanged { writeGroup() }
        }
        mBinding.customGradLl.clicks()
            .throttleFirst(300L, TimeUnit.MILLISECONDS)
            .subscribe({
                // The row click only shows or hides the seek bar. The progress itself is handled
                // below.
                mBinding.customGrad.visibility =
                    if (mBinding.customGrad.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }, { })
        mBinding.customGrad.onSeekBarChangeListener {
            // While dragging, only the labels change; the preview and the device write wait until
            // the touch is released.
            onProgressChanged { _, progress, _ ->
                mBinding.customGradHint.text = progress.toString()
                mBinding.customGradValue.text = "$progress%"
            }
            onStopTrackingTouch {
                updateAnime()
                writeGroup()
            }
        }
        mBinding.customPoint.onNumberChangeListener {
            onChanged {
                updateAnime()
                writeGroup()
            }
        }
        mBinding.customBack.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // The picker preselects the current background, or black when none is set.
                ColorPickerDialog.Builder()
                    .setButtonOkColor(ResConst.accent)
                    .setCheckColor(if (mBackground == 0) Color.BLACK else mBackground)
                    .setAlphaEnable(false)
                    .setOnColorSelected { colorBean ->
                        mBackground = colorBean.color
                        mBinding.customBack.setBackgroundColor(colorBean.color)
                        updateAnime()
                        writeGroup()
                    }
                    .create()
                    .show(supportFragmentManager, "color_picker")
            }, { })
        mBinding.customOn.onNumberChangeListener {
            onChanged { writeGroup() }
        }
        mBinding.customOff.onNumberChangeListener {
            onChanged { writeGroup() }
        }
        mBinding.customTotal.onNumberChangeListener {
            onChanged { writeGroup() }
        }
        // Each new mode value reruns updateMode to show the controls that mode uses.
        mModeIndex.observe(this) { updateMode(it) }
    }

    private fun initEvent() {
        val writeSharedFlow = getViewModel().writeSharedFlow
        // Both collectors are passed STARTED together with the view model's flow, so the state
        // each one collects in is tied to this activity's lifecycle.
        lifecycleOwner.lifecycleScope.launch {
            collectWriteState(lifecycleOwner, Lifecycle.State.STARTED, writeSharedFlow)
        }
        val nofitySharedFlow = getViewModel().nofitySharedFlow
        lifecycleOwner.lifecycleScope.launch {
            collectDeviceNotify(lifecycleOwner, Lifecycle.State.STARTED, nofitySharedFlow)
        }
        lifecycleScope.launch {
            // Parsed device replies go to CustomD2ParseCollector, which receives this activity.
            getViewModelList()[0].parseSharedFlow.collect(CustomD2ParseCollector(this@CustomD2Activity))
        }
    }

    private fun initColors() {
        mBinding.customColors.run {
            // Nested scrolling is off so the flex grid scrolls with its parent instead of on its
            // own.
            isNestedScrollingEnabled = false
            layoutManager = FlexboxLayoutManager(iContext, FlexDirection.ROW, FlexWrap.WRAP).apply {
                justifyContent = JustifyContent.FLEX_START
                alignItems = AlignItems.FLEX_START
            }
            // The adapter shares mColorList itself rather than a copy, which is why list edits
            // elsewhere are followed by notify calls.
            adapter = SlimAdapter.creator()
                .register<ColorBean>(R.layout.item_custom_flex) { jector, bean, index ->
                    jector.with<RoundView>(R.id.item_custom) { view ->
                        view.setStrokeColor(conditionIf(mColorIndex == index, ResConst.black, ResConst.lighter))
                        view.setBackgroundColor(bean.color)
                    }
                    jector.clicked {
                        // A click first moves the highlight, refreshing every item so the old
                        // stroke clears, then opens the picker for that colour.
                        mColorIndex = index
                        notifyDataSetChanged()
                        showColorPicker(bean, index)
                    }
                }
                .attachTo(this)
                .setDataList(mColorList)
        }
    }

    private fun readGroup() {
        // The request is sent only when exactly one device is addressed. It uses command 177 with
        // a single zero payload byte.
        if (mAdressList.isNotEmpty() && mAdressList.size == 1) {
            getViewModel().writeData(mAdressList.first(), mAdressList.first().tag, 177.createFrame(listOf<Byte>(0x00)))
        }
    }

    /**
     * Builds a 41-byte payload and sends it as command 176: a zero byte, the mode, the colour
     * count, 10 RGB slots (30 bytes), then an 8-byte mode-specific tail.
     */
    internal fun writeGroup() {
        lifecycleScope.launch {
            val data = arrayListOf<Byte>()
            data.add(0x00)
            data.add((mModeIndex.value ?: 0).toByte())
            // This is the full list size, even though at most 10 colours are written below.
            data.add(mColorList.size.toByte())
            // Example: with 2 colours, the slots hold 6 colour bytes followed by 24 zero bytes.
            repeat(10) { index ->
                if (index < mColorList.size) {
                    data.add(mColorList[index].red.toByte())
                    data.add(mColorList[index].green.toByte())
                    data.add(mColorList[index].blue.toByte())
                } else {
                    data.add(0x00)
                    data.add(0x00)
                    data.add(0x00)
                }
            }
            // The total value is split into two bytes by to2Bytes, and every branch below places
            // them at tail offsets 1 and 2.
            val customTotal = mBinding.customTotal.currentValue.to2Bytes()
            // Mode values outside 0 to 9 match no branch and add no tail.
            when (mModeIndex.value) {
                0 -> {
                    // Mode 0 puts the fixed value 0x08 in the count slot and zeroes the rest of
                    // the tail.
                    data.addAll(listOf(0x08.toByte(), customTotal[0], customTotal[1], 0x00, 0x00, 0x00, 0x00, 0x00))
                }

                // 0x64 is 100. The gradient byte is inverted, so a progress of 30 is sent as 70.
                1, 2 -> {
                    data.addAll(
                        listOf(
                            mBinding.customCount.currentValue.toByte(),
                            customTotal[0],
                            customTotal[1],
                            mDirectIndex.toByte(),
                            0x00,
                            0x64,
                            (100 - mBinding.customGrad.progress).toByte(),
                            0x00
                        )
                    )
                }

                3 -> {
                    // The background is split into R, G and B. For example, 0xFF336699 gives 0x33,
                    // 0x66, 0x99, and black gives three zero bytes.
                    val background = if (mBackground == 0) Color.BLACK else mBackground
                    data.addAll(
                        listOf(
                            mBinding.customCount.currentValue.toByte(),
                            customTotal[0],
                            customTotal[1],
                            mDirectIndex.toByte(),
                            mBinding.customPoint.currentValue.toByte(),
                            ((background shr 16) and 0xFF).toByte(),
                            ((background shr 8) and 0xFF).toByte(),
                            (background and 0xFF).toByte(),
                        )
                    )
                }

                // These modes send fixed 100, 100 bytes where modes 1 and 2 send 100 and the
                // inverted gradient.
                4, 5, 9 -> {
                    data.addAll(
                        listOf(
                            mBinding.customCount.currentValue.toByte(),
                            customTotal[0],
                            customTotal[1],
                            mDirectIndex.toByte(),
                            0x00,
                            0x64,
                            0x64,
                            0x00
                        )
                    )
                }

                // Mode 6 sends the gradient type in the slot that other modes use for direction.
                6 -> {
                    data.addAll(
                        listOf(
                            0x08.toByte(),
                            customTotal[0],
                            customTotal[1],
                            mGradientType.toByte(),
                            0x00,
                            0x00,
                            0x00,
                            0x00
                        )
                    )
                }

                // Mode 7 sends the on and off values at tail offsets 4 and 5.
                7 -> {
                    data.addAll(
                        listOf(
                            0x08.toByte(),
                            customTotal[0],
                            customTotal[1],
                            0x00,
                            mBinding.customOn.currentValue.toByte(),
                            mBinding.customOff.currentValue.toByte(),
                            0x00,
                            0x00
                        )
                    )
                }

                // Unlike mode 3, there is no point length here, so the background bytes start one
                // slot earlier.
                8 -> {
                    val background = if (mBackground == 0) Color.BLACK else mBackground
                    data.addAll(
                        listOf(
                            mBinding.customCount.currentValue.toByte(),
                            customTotal[0],
                            customTotal[1],
                            mDirectIndex.toByte(),
                            ((background shr 16) and 0xFF).toByte(),
                            ((background shr 8) and 0xFF).toByte(),
                            (background and 0xFF).toByte(),
                            0x00
                        )
                    )
                }
            }
            // The same frame goes to every addressed device, each with its own tag.
            for (bluetoothDevice in mAdressList) {
                getViewModel().writeData(bluetoothDevice, bluetoothDevice.tag, 176.createFrame(data))
            }
        }
    }

    /**
     * Waits 300 ms, then sends command 2 with payload 0x02, 0x00 to every device.
     */
    internal fun writeMode() {
        lifecycleScope.launch {
            delay(300L)
            for (bluetoothDevice in mAdressList) {
                getViewModel().writeData(
                    bluetoothDevice,
                    bluetoothDevice.tag,
                    2.createFrame(listOf<Byte>(0x02, 0x00))
                )
            }
        }
    }

    /**
     * The picked colour replaces the entry at this index, and only that grid item is refreshed.
     */
    private fun showColorPicker(color: ColorBean, index: Int) {
        ColorPickerDialog.Builder()
            .setButtonOkColor(ResConst.accent)
            .setCheckColor(color.color)
            .setAlphaEnable(false)
            .setOnColorSelected { colorBean ->
                mColorList[index] = colorBean
                (mBinding.customColors.adapter as SlimAdapter).notifyItemChanged(index)
                updateAnime()
                writeGroup()
            }
            .create()
            .show(supportFragmentManager, "color_picker")
    }

    /**
     * index must be a valid position in customDmx(), or the lookup throws.
     */
    private fun updateMode(index: Int) {
        mBinding.customMode.text = customDmx()[index]
        // The gradient label is reset from mGradientType on every mode change, even when that row
        // is hidden.
        mBinding.customWay.text = gradientDmx()[mGradientType]
        mBinding.customWayLl.visibility = if (index == 6) View.VISIBLE else View.GONE
        // The count and direction rows share the same mode set, which matches the branches in
        // writeGroup that send those bytes.
        mBinding.customCountLl.visibility =
            if (listOf(1, 2, 3, 4, 5, 8, 9).any { it == index }) View.VISIBLE else View.GONE
        mBinding.customDirectLl.visibility =
            if (listOf(1, 2, 3, 4, 5, 8, 9).any { it == index }) View.VISIBLE else View.GONE
        mBinding.customGradLl.visibility =
            if (listOf(1, 2).any { it == index }) View.VISIBLE else View.GONE
        mBinding.customPointLl.visibility = if (index == 3) View.VISIBLE else View.GONE
        mBinding.customBackLl.visibility = if (listOf(3, 8).any { it == index }) View.VISIBLE else View.GONE
        mBinding.customOnLl.visibility = if (index == 7) View.VISIBLE else View.GONE
        mBinding.customOffLl.visibility = if (index == 7) View.VISIBLE else View.GONE
    }

    /**
     * Rebuilds the preview from the current state: the lamp shape, the line layout, then an
     * AnimeOption for the current mode, and finally restarts the animation.
     */
    internal fun updateAnime() {
        when (mLampMode) {
            0 -> {
                mBinding.customAnime.lampMode = LampMode.STRIP
                // The strip preview uses 0 columns and 5 rows.
                mBinding.customAnime.setColumns(0)
                mBinding.customAnime.setRows(5)
                mBinding.customDirect.text = stripDirect()[mDirectIndex].name
            }

            1 -> {
                mBinding.customAnime.lampMode = LampMode.MATRIX
                // Example: a width of 3 previews as 5 columns, while a width of 8 previews as 8.
                if (mLampWidth < 5) {
                    mBinding.customAnime.setColumns(5)
                } else {
                    mBinding.customAnime.setColumns(mLampWidth)
                }
                if (mLampheight < 5) {
                    mBinding.customAnime.setRows(5)
                } else {
                    mBinding.customAnime.setRows(mLampheight)
                }
                mBinding.customDirect.text = matrixDirect()[mDirectIndex].name
            }
        }
        // Values outside 0 to 15 leave the previous lineMode unchanged.
        when (mLampWay) {
            0, 3 -> mBinding.customAnime.lineMode = LineMode.S_REV
            1, 2 -> mBinding.customAnime.lineMode = LineMode.S_POS
            4, 7 -> mBinding.customAnime.lineMode = LineMode.Z_POS
            5, 6 -> mBinding.customAnime.lineMode = LineMode.Z_REV
            8, 11 -> mBinding.customAnime.lineMode = LineMode.S_V_POS
            9, 10 -> mBinding.customAnime.lineMode = LineMode.S_V_REV
            12, 15 -> mBinding.customAnime.lineMode = LineMode.Z_V_REV
            13, 14 -> mBinding.customAnime.lineMode = LineMode.Z_V_POS
        }
        // For example, way 0 gives S_REV without reversal, while way 3 gives S_REV with
        // lineReverse set to true.
        mBinding.customAnime.lineReverse = listOf(1, 3, 5, 7, 10, 11, 14, 15).any { it == mLampWay }
        val color = mColorList.map { it.color }.toMutableList()
        // Direction index 0 and any value above 3 both map to LEFT.
        val animeStyle = when (mDirectIndex) {
            1 -> Direction.RIGHT
            2 -> Direction.TOP
            3 -> Direction.BOTTOM
            else -> Direction.LEFT
        }
        // Preview speeds are fixed per mode. A null or unknown mode keeps the previous option
        // before start() is called.
        when (mModeIndex.value) {
            0 -> {
                mBinding.customAnime.setOption(AnimeOption(
                    type = AnimeType.STATIC,
                    colors = color,
                    durations = mutableListOf(1500L),
                ))
            }

            // The gradient progress is passed as the fourth positional argument and the direction
            // as the fifth.
            1 -> {
                mBinding.customAnime.setOption(AnimeOption(
                    AnimeType.TRAIL,
                    color,
                    mutableListOf(80L),
                    mBinding.customGrad.progress,
                    animeStyle,
                ))
            }

            2 -> {
                mBinding.customAnime.setOption(AnimeOption(
                    AnimeType.WAVE,
                    color,
                    mutableListOf(80L),
                    mBinding.customGrad.progress,
                    animeStyle,
                ))
            }

            3 -> {
                // The point length from the number control is passed to the MOUSE preview together
                // with the raw background, which may be 0.
                val pointLength = mBinding.customPoint.currentValue
                mBinding.customAnime.setOption(AnimeOption(
                    type = AnimeType.MOUSE,
                    colors = color,
                    durations = mutableListOf(80L),
                    direction = animeStyle,
                    points = pointLength,
                    background = mBackground
                ))
            }

            4 -> {
                mBinding.customAnime.setOption(AnimeOption(
                    type = AnimeType.SEGMENT,
                    colors = color,
                    durations = mutableListOf(80L),
                    direction = animeStyle,
                ))
            }

            5 -> {
                mBinding.customAnime.setOption(AnimeOption(
                    type = AnimeType.BRUSH,
                    colors = color,
                    durations = mutableListOf(80L),
                    direction = animeStyle,
                ))
            }

            6 -> {
                // A gradient type of 1 previews a 1500 ms gradual fade; any other value previews a
                // 2000 ms breath.
                if (mGradientType == 1) {
                    mBinding.customAnime.setOption(AnimeOption(
                        type = AnimeType.GRADUAL,
                        colors = color,
                        durations = mutableListOf(1500L),
                    ))
                } else {
                    mBinding.customAnime.setOption(AnimeOption(
                        type = AnimeType.BREATH,
                        colors = color,
                        durations = mutableListOf(2000L),
                    ))
                }
            }

            7 -> {
                mBinding.customAnime.setOption(AnimeOption(AnimeType.FLASH, color, mutableListOf(500L)))
            }

            8 -> {
                mBinding.customAnime.setOption(AnimeOption(
                    type = AnimeType.PINGPONG,
                    colors = color,
                    durations = mutableListOf(50L),
                    direction = animeStyle,
                    background = mBackground
                ))
            }

            9 -> {
                mBinding.customAnime.setOption(AnimeOption(
                    type = AnimeType.BLOCK,
                    colors = color,
                    durations = mutableListOf(50L),
                    direction = animeStyle,
                ))
            }
        }
        // The preview restarts after each rebuild, so changes show at once.
        mBinding.customAnime.start()
    }
}
