/*
 * ViewModel for the layout editor screen: it resizes the grid canvas, adds, edits and removes port
 * overlays through dialogs, saves the result as a LayoutData record and exposes live ObjectBox
 * queries. The editing methods change binding.layoutGrid and the caller's portList together, then
 * refresh layoutTotal with the sum of pWidth * pHeight over portList. Saving stores a Base64
 * bitmap of the grid and a JSON array of its overlays. Both queries match the device name exactly,
 * case-sensitively.
 */
package com.evtenor.lamp_control.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.EFFECT_PORT
import com.evtenor.lamp_control.databinding.ActivityLayoutBinding
import com.evtenor.lamp_control.dialog.showCanvasDialog
import com.evtenor.lamp_control.dialog.showPortDialog
import com.evtenor.lamp_control.dialog.showSaveDialog
import com.zenmevel.common.helper.getBitmap
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common.helper.toBase64Str
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.ledeffects.model.Overlay
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.LayoutData_
import com.zenmevel.objectbox.modelext.LayoutDataExt
import io.objectbox.Box
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.kotlin.boxFor
import io.objectbox.query.QueryBuilder
import kotlinx.coroutines.launch
import org.json.JSONArray
import kotlin.math.min

/** 配置界面的ViewModel */
class LayoutViewModel : BaseViewModel() {

    /** 修改画布尺寸 */
    fun updateCanvas(
        context: Context,
        binding: ActivityLayoutBinding
    ) {
        val width = binding.layoutGrid.gridWidth
        val height = binding.layoutGrid.gridHeight
        // The callback receives the chosen width and height; the grid is resized only if every
        // overlay still fits, so an overlay whose heightInParent() is 40 blocks shrinking the
        // height to 30.
        context.showCanvasDialog(width, height) { wd, ht ->
            if (binding.layoutGrid.overlays.isNotEmpty()) {
                binding.layoutGrid.overlays.forEach {
                    val x1 = it.widthInParent()
                    val y1 = it.heightInParent()
                    if (x1 > wd || y1 > ht) {
                        showToast(R.string.layout_canvas_limit)
                        // This leaves only the dialog callback, so updateSize and the zoom update
                        // are skipped and the old size stays.
                        return@showCanvasDialog
                    }
                }
            }
            binding.layoutGrid.updateSize(wd, ht)
            binding.layoutCanvas.text = StringBuilder()
                .append(wd).append("x").append(ht).toString()

            // 当控件尺寸完成计算后，更新比例
            binding.layoutGrid.post {
                // Runs inside post so the grid's measured width and height reflect the new size.
                val vW = binding.layoutGrid.width.toFloat()
                val vH = binding.layoutGrid.height.toFloat()
                // The smaller of the per-axis ratios lets the whole grid fit the zoom view; a
                // 1000x800 view over a 500x200 grid gives min(2, 4) = 2.
                val zoomRatio = min(
                    binding.layoutZoom.width / vW,
                    binding.layoutZoom.height / vH
                )
                binding.layoutZoom.setMinZoom(zoomRatio, 1)
                // Users may zoom from the fit ratio up to 3 more than it.
                binding.layoutZoom.setMaxZoom(zoomRatio + 3, 1)
                binding.layoutZoom.realZoomTo(zoomRatio, false)
            }
        }
    }

    /** 添加一个新灯带 */
    fun addOverlay(
        context: Context,
        portList: ArrayList<Overlay>,
        binding: ActivityLayoutBinding
    ) {
        val width = binding.layoutGrid.gridWidth
        val height = binding.layoutGrid.gridHeight
        val size = binding.layoutGrid.overlays.size
        // Nothing happens unless the canvas has a size and the grid has fewer overlays than
        // EFFECT_PORT has entries.
        if (width > 0 && height > 0 && size < EFFECT_PORT.size) {
            val ports = ArrayList<String>()
            // Collects the ports no overlay uses yet, keeping EFFECT_PORT order.
            for (port in EFFECT_PORT) {
                var isValid = true
                for (item in binding.layoutGrid.overlays) {
                    if (item.pNum == port) {
                        isValid = false
                        break
                    }
                }
                if (isValid) ports.add(port)
            }
            // The first free port becomes the new overlay's default port.
            val newPort = ports[0]
            // Each named port gets its own default colour; any other port shares the last one.
            val defColor = when (newPort) {
                "P1" -> {
                    "#FF0000"
                }
                "P2" -> {
                    "#0000FF"
                }
                "P3" -> {
                    "#8CBE96"
                }
                else -> {
                    "#F0DC64"
                }
            }
            val newOverlay = Overlay(newPort, 0, 0, defColor)
            // On confirm the overlay goes into both portList and the grid; the total becomes, for
            // example, 10*2 + 5*4 = 40 for two overlays.
            context.showPortDialog(width, height, newOverlay, ports) {
                portList.add(it)
                binding.layoutGrid.addOverlay(it)
                binding.layoutTotal.text = portList.sumOf { o ->
                    o.pWidth * o.pHeight
                }.toString()
            }
        }
    }

