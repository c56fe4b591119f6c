/*
 * Lets the user edit the LED layout of one or two ports on a grid for a wifi device, then writes
 * it to the device. Layout events from the shared ProgramViewModel are parsed from JSON into
 * Overlay objects, which are held in mPortList and drawn on layoutGrid. Number pickers and dialogs
 * then resize the first port, add, resize or drop a second port placed below or to the right of
 * it, and change each port's way. Size edits go through updatePort1Size or updatePort2Size, which
 * keep the grid size, the overlays and the picker limits consistent, and both end in
 * updatePortHint. Saving packs the grid size and per-port bytes, sends them through
 * ProgramViewModel, then stores the layout through LayoutW2ViewModel and closes the screen.
 */
package com.evtenor.lamp_control.ui.wifi

import android.graphics.PorterDuff
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityLayoutW2Binding
import com.evtenor.lamp_control.dialog.showPortWayDialog
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.other.getString as getResString
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.viewmodel.w2.LayoutW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.helper.longToast
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Overlay
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.DeviceConfigExt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import java.util.concurrent.TimeUnit

class LayoutW2Activity : BaseVBActivity<ActivityLayoutW2Binding>(R.layout.activity_layout_w2) {

    /**
     * Device key read from the intent extras; initListener uses it to look up mConfig and to
     * observe layout events, and saveLayout passes it on when storing.
     */
    private val mDevice: String by extraString("device")
    private val mProject: String by extraString("project")

    /**
     * Set in initListener before any listener can fire; only saveLayout reads it, for rgbType.
     */
    private lateinit var mConfig: DeviceConfig

    /**
     * Holds the first element of the latest non-empty layout event; saveLayout hands it to
     * LayoutW2ViewModel and copies its portConfig into the project JSON.
     */
    private var mLayoutData: LayoutData? = null
    /**
     * The same Overlay instances are added to layoutGrid, so size code mutates them here and then
     * calls updateOverlay to redraw. Size edits assume index 0 is the first port and index 1 the
     * second.
     */
    private val mPortList = ArrayList<Overlay>()
    /**
     * Order must match the mPort2Type values, because showListDialog reports the chosen index and
     * that index is stored directly as the type.
     */
    private val mPort2List = listOf(
        getResString(R.string.port_two_height),
        getResString(R.string.port_two_width)
    )
    // 0: second port below the first one, 1: second port to the right of the first one
    private var mPort2Type = 0
    /**
     * Index into LINE_WAY for the second port; kept even while no second port exists, so a second
     * port created later starts with this way.
     */
    private var mPort2Way = 0

    /**
     * Obtained from the shared wifi store owner rather than this activity, so the same instance is
     * reused across screens using that owner.
     */
    override fun getViewModel(): ProgramViewModel =
        ViewModelProvider(ShareViewModelStoreOwner.wifiStoreOwner)[ProgramViewModel::class.java]

    /**
     * Scoped to this activity; each call builds a new list, but ViewModelProvider returns the same
     * instance for the same owner.
     */
    override fun getViewModelList(): MutableList<LayoutW2ViewModel> =
        mutableListOf(ViewModelProvider(this)[LayoutW2ViewModel::class.java])

    override fun initData() {
        initTitle(getString(R.string.layout_title))
    }

