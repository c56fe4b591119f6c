/*
 * Saves the W2 grid editor's canvas size and port overlays as a device layout record, on the IO
 * dispatcher.
 */
package com.evtenor.lamp_control.viewmodel.w2

import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.ledeffects.OverlayView
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.modelext.LayoutDataExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

// W2 点阵布局保存的ViewModel
class LayoutW2ViewModel : ProjectW2ViewModel() {

    /**
     * 保存布局：画布尺寸与端口写入 layout（没有则新建），并存入数据库
     */
    suspend fun saveLayout(device: String, layout: LayoutData?, grid: OverlayView) = withContext(Dispatchers.IO) {
        val ports = JSONArray()
        // Ports are stored in overlay order as a JSON array string.
        grid.overlays.forEach { ports.put(it.toJsonObject()) }
        // The same object is updated, so the caller reads the new portConfig right after.
        val layoutData = layout?.apply {
            screenWidth = grid.gridWidth
            screenHeight = grid.gridHeight
            portConfig = ports.toString()
        } ?: LayoutData(
            deviceName = device,
            screenWidth = grid.gridWidth,
            screenHeight = grid.gridHeight,
            portConfig = ports.toString(),
            isShow = true,
            createDate = TimeHelper.getInstance().stringDate
        )
        // Both the updated record and the new record go through insert.
        LayoutDataExt.insert(layoutData)
    }
}
