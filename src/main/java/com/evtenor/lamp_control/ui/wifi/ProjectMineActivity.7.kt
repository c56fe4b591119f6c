package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.model.TextDirect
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

    private lateinit var mLayoutData: LayoutData

    private lateinit var mProxy: AdapterProxy<SlimAdapter, ProjectItem>

    /** 上传文字 */
    suspend fun uploadText(
        json: JSONObject, config: DeviceConfig, item: ProjectItem, channel: Channel<SceneUpload>
    ) {
        try {
            json.apply {
                val str = getString("content")
                val size = getInt("font_size")
                val textColor = Color.parseColor(getString("font_color"))
                val gradient = getBoolean("gradient")
                val direction = TextDirect.getDirect(optInt("direction"))
                val bitmap = textModel.parseText(str, size, textColor, gradient)
                val colorFrameList = textModel.parseBitmap(
                    bitmap, direction, config.layWidth, config.layHeight, 0
                )
                val channelMap = textModel.generateFrame(mLayoutData, config, colorFrameList)
                val header = textModel.generateHeader(item.name)
                val frameCount = colorFrameList.size
                // Inside apply, toString() is the JSONObject's, so the info block is the whole
                // request JSON as bytes.
                val infoData = toString().toByteArray()
                val infoCount = infoData.size
                val bodyData = textModel.generateBody(
                    frameCount, infoCount, SceneType.TEXT, mLayoutData, config
                )
                // Scene layout is body, then info, then each frame's bytes from every channel in
                // channelMap order.
                val frameData = ArrayList<Byte>()
                frameData.addAll(bodyData.toMutableList())
                frameData.addAll(infoData.toMutableList())
                for (i in 0 until frameCount) {
                    channelMap.forEach {
                        // This local shadows the channel parameter; it holds one channel's
                        // per-frame byte lists.
                        val channel = it.second
                        frameData.addAll(channel[i])
                    }
                }
                // The total scene length goes into header bytes 65 to 68.
                val sceneSize = frameData.size.to4Bytes()
                for (i in 0..3) {
                    header[65 + i] = sceneSize[i]
                }
                val infoList = frameData.chunked(1024)
                // 8194 keeps the upload going; any other code ends it
                var code = 8194
                // -1 sends the header, otherwise the packet at this index
                var index = -1
                while (code == 8194) {
                    if (index == -1) viewModel.uploadHeader(header)
                    else viewModel.uploadPacket(infoList[index])
                    // A reply must arrive within 5 s. A timeout or an out-of-range reply index
                    // throws, which is caught below and ends the upload.
                    withTimeout(5000L) {
                        val upload = channel.receive()
                        code = upload.code
                        // A reply index of N sends chunk N-1 next, so 0 resends the header.
                        index = upload.index - 1
                    }
                }
                textModel.sceneToLocal(
                    item.name, frameData.size, frameCount, SceneType.TEXT,
                    mLayoutData, config, infoCount, item.name
                )
                item.extra = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs on success and failure, so the list always shows the latest item state.
            mProxy.notifyDataSetChanged()
        }
    }

}