    override fun initListener() {
        // Forced non-null, so a device key with no stored config throws here.
        mConfig = DeviceConfigExt.queryItem(mDevice)!!

        mBinding.layoutZoom.updateBackground()
        // Shows the "below" choice and the way icon at index 0 before any layout data arrives.
        mBinding.twoType.text = mPort2List[0]
        mBinding.twoWay.setImageResource(LINE_WAY[0].mode)
        mBinding.twoWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
        mBinding.oneWidth.setInterval(300L)
        mBinding.oneWidth.onNumberChangeListener {
            onChanged { value ->
                mBinding.oneHeight.maxValue = 1024 / value
                updatePort1Size(value, mBinding.oneHeight.currentValue)
            }
        }
        mBinding.oneHeight.setInterval(300L)
        mBinding.oneHeight.onNumberChangeListener {
            onChanged { value ->
                mBinding.oneWidth.maxValue = 1024 / value
                updatePort1Size(mBinding.oneWidth.currentValue, value)
            }
        }
        // throttleFirst drops further clicks for one second, so a quick double tap opens a single
        // dialog; errors are only printed.
        mBinding.oneWayLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Changes the first port's way in place, redraws overlay 0, and refreshes the way
                // icon.
                val port = mPortList[0]
                showPortWayDialog(port.pWay) {
                    port.pWay = it
                    mBinding.layoutGrid.updateOverlay(0, port)
                    updatePortHint()
                }
            }, { it.printStackTrace() })
        mBinding.twoTypeLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // The new limit comes from the side the second port shares with the first: below
                // shares the width, right shares the height. The current value is clamped before
                // resizing. Example: first port 64x8, choose below, max 1024/64 = 16, a value of
                // 40 drops to 16, and port 2 becomes 64x16.
                showListDialog(index = mPort2Type, items = mPort2List) { index, hint ->
                    mPort2Type = index
                    mBinding.twoType.text = hint
                    if (mPortList.size > 1) {
                        val port = mPortList[0]
                        var value = mBinding.twoSize.currentValue
                        if (mPort2Type == 0) {
                            val max = 1024 / port.pWidth
                            mBinding.twoSize.maxValue = max
                            if (value > max) {
                                mBinding.twoSize.currentValue = max
                                value = max
                            }
                            updatePort2Size(port.pWidth, value)
                        } else if (mPort2Type == 1) {
                            val max = 1024 / port.pHeight
                            mBinding.twoSize.maxValue = max
                            if (value > max) {
                                mBinding.twoSize.currentValue = max
                                value = max
                            }
                            updatePort2Size(value, port.pHeight)
                        }
                    } else if (mPortList.isNotEmpty()) {
                        val port = mPortList[0]
                        when (mPort2Type) {
                            0 -> mBinding.twoSize.maxValue = 1024 / port.pWidth
                            1 -> mBinding.twoSize.maxValue = 1024 / port.pHeight
                        }
                    }
                }
            }, { it.printStackTrace() })
        mBinding.twoSize.setInterval(300L)
        mBinding.twoSize.onNumberChangeListener {
            // A positive value creates or resizes port 2 along the chosen side. Zero removes port
            // 2 and shrinks the grid back to the first port's size.
            onChanged { value ->
                val port1 = mPortList[0]
                if (value > 0) {
                    if (mPort2Type == 0) {
                        updatePort2Size(port1.pWidth, value)
                    } else if (mPort2Type == 1) {
                        updatePort2Size(value, port1.pHeight)
                    }
                } else {
                    if (mPortList.size > 1) {
                        // Removed from the list before updatePortHint, so the hint clears the
                        // second port's label and total.
                        val port2 = mPortList.removeAt(1)
                        mBinding.layoutGrid.removeOverlay(port2.pNum)
                        mBinding.layoutGrid.updateSize(port1.pWidth, port1.pHeight)
                        updatePortHint()
                    }
                }
            }
        }
        mBinding.twoWayLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // The chosen way is stored even when there is no second port, so it applies once
                // one is created.
                showPortWayDialog(mPort2Way) {
                    mPort2Way = it
                    if (mPortList.size > 1) {
                        val port = mPortList[1]
                        port.pWay = it
                        mBinding.layoutGrid.updateOverlay(1, port)
                    }
                    updatePortHint()
                }
            }, { it.printStackTrace() })
        mBinding.layoutOk.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                saveLayout()
            }, { it.printStackTrace() })
        // Overlays are built only while mPortList is empty. Later events replace mLayoutData but
        // do not rebuild the grid or drop the user's edits.
        getViewModel().getLayoutEvent(mDevice).observe(lifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                mLayoutData = it.first()
                if (mPortList.isEmpty()) updateLayout()
            }
        }
    }

    /**
     * Runs in lifecycleScope. It resizes the grid, resets the zoom once the view has laid out, and
     * reads layoutGrid.cellSize only after the 100 ms delay.
     */
    private fun updateLayout() = lifecycleScope.launch {
        mLayoutData?.let { data ->
            mBinding.layoutGrid.updateSize(data.screenWidth, data.screenHeight)
            mBinding.layoutGrid.post {
                mBinding.layoutZoom.realZoomTo(1.0f, true)
            }
            delay(100L)
            // The cast depends on Gson creating an ArrayList for a List target type.
            val list = Gson().fromJson<List<PortData>>(
                data.portConfig,
                object : TypeToken<List<PortData>>() {}.type
            ) as ArrayList<PortData>
            list.forEach {
                val port = Overlay(it.pNum.toString(), it.pWidth, it.pHeight, it.color, it.pWay)
                port.gridCell = mBinding.layoutGrid.cellSize
                // Stored start positions are in grid cells and are scaled to pixels by the cell
                // size; for example, startX 4 with a cell of 20 gives 80.
                port.updatePosition(
                    it.startX * port.gridCell,
                    it.startY * port.gridCell
                )
                if (port.pNum == "") {
                    mBinding.oneWidth.currentValue = port.pWidth
                    mBinding.oneWidth.maxValue = 1024 / port.pHeight
                    mBinding.oneHeight.currentValue = port.pHeight
                    mBinding.oneHeight.maxValue = 1024 / port.pWidth
                    if (mPort2Type == 0) {
                        mBinding.twoSize.maxValue = 1024 / port.pWidth
                    } else if (mPort2Type == 1) {
                        mBinding.twoSize.maxValue = 1024 / port.pHeight
                    }
                }
                if (port.pNum == "") {
                    // Both checks run in sequence, so when startX and startY are both 0 the later
                    // "right" branch sets the type, label and size.
                    if (it.startX == 0) {
                        mPort2Type = 0
                        mBinding.twoType.text = mPort2List[0]
                        mBinding.twoSize.currentValue = port.pHeight
                        mBinding.twoSize.maxValue = 1024 / port.pWidth
                    }
                    if (it.startY == 0) {
                        mPort2Type = 1
                        mBinding.twoType.text = mPort2List[1]
                        mBinding.twoSize.currentValue = port.pWidth
                        mBinding.twoSize.maxValue = 1024 / port.pHeight
                    }
                }
                mPortList.add(port)
                mBinding.layoutGrid.addOverlay(port)
            }
            updatePortHint()
        }
    }

    /**
     * Refreshes the port labels, way icons and the total cell count, which is the sum of width
     * times height; for example, 32x32 plus 32x8 gives 1280. It also copies port 2's way into
     * mPort2Way, so the second way dialog opens at the current value.
     */
    private fun updatePortHint() {
        val color = ResConst.light
        if (mPortList.isNotEmpty()) {
            val port = mPortList[0]
            mBinding.layoutPort1.text = "${port.pWidth}${port.pHeight})"
            mBinding.oneWay.setImageResource(LINE_WAY[port.pWay].mode)
            mBinding.oneWay.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
        if (mPortList.size > 1) {
            val port = mPortList[1]
            mPort2Way = port.pWay
            mBinding.layoutPort2.text = "${port.pWidth}${port.pHeight})"
        } else {
            mBinding.layoutPort2.text = ""
        }
        // The second way icon is drawn from mPort2Way even when only one port exists.
        mBinding.twoWay.setImageResource(LINE_WAY[mPort2Way].mode)
        mBinding.twoWay.setColorFilter(color, PorterDuff.Mode.SRC_IN)
        mBinding.layoutTotal.text = mPortList.sumOf { it.pWidth * it.pHeight }.toString()
    }

    /**
     * Sets the twoSize limit first, then applies the new size. With one port, the grid equals that
     * port. With two ports, the shared side of port 2 follows port 1, and its other side shrinks
     * if its area would pass 1024. Example, right placement: port 1 becomes 40x20 and port 2 was
     * 60 wide; 60x20 = 1200, so its width becomes 51, it is placed at cell 40, and the grid
     * becomes 91x20.
     */
    private fun updatePort1Size(width: Int, height: Int) {
        var widthExt = width
        var heightExt = height
        if (mPort2Type == 0) {
            mBinding.twoSize.maxValue = 1024 / widthExt
        } else if (mPort2Type == 1) {
            mBinding.twoSize.maxValue = 1024 / heightExt
        }
        when (mPortList.size) {
            1 -> {
                val port1 = mPortList[0]
                port1.pWidth = widthExt
                port1.pHeight = heightExt
                mBinding.layoutGrid.updateSize(widthExt, heightExt)
                mBinding.layoutGrid.updateOverlay(0, port1)
            }

            2 -> {
                val port1 = mPortList[0]
                port1.pWidth = widthExt
                port1.pHeight = heightExt
                mBinding.layoutGrid.updateOverlay(0, port1)

                val port2 = mPortList[1]
                if (mPort2Type == 1) {
                    port2.pHeight = heightExt
                    if (port2.pWidth * port2.pHeight > 1024) {
                        port2.pWidth = 1024 / port2.pHeight
                        mBinding.twoSize.currentValue = port2.pWidth
                    }
                    port2.updatePosition(widthExt * port2.gridCell, 0f)
                    widthExt += port2.pWidth
                } else if (mPort2Type == 0) {
                    port2.pWidth = widthExt
                    if (port2.pWidth * port2.pHeight > 1024) {
                        port2.pHeight = 1024 / port2.pWidth
                        mBinding.twoSize.currentValue = port2.pHeight
                    }
                    port2.updatePosition(0f, heightExt * port2.gridCell)
                    heightExt += port2.pHeight
                }
                mBinding.layoutGrid.updateSize(widthExt, heightExt)
                mBinding.layoutGrid.updateOverlay(1, port2)
            }
        }
        updatePortHint()
    }

    /**
     * Callers pass port 1's width (below) or height (right) for the shared side. The grid is
     * resized to port 1 plus port 2 along the placement axis. A second port named EFFECT_PORT[1]
     * is created only when one port exists; otherwise the existing one is resized and
     * repositioned.
     */
    private fun updatePort2Size(width: Int, height: Int) {
        val port1 = mPortList[0]
        if (mPort2Type == 1) {
            mBinding.layoutGrid.updateSize(port1.pWidth + width, port1.pHeight)
        } else if (mPort2Type == 0) {
            mBinding.layoutGrid.updateSize(port1.pWidth, port1.pHeight + height)
        }
        if (mPortList.size == 1) {
            val port2 = Overlay(EFFECT_PORT[1], width, height, "", mPort2Way)
            port2.gridCell = mBinding.layoutGrid.cellSize
            if (mPort2Type == 1) {
                port2.updatePosition(port1.pWidth * port2.gridCell, 0f)
            } else if (mPort2Type == 0) {
                port2.updatePosition(0f, port1.pHeight * port2.gridCell)
            }
            mPortList.add(port2)
            mBinding.layoutGrid.addOverlay(port2)
        } else {
            val port2 = mPortList[1]
            port2.pWidth = width
            port2.pHeight = height
            if (mPort2Type == 1) {
                port2.updatePosition(port1.pWidth * port2.gridCell, 0f)
            } else if (mPort2Type == 0) {
                port2.updatePosition(0f, port1.pHeight * port2.gridCell)
            }
            mBinding.layoutGrid.updateOverlay(1, port2)
        }
        updatePortHint()
    }

    /**
     * Grid dimensions are taken from layoutGrid, not from mLayoutData, so the bytes reflect what
     * is currently drawn.
     */
    private fun saveLayout() {
        val gridWidth = mBinding.layoutGrid.gridWidth
        val width = gridWidth.to2Bytes()
        val gridHeight = mBinding.layoutGrid.gridHeight
        val height = gridHeight.to2Bytes()
        val list = mBinding.layoutGrid.overlays
        list.sortedWith { o1, o2 ->
            compareValues(
                o1.pNum.trimStart('P').toIntOrNull() ?: 0,
                o2.pNum.trimStart(*charArrayOf()).toIntOrNull() ?: 0
            )
        }
        if (list.isEmpty()) return
        // Only applies when rgbType is above 4. The largest single port must fit in 4096 /
        // rgbType; for example, rgbType 6 gives 682, so a 32x32 port (1024) shows the hint and
        // aborts the save.
        if (mConfig.rgbType > 4) {
            val max = list.maxOf { it.pWidth * it.pHeight }
            if (max > (4096 / mConfig.rgbType)) {
                longToast(String.format(getString(R.string.wifi_type_hint), mConfig.rgbType, 4096 / mConfig.rgbType))
                return
            }
        }
        // Grid width and height, then 9 bytes per port: way, start x, start y, width, height
        var array = width + height
        // Any count other than 1 or 2 sends only the grid dimensions.
        when (list.size) {
            1 -> {
                val port0 = list[0]
                // The slot of the missing port is filled with zeros
                if ((port0.pNum.trimStart(*charArrayOf()).toIntOrNull() ?: 0) == 1) {
                    array += byteArrayOf(
                        port0.pWay.toByte(),
                        *port0.startGridX.to2Bytes(),
                        *port0.startGridY.to2Bytes(),
                        *port0.pWidth.to2Bytes(),
                        *port0.pHeight.to2Bytes()
                    ) + ByteArray(9) { 0 }
                } else {
                    array += ByteArray(9) { 0 } +
                            byteArrayOf(
                                port0.pWay.toByte(),
                                *port0.startGridX.to2Bytes(),
                                *port0.startGridY.to2Bytes(),
                                *port0.pWidth.to2Bytes(),
                                *port0.pHeight.to2Bytes()
                            )
                }
            }

            2 -> {
                list.forEach {
                    array += byteArrayOf(
                        it.pWay.toByte(),
                        *it.startGridX.to2Bytes(),
                        *it.startGridY.to2Bytes(),
                        *it.pWidth.to2Bytes(),
                        *it.pHeight.to2Bytes()
                    )
                }
            }
        }
        // Runs after the device write reports back. The layout is stored through LayoutW2ViewModel
        // first, and portConfig is read only after that store returns. The project JSON is then
        // updated and written back, and the screen closes after a 100 ms delay.
        getViewModel().writeLayout(array) {
            lifecycleScope.launch {
                val model = getViewModelList()[0]
                model.saveLayout(mDevice, mLayoutData, mBinding.layoutGrid)
                val jsonObject = model.jsonFromProject(mProject, "device")
                jsonObject.put("portConfig", JSONArray(mLayoutData?.portConfig.orEmpty("[]")))
                model.deviceToProject(mProject, jsonObject)
                delay(100L)
                finishView()
            }
        }
    }

}
