/*
 * Edits an LED layout in a zoomable grid, with toolbar buttons for zoom, canvas size and adding
 * ports, and a title button that saves. When a name extra is present, the layout stored for that
 * device and name is observed. Its first entry becomes mLayout and is drawn, and its JSON port
 * config is rebuilt as overlays. mPortList holds the same overlays as layoutGrid, and the view
 * model's add and update calls work on it.
 */
package com.evtenor.lamp_control.ui.effect

import android.graphics.Matrix
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityLayoutBinding
import com.evtenor.lamp_control.model.PortData
import com.evtenor.lamp_control.viewmodel.LayoutViewModel
import com.zenmevel.common.extend.extraBoolean
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.ledeffects.model.Overlay
import com.zenmevel.objectbox.model.LayoutData
import com.otaliastudios.zoom.ZoomEngine
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LayoutActivity : BaseActivity<ActivityLayoutBinding, LayoutViewModel>(R.layout.activity_layout) {
    private val mDevice by extraString("device")
    private val mTitle by extraString("name")
    private val mShow by extraBoolean("show")
    /**
     * Stays null when no name extra is given, and saveCanvas then receives null.
     */
    private var mLayout: LayoutData? = null
    private val mPortList = ArrayList<Overlay>()

    override fun initData() {
        initTitle("创建布局", "保存")

        // A stored layout is loaded only for a non-empty name; otherwise the screen starts blank.
        if (!mTitle.isNullOrEmpty()) initEvent()

        // throttleFirst ignores further taps for one second, so a double tap does not save twice.
        tvRight?.clicks()?.throttleFirst(1000, TimeUnit.MILLISECONDS)
            ?.subscribe({
                getViewModel().saveCanvas(iContext, mDevice, mShow, mLayout, mBinding) {
                    finishView()
                }
            }, { e ->
                e.printStackTrace()
            })
    }

    override fun initListener() {
        mBinding.layoutZoom.engine.addListener(object : ZoomEngine.Listener {
            override fun onIdle(engine: ZoomEngine) {

            }

            override fun onUpdate(engine: ZoomEngine, matrix: Matrix) {
                // For example, a realZoom of 1.5 shows as "150%".
                val zoom = (engine.realZoom * 100).toInt()
                mBinding.layoutScale.text = "${zoom}%"
                // The grid gets the same zoom for both axes plus the scaled pan, so its own
                // drawing follows the zoom layout.
                mBinding.layoutGrid.setZoomAndScroll(
                    engine.realZoom,
                    engine.realZoom,
                    engine.scaledPanX,
                    engine.scaledPanY
                )
            }
        })

        mBinding.layoutGrid.setOnOverlayListener {
            onClick { overlay, index ->
                getViewModel().upDateOverlay(iContext, index, overlay, mPortList, mBinding)
            }
        }

        mBinding.layoutZoomin.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({
                // These buttons only step while zoom is between 1 and 4; pinch limits come from
                // setMinZoom and setMaxZoom in updateLayout.
                if (mBinding.layoutZoom.engine.realZoom < 4) {
                    mBinding.layoutZoom.engine.zoomIn()
                }
            }, { e ->
                e.printStackTrace()
            })

        mBinding.layoutZoomout.clicks().throttleFirst(300, TimeUnit.MILLISECONDS)
            .subscribe({
                if (mBinding.layoutZoom.engine.realZoom > 1) {
                    mBinding.layoutZoom.engine.zoomOut()
                }
            }, { e ->
                e.printStackTrace()
            })

        mBinding.layoutSize.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                getViewModel().updateCanvas(iContext, mBinding)
            }, { e ->
                e.printStackTrace()
            })

        mBinding.layoutPort.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                getViewModel().addOverlay(iContext, mPortList, mBinding)
            }, { e ->
                e.printStackTrace()
            })
    }

    private fun initEvent() {
        getViewModel().layoutEvent(mDevice, mTitle).observe(this) { event ->
            if (!event.isNullOrEmpty()) {
                mLayout = event.first()
                updateLayout()
            }
        }
    }

    private fun updateLayout() {
        lifecycleScope.launch {
            val layout = mLayout ?: return@launch

            mBinding.layoutGrid.updateSize(layout.screenWidth, layout.screenHeight)
            mBinding.layoutCanvas.text = "${layout.screenWidth}x${layout.screenHeight}"
            // The post runs after the grid has been laid out at its new size, so width and height
            // reflect updateSize.
            mBinding.layoutGrid.post {
                val contentWidth = mBinding.layoutGrid.width.toFloat()
                val contentHeight = mBinding.layoutGrid.height.toFloat()
                val viewWidth = mBinding.layoutZoom.width.toFloat()
                val viewHeight = mBinding.layoutZoom.height.toFloat()

                // Smallest zoom that fits the whole grid into the zoom layout
                val minZoom = min(viewWidth / contentWidth, viewHeight / contentHeight)
                // For example, a 2000x1000 grid in a 1000x800 zoom layout gives min(0.5, 0.8) =
                // 0.5, and the maximum zoom becomes 3.5.
                mBinding.layoutZoom.setMinZoom(minZoom, 1)
                mBinding.layoutZoom.setMaxZoom(minZoom + 3, 1)
                mBinding.layoutZoom.realZoomTo(minZoom, false)
            }
            // The 100 ms pause lets the posted zoom setup run before overlays are built from
            // cellSize.
            delay(100)
            // Each PortData entry becomes an overlay named "P" plus its port number.
            Gson().fromJson<ArrayList<PortData>>(
                layout.portConfig,
                object : TypeToken<List<PortData>>() {}.type
            ).forEach { port ->
                val overlay = Overlay(
                    "P${port.pNum}", port.pWidth, port.pHeight, port.color, port.pWay
                )
                overlay.gridCell = mBinding.layoutGrid.cellSize
                // Start positions are stored in grid cells; startX 3 with a cellSize of 20 places
                // the overlay at x = 60.
                overlay.updatePosition(port.startX * overlay.gridCell, port.startY * overlay.gridCell)
                mPortList.add(overlay)
                mBinding.layoutGrid.addOverlay(overlay)
                // The total is the sum of width times height over all ports so far, recomputed
                // after each port is added.
                mBinding.layoutTotal.text =
                    mPortList.sumOf { it.pWidth * it.pHeight }.toString()
            }
        }
    }
}
