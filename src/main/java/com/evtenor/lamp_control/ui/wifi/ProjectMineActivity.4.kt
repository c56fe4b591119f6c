package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject

class ProjectMineActivity : BaseVBActivity<ActivityProjectMineBinding>() {

    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()
    private lateinit var mLayoutData: LayoutData

    // Builds the photo scene from the project json and sends its header and packets to the device,
    // waiting up to 5 s for the device's reply after each one.
    suspend fun uploadImage(json: JSONObject, config: DeviceConfig, item: ProjectItem, channel: Channel<SceneUpload>) {
        try {
            val width = mLayoutData.screenWidth
            val height = mLayoutData.screenHeight
            val imgFrames = getImageModel().projectToFrames(width, height, json)
            val frames = getImageModel().generateFrame(mLayoutData, config, imgFrames)
            val header = getImageModel().generateHeader(item.name)
            val frameCount = imgFrames.size
            val jsonBytes = json.toString().toByteArray(Charsets.UTF_8)
            // This is the json byte count, passed on as jsonStart.
            val jsonStart = jsonBytes.size
            val body = getImageModel().generateBody(frameCount, jsonStart, SceneType.PHOTO, mLayoutData, config)
            val byteList = body.toMutableList()
            byteList.addAll(jsonBytes.toMutableList())
            (0 until frameCount).forEach { i ->
                for (pair in frames) {
                    byteList.addAll(pair.second[i])
                }
            }

            // The total data length goes into header bytes 65..68
            val sizeBytes = byteList.size.to4Bytes().toList()
            (0 until 4).forEach { header[it + 65] = sizeBytes[it] }

            // The last packet holds the remainder, e.g. 2500 bytes gives 1024, 1024, 452.
            val packetList = byteList.chunked(1024)
            var seek = 0x2002
            // -1 makes the first send the header, not a packet.
            var index = -1
            // The device drives the transfer: each reply with seek 0x2002 asks for more and its
            // index picks the next packet. Any other seek ends the upload.
            while (seek == 0x2002) {
                if (index == -1) {
                    getViewModel().uploadHeader(header)
                } else {
                    getViewModel().uploadPacket(packetList[index])
                }
                // A missing reply throws TimeoutCancellationException, which the catch takes, so
                // nothing is saved locally.
                withTimeout(5_000) {
                    val reply = channel.receive()
                    seek = reply.seek
                    index = reply.index
                }
            }
            getImageModel().sceneToLocal(item.name, byteList.size, frameCount, SceneType.PHOTO, mLayoutData, config, jsonStart, item.name)
            item.extra = 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success and failure alike.
            mProxy.notifyDataSetChanged()
        }
    }

}
