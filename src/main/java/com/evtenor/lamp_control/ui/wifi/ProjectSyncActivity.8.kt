package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.model.TextDirect
import com.evtenor.lamp_control.viewmodel.w2.CommonW2Model
import com.zenmevel.common.extend.MathExtend
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.channels.Channel
import org.json.JSONObject

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>() {

    private lateinit var mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem>
    private lateinit var mLayoutData: LayoutData

    /**
     * Builds the frames, header and body of a text scene, uploads them in chunks under a
     * timeout, and refreshes the item's list entry afterwards.
     */
    suspend fun uploadText(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            val content = json.getString("content")
            val fontSize = json.getInt("font_size")
            val fontColor = Color.parseColor(json.getString("font_color"))
            val gradient = json.getBoolean("gradient")
            // direction defaults to 0 when absent. A missing required key or a bad font_color
            // throws, which sets extra to 2.
            val direct = TextDirect.getDirect(json.optInt("direction"))

            val bitmap = textModel.parseText(content, fontSize, fontColor, gradient)
            val list = textModel.parseBitmap(bitmap, direct, config.layWidth, config.layHeight, 0)
            val byteList = textModel.generateFrame(mLayoutData, config, list)
            val header = textModel.generateHeader(item.name)

            val count = list.size
            val r = json.toString().toByteArray()
            val body = textModel.generateBody(count, r.size, SceneType.TEXT, mLayoutData, config)
            // Body layout: the generateBody prefix, then the raw JSON bytes, then the frames
            // interleaved, so frame i holds the i-th slice of every byteList entry.
            val bodyList = body.toMutableList().apply {
                addAll(r.toMutableList())
                for (i in 0 until count)
                    byteList.forEach { p -> addAll(p.second[i]) }
            }

            val bodySize = bodyList.size
            val resultSize = MathExtend.to4Bytes(bodySize).toList()

            // The 4-byte body length is stored at offset 65 of the header
            for (i in 65..68) {
                header[i] = resultSize[i - 65]
            }

            // For example, a 2500-byte body gives chunks of 1024, 1024 and 452 bytes.
            val bodyList2 = bodyList.chunked(1024)

            // 8194: the device accepted the last packet; index -1 means the header is next
            var state = 8194
            var index = -1
            // Sends the header first (index -1), then each chunk in order. Each send waits for one
            // reply, and sending continues only while the reply code is 8194.
            do {
                if (state == 8194) {
                    if (index == -1)
                        viewModel.uploadHeader(header)
                    else
                        viewModel.uploadPacket(bodyList2[index])
                    // On a 5 s timeout, withTimeout throws TimeoutCancellationException, which the
                    // catch below takes, so extra becomes 2.
                    withTimeout(5000) {
                        state = channel.receive().code
                        index++
                    }
                } else {
                    (textModel as CommonW2Model).sceneToLocal(
                        item.name, bodyList.size, count, SceneType.TEXT, mLayoutData, config, r.size, item.name
                    )
                    // Any reply other than 8194 ends the upload and the scene is stored locally.
                    item.extra = 1
                    break
                }
            } while (true)
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            // Runs after success or failure, so the row shows the final extra value.
            updateList(mProxy.list.indexOf(item))
        }
    }

}