    /** 更新既有灯带信息 */
    fun upDateOverlay(
        context: Context,
        index: Int,
        overlay: Overlay,
        portList: ArrayList<Overlay>,
        binding: ActivityLayoutBinding
    ) {
        val width = binding.layoutGrid.gridWidth
        val height = binding.layoutGrid.gridHeight
        // i is the position in portList of the entry with the same pNum; the grid update below
        // uses the caller's index instead.
        var i = -1
        for ((key, value) in portList.withIndex()) {
            if (value.pNum == overlay.pNum) {
                i = key
                break
            }
        }
        val selPort = portList[i]
        val ports = ArrayList<String>()
        // Ports used by other overlays are excluded, but the selected overlay keeps its own port
        // as a choice.
        for (port in EFFECT_PORT) {
            var isValid = true
            for (item in binding.layoutGrid.overlays) {
                if (item.pNum == port && item.pNum != selPort.pNum) {
                    isValid = false
                    break
                }
            }
            if (isValid) ports.add(port)
        }
        // The first callback deletes the overlay by pNum from both the grid and portList; the
        // trailing one replaces it in both.
        context.showPortDialog(width, height, selPort, ports, false, {
            binding.layoutGrid.removeOverlay(selPort.pNum)
            portList.removeAll { it.pNum == selPort.pNum }
            binding.layoutTotal.text = portList.sumOf { o ->
                o.pWidth * o.pHeight
            }.toString()
        }) {
            portList[i] = it
            binding.layoutGrid.updateOverlay(index, it)
            binding.layoutTotal.text = portList.sumOf { o ->
                o.pWidth * o.pHeight
            }.toString()
        }
    }

    /**
     * 保存画布
     * @param context 上下文
     * @param device 设备名称
     * @param show 是否在主界面显示
     * @param layout 当前画布数据
     * @param binding 界面对象
     * @param onFinish 保存完成的通知
     */
    fun saveCanvas(
        context: Context,
        device: String,
        show: Boolean,
        layout: LayoutData?,
        binding: ActivityLayoutBinding,
        onFinish: () -> Unit = {},
    ) {
        val width = binding.layoutGrid.gridWidth
        val height = binding.layoutGrid.gridHeight
        // Without any overlay the save dialog never opens.
        if (binding.layoutGrid.overlays.size > 0) {
            context.showSaveDialog(layout?.name ?: "") { name ->
                // 先查询是否已存在
                LayoutDataExt.findList(device) { list ->
                    val exist = list.any { it.name == name }
                    // A duplicate name blocks only a new layout; in edit mode the name is not
                    // checked against the list.
                    if (layout == null && exist) {
                        // 新增模式下，数据已存在
                        showLongToast(R.string.layout_exist)
                        return@findList
                    }
                    viewModelScope.launch {
                        // The grid is captured as a bitmap and stored as a Base64 string.
                        val draw = binding.layoutGrid.getBitmap().toBase64Str()

                        val ports = JSONArray()
                        // Each overlay is written as one JSON object in the port config array.
                        binding.layoutGrid.overlays.forEach { ports.put(it.toJsonObject()) }
                        if (layout != null) {
                            // 编辑模式，更新数据
                            layout.name = name
                            layout.screenWidth = width
                            layout.screenHeight = height
                            layout.portConfig = ports.toString()
                            layout.image = draw
                            // In edit mode createDate is refreshed on every save.
                            layout.createDate = TimeHelper.getInstance().getStringDate()
                            put(layout)
                        } else {
                            // 新增模式
                            if (show) {
                                // 新增数据在主界面显示，则取消其他画布的显示
                                list.forEach { it.isShow = false }
                                // A new layout marked for the main screen first clears isShow on
                                // the device's existing layouts, so only the new one is flagged.
                                put(list)
                            }
                            // Id 0 makes ObjectBox insert a new entity and assign its id.
                            put(
                                LayoutData(
                                    0,
                                    name,
                                    device,
                                    width,
                                    height,
                                    ports.toString(),
                                    draw,
                                    show,
                                    TimeHelper.getInstance().getStringDate()
                                )
                            )
                        }

                        // onFinish runs only after the data is written; a rejected duplicate name
                        // never reaches it.
                        onFinish()
                    }
                }
            }
        }
    }

    /** 查询画布事件 */
    fun layoutEvent(device: String, name: String): ObjectBoxLiveData<LayoutData> {
        val layoutBox: Box<LayoutData> = ObjectBox.boxStore.boxFor()
        val query = layoutBox.query()
            .equal(LayoutData_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .equal(LayoutData_.name, name, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
        // The LiveData reruns the query when LayoutData changes, yielding the layouts matching
        // both device and name.
        return ObjectBoxLiveData(query)
    }

    /** 查询画布列表事件 */
    fun layoutListEvent(device: String): ObjectBoxLiveData<LayoutData> {
        val layoutBox: Box<LayoutData> = ObjectBox.boxStore.boxFor()
        val query = layoutBox.query()
            .equal(LayoutData_.deviceName, device, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
        // Same as layoutEvent but returns every layout of the device.
        return ObjectBoxLiveData(query)
    }
}
