/*
 * Lets the user size two ports on a grid view, with picker limits that keep each port's width
 * times height within 1024 points. Port 1 sits at the top left. Port 2 either sits below it and
 * shares its width, or sits to its right and shares its height, as chosen by mPort2Type.
 * updateLayout builds the starting ports from a fixed JSON list. The pickers and dialogs wired in
 * initListener then edit mPortList through updatePort1Size or updatePort2Size, which resize the
 * grid, move the overlays and finish in updatePortHint to refresh the labels and total.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.annotation.SuppressLint
import android.graphics.PorterDuff
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityLayoutW2Binding
import com.evtenor.lamp_control.dialog.showPortWayDialog
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.viewmodel.w2.LayoutW2ViewModel
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Overlay
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class LayoutVirtualW2Activity : BaseVBActivity<ActivityLayoutW2Binding>(R.layout.activity_layout_w2) {

    /**
     * Gets the view model from a ViewModelProvider scoped to this activity, so the same instance
     * is returned for as long as the activity's store lives.
     */
    override fun getViewModelList(): MutableList<LayoutW2ViewModel> =
        mutableListOf(ViewModelProvider(this).get(LayoutW2ViewModel::class.java))

    /**
     * Shared port state, read by position: index 0 is port 1 and index 1, when present, is port 2.
     */
    private val mPortList by lazy { ArrayList<Overlay>() }
    /**
     * Labels indexed by mPort2Type: entry 0 for port 2 sized by its height below port 1, entry 1
     * for port 2 sized by its width beside it.
     */
    private val mPort2List =
        listOf(
            com.evtenor.lamp_control.other.getString(R.string.port_two_height),
            com.evtenor.lamp_control.other.getString(R.string.port_two_width)
        )
    /**
     * 0 means port 2 sits below port 1 with port 1's width and twoSize is its height; 1 means it
     * sits to the right with port 1's height and twoSize is its width.
     */
    private var mPort2Type = 0
    /**
     * Kept even while port 2 does not exist, so a newly created port 2 in updatePort2Size starts
     * with the last chosen direction.
     */
    private var mPort2Way = 0

    override fun initData() {
        initTitle(getString(R.string.layout_title))
        updateLayout()
    }

    override fun initListener() {
        mBinding.apply {
            layoutZoom.updateBackground()
            twoType.text = mPort2List[0]
            twoWay.setImageResource(LINE_WAY[0].mode)
            twoWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)

            oneWidth.setInterval(300)
            oneWidth.onNumberChangeListener {
                onChanged {
                    val newWidth = it.toInt()
                    // Caps the other side so port 1 stays within 1024 points, e.g. width 16 allows
                    // a height up to 1024 / 16 = 64.
                    oneHeight.setMaxValue(1024 / newWidth)
                    updatePort1Size(newWidth, oneHeight.getCurrentValue())
                }
            }
            oneHeight.setInterval(300)
            oneHeight.onNumberChangeListener {
                onChanged {
                    val newHeight = it.toInt()
                    oneWidth.setMaxValue(1024 / newHeight)
                    updatePort1Size(oneWidth.getCurrentValue(), newHeight)
                }
            }
            // throttleFirst drops repeated taps within a second. Indexes port 1 directly, so it
            // relies on updateLayout having added it.
            oneWayLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                mPortList[0].apply {
                    showPortWayDialog(pWay) { newWay ->
                        pWay = newWay
                        layoutGrid.updateOverlay(0, this)
                        updatePortHint()
                    }
                }
            }, Throwable::printStackTrace)
            twoTypeLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                this@LayoutVirtualW2Activity.showListDialog(
                    index = mPort2Type,
                    items = mPort2List,
                ) { index, name ->
                    mPort2Type = index
                    twoType.text = name
                    // Switching the type with no port 2 changes the label and size limit. With port 2
                    // present, the current size is re-clamped against port 1's other side.
                    if (mPortList.size > 1) {
                        val overlay = mPortList[0]
                        var twoSizeValue = twoSize.getCurrentValue()
                        // Below port 1, port 2 takes port 1's width and the picker sets its
                        // height, e.g. port 1 at 32 wide gives a limit of 1024 / 32 = 32, so a
                        // size of 40 is clamped to 32.
                        if (mPort2Type == 0) {
                            val newHeight = 1024 / overlay.pWidth
                            twoSize.setMaxValue(newHeight)
                            if (twoSizeValue > newHeight) {
                                twoSizeValue = newHeight
                                twoSize.setCurrentValue(newHeight)
                            }
                            updatePort2Size(overlay.pWidth, twoSizeValue)
                        } else if (mPort2Type == 1) {
                            // Beside port 1, port 2 takes port 1's height and the picker sets its
                            // width instead.
                            val newWidth = 1024 / overlay.pHeight
                            twoSize.setMaxValue(newWidth)
                            if (twoSizeValue > newWidth) {
                                twoSizeValue = newWidth
                                twoSize.setCurrentValue(newWidth)
                            }
                            updatePort2Size(twoSizeValue, overlay.pHeight)
                        }
                    } else if (mPortList.isNotEmpty()) {
                        // Port 2 does not exist yet, so only the limit changes; a later nonzero
                        // twoSize value creates it.
                        val overlay = mPortList[0]
                        when (mPort2Type) {
                            0 -> twoSize.setMaxValue(1024 / overlay.pWidth)
                            1 -> twoSize.setMaxValue(1024 / overlay.pHeight)
                        }
                    }
                }
            }, Throwable::printStackTrace)
            twoSize.setInterval(300)
            twoSize.onNumberChangeListener {
                onChanged {
                    val newSize = it.toInt()
                    val overlay = mPortList[0]
                    // A positive size resizes or creates port 2 along the side chosen by
                    // mPort2Type; zero removes port 2.
                    if (newSize > 0) {
                        when (mPort2Type) {
                            0 -> updatePort2Size(overlay.pWidth, newSize)
                            1 -> updatePort2Size(newSize, overlay.pHeight)
                        }
                    } else {
                        if (mPortList.size > 1) {
                            // Removing port 2 shrinks the grid back to port 1's own size.
                            val removeOverlay = mPortList.removeAt(1)
                            layoutGrid.removeOverlay(removeOverlay.pNum)
                            layoutGrid.updateSize(overlay.pWidth, overlay.pHeight)
                            updatePortHint()
                        }
                    }
                }
            }
            twoWayLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS).subscribe({
                showPortWayDialog(mPort2Way) { newWay ->
                    mPort2Way = newWay
                    if (mPortList.size > 1) {
                        mPortList[1].apply {
                            pWay = mPort2Way
                            layoutGrid.updateOverlay(1, this)
                        }
                    }
                    updatePortHint()
                }
            }, Throwable::printStackTrace)
            layoutOk.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({ finishView() }, Throwable::printStackTrace)
        }
    }

    private fun updateLayout() {
        lifecycleScope.launch {
            mBinding.layoutGrid.apply {
                updateSize(32, 64)
                // Queued with post, so the zoom reset runs on a later pass of the main thread
                // rather than inside this block.
                post { mBinding.layoutZoom.realZoomTo(1.0f, true) }
            }
            delay(100)
            // Starting layout: port 1 at 32x32 in the top left and port 2 at 32x32 starting 32
            // cells down, which puts port 2 below port 1.
            val portStr = "[{\"pNum\":1,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FF0000\",\"pWay\":0,\"startX\":0,\"startY\":0},{\"pNum\":2,\"pWidth\":32,\"pHeight\":32,\"color\":\"#0000FF\",\"pWay\":0,\"startX\":0,\"startY\":32}]"
            val portList = Gson().fromJson<ArrayList<PortData>>(portStr, object : TypeToken<List<PortData>>() {}.type)
            for (data in portList) {
                val overlay = Overlay(
                    "P${data.pNum}",
                    data.pWidth,
                    data.pHeight,
                    data.color,
                    data.pWay
                ).apply {
                    gridCell = mBinding.layoutGrid.cellSize
                    // Start coordinates are in grid cells and are scaled by the cell size to
                    // position the overlay.
                    updatePosition(data.startX * gridCell, data.startY * gridCell)
                }
                if (overlay.pNum == "P1") {
                    mBinding.oneWidth.setCurrentValue(overlay.pWidth)
                    // Each side's limit comes from the other side, e.g. 1024 / 32 = 32 for both
                    // sides of the starting port 1.
                    mBinding.oneWidth.setMaxValue(1024 / overlay.pHeight)
                    mBinding.oneHeight.setCurrentValue(overlay.pHeight)
                    mBinding.oneHeight.setMaxValue(1024 / overlay.pWidth)
                }
                if (overlay.pNum == "P2") {
                    // startX 0 means port 2 is stacked below port 1, so twoSize shows its height;
                    // the starting data gives size 32 with a limit of 1024 / 32 = 32.
                    if (data.startX == 0) {
                        mPort2Type = 0
                        mBinding.twoType.text = mPort2List[mPort2Type]
                        mBinding.twoSize.setCurrentValue(overlay.pHeight)
                        mBinding.twoSize.setMaxValue(1024 / overlay.pWidth)
                    }
                    // startY 0 means port 2 is beside port 1. If both coordinates were 0, this
                    // later branch would win and the type would end up as 1.
                    if (data.startY == 0) {
                        mPort2Type = 1
                        mBinding.twoType.text = mPort2List[mPort2Type]
                        mBinding.twoSize.setCurrentValue(overlay.pWidth)
                        mBinding.twoSize.setMaxValue(1024 / overlay.pHeight)
                    }
                }
                mPortList.add(overlay)
                mBinding.layoutGrid.addOverlay(overlay)
            }
            // Runs once after all parsed ports are added, so the labels and total cover both.
            updatePortHint()
        }
    }

    private fun updatePortHint() {
        mBinding.apply {
            if (mPortList.isNotEmpty()) {
                val overlay = mPortList[0]
                // Labels show width x height, e.g. "P1(32x32)".
                layoutPort1.text = "P1(${overlay.pWidth}x${overlay.pHeight})"
                oneWay.setImageResource(LINE_WAY[overlay.pWay].mode)
                oneWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
            }
            if (mPortList.size > 1) {
                val overlay = mPortList[1]
                // Copies port 2's direction back into mPort2Way so the twoWay icon and the next
                // direction dialog match the overlay.
                mPort2Way = overlay.pWay
                layoutPort2.text = "P2(${overlay.pWidth}x${overlay.pHeight})"
            } else {
                layoutPort2.text = "P2"
            }
            twoWay.setImageResource(LINE_WAY[mPort2Way].mode)
            twoWay.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)

            // Total points across all ports, e.g. two 32x32 ports give 2048.
            var totalNum = 0
            for (overlay in mPortList) {
                totalNum += overlay.pWidth * overlay.pHeight
            }
            layoutTotal.text = "$totalNum"
        }
    }

    /**
     * Applies a new port 1 size. With only port 1, the grid equals port 1. With port 2 present,
     * port 2 follows port 1's shared side, shrinks if it would pass 1024 points, and the grid
     * grows to cover both.
     */
    private fun updatePort1Size(newWidth: Int, newHeight: Int) {
        mBinding.apply {
            // Updates twoSize's limit first so it matches port 1's new shared side, even when port
            // 2 does not exist.
            when (mPort2Type) {
                0 -> twoSize.setMaxValue(1024 / newWidth)
                1 -> twoSize.setMaxValue(1024 / newHeight)
            }
            when (mPortList.size) {
                1 -> {
                    val overlay = mPortList[0]
                    overlay.pWidth = newWidth
                    overlay.pHeight = newHeight
                    layoutGrid.updateSize(newWidth, newHeight)
                    layoutGrid.updateOverlay(0, overlay)
                }
                2 -> {
                    var width = newWidth
                    var height = newHeight
                    val overlay = mPortList[0]
                    overlay.pWidth = newWidth
                    overlay.pHeight = newHeight
                    layoutGrid.updateOverlay(0, overlay)
                    mPortList[1].apply {
                        // Port 2 is shrunk so that it never exceeds 1024 points
                        when (mPort2Type) {
                            0 -> {
                                pWidth = newWidth
                                // Example: port 1 becomes 64x16 while port 2 was 32x32 below it;
                                // port 2 takes width 64, 64 * 32 = 2048 exceeds 1024, so its
                                // height drops to 16 and the grid becomes 64x32.
                                if (pWidth * pHeight > 1024) {
                                    pHeight = 1024 / pWidth
                                    twoSize.setCurrentValue(pHeight)
                                }
                                // Keeps port 2 directly under port 1's new bottom edge.
                                updatePosition(0f, newHeight * gridCell)
                                width = newWidth
                                height = newHeight + pHeight
                            }
                            1 -> {
                                pHeight = newHeight
                                if (pWidth * pHeight > 1024) {
                                    pWidth = 1024 / pHeight
                                    twoSize.setCurrentValue(pWidth)
                                }
                                // Keeps port 2 directly right of port 1's new right edge.
                                updatePosition(newWidth * gridCell, 0f)
                                width = newWidth + pWidth
                                height = newHeight
                            }
                        }
                        layoutGrid.updateSize(width, height)
                        layoutGrid.updateOverlay(1, this)
                    }
                }
            }
            updatePortHint()
        }
    }

    /**
     * Grows the grid to port 1 plus port 2 along the chosen side, then creates port 2 if only port
     * 1 exists, or else resizes and moves it. Example: port 1 at 32x32 with type 1 and size 16
     * gives a 48x32 grid, with port 2 placed 32 cells to the right.
     */
    private fun updatePort2Size(newWidth: Int, newHeight: Int) {
        val overlay1 = mPortList[0]
        mBinding.layoutGrid.apply {
            when (mPort2Type) {
                0 -> updateSize(overlay1.pWidth, overlay1.pHeight + newHeight)
                1 -> updateSize(overlay1.pWidth + newWidth, overlay1.pHeight)
            }
            // Port 2 is created here on the first nonzero size, using the stored mPort2Way.
            if (mPortList.size == 1) {
                val overlay = Overlay(
                    EFFECT_PORT[1],
                    newWidth,
                    newHeight,
                    "#0000FF",
                    mPort2Way
                ).apply {
                    gridCell = cellSize
                    when (mPort2Type) {
                        0 -> updatePosition(0f, overlay1.pHeight * gridCell)
                        1 -> updatePosition(overlay1.pWidth * gridCell, 0f)
                    }
                }
                mPortList.add(overlay)
                addOverlay(overlay)
            } else {
                val overlay = mPortList[1]
                overlay.apply {
                    pWidth = newWidth
                    pHeight = newHeight
                    when (mPort2Type) {
                        // Repositions as well as resizes, since the type may have changed since
                        // port 2 was last placed.
                        0 -> updatePosition(0f, overlay1.pHeight * gridCell)
                        1 -> updatePosition(overlay1.pWidth * gridCell, 0f)
                    }
                }
                updateOverlay(1, overlay)
            }
            updatePortHint()
        }
    }

}
