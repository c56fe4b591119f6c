package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.viewmodel.w2.CommonW2Model
import com.evtenor.lamp_control.viewmodel.w2.ImageW2ViewModel
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>() {

    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> = AdapterProxy
        .Builder<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem>(this)
        .addLevelType(1, R.layout.item_project_cut) {
            onBind {
                nameTextView.text = it.name
            }
        }
        .setLoadMoreEnable(false)
        .build()

    private lateinit var mLayoutData: LayoutData

    /**
     * 开始上传图片
     */
    suspend fun uploadImage(
        json: JSONObject, config: DeviceConfig,
        item: ProjectItem, channel: Channel<SceneUpload>
    ) {
        try {
            val width = mLayoutData.screenWidth
            val height = mLayoutData.screenHeight
            val frames = (imageModel as ImageW2ViewModel)
                .projectToFrames(width, height, json)
            val ledFrame = (imageModel as ImageW2ViewModel)
                .generateFrame(mLayoutData, config, frames)
            val header = (imageModel as ImageW2ViewModel).generateHeader(item.name)
            val frameCount = frames.size
            // The length counts encoded bytes, not characters.
            val jsonBytes = json.toString().toByteArray().toMutableList()
            val jsonLength = jsonBytes.size
            val body =
                (imageModel as ImageW2ViewModel).generateBody(frameCount, jsonLength, SceneType.PHOTO, mLayoutData, config)
                    .toMutableList()
            body.addAll(jsonBytes)
            // Frame-major order: frame 0 of every LED entry, then frame 1, and so on.
            for (i in 0 until frameCount) {
                for (it in ledFrame) {
                    body.addAll(it.second[i])
                }
            }
            // Write the total body length into the header
            val sizeBytes = body.size.to4Bytes().toList()
            for (index in 0 until 4) {
                // Header bytes 65..68 hold the body length only; the header itself is not counted.
                header[index + 65] = sizeBytes[index]
            }
            // Packets are 1024 bytes and the last may be shorter; 2500 bytes gives 1024, 1024 and
            // 452.
            val packet = body.chunked(1024)

            var reqType = 0x2002
            // -1 makes the first pass send the header; later indexes come from the device.
            var packetIndex = -1
            // The device drives the transfer: while it keeps replying 0x2002 it names the next
            // packet, and any other command ends the loop.
            while (reqType == 0x2002) {
                if (packetIndex == -1) {
                    (viewModel as ProgramViewModel).uploadHeader(header)
                } else {
                    viewModel.uploadPacket(packet[packetIndex])
                }
                // Wait for the device's reply, which gives the next request and packet
                withTimeout(5000L) {
                    // A timeout or an index outside the packet list throws into the catch below,
                    // so the item is marked failed (extra = 2).
                    val upload = channel.receive()
                    reqType = upload.cmd
                    packetIndex = upload.index
                }
            }
            // 落库
            (imageModel as CommonW2Model).sceneToLocal(
                item.name, body.size, frameCount, SceneType.PHOTO,
                mLayoutData, config, jsonLength, item.name
            )

            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            updateList(mProxy.getList().indexOf(item))
        }
    }
}
