package com.evtenor.lamp_control.ui.wifi

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import java.lang.reflect.Type

class ProjectMineActivity : BaseVBActivity<ActivityProjectMineBinding>() {

    private val mProxy = AdapterProxy<SlimAdapter, ProjectItem>()
    private lateinit var mLayoutData: LayoutData
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    // Uploads a video project to the device: frames, header and body are generated,
    // then the header and the body packets are sent, each answered over the channel.
    suspend fun uploadVideo(
        json: JSONObject,
        config: DeviceConfig,
        item: ProjectItem,
        channel: Channel<SceneUpload>
    ) {
        try {
            val base64List = Gson().fromJson<Any>(
                json.getJSONArray("data").toString(),
                typeToken
            ) as ArrayList<String>
            val pixelLength = mLayoutData.screenWidth * mLayoutData.screenHeight
            val rgbArray = base64List.map { base64 ->
                base64.toRGBArray(pixelLength)
            }.toMutableList()

            val list = videoModel.generateFrame(mLayoutData, config, rgbArray)
            val header = videoModel.generateHeader(item.name)
            val frameSize = rgbArray.size
            val listBody = videoModel.generateBody(
                frameSize, 0, SceneType.MP4, mLayoutData, config
            ).toMutableList()
            // The body is ordered frame by frame: for frame i, each entry of list adds its i-th
            // chunk in list order, so two entries and three frames give e0f0, e1f0, e0f1, e1f1,
            // e0f2, e1f2.
            for (i in 0 until frameSize) {
                list.forEach {
                    listBody.addAll(it.second[i])
                }
            }
            val listSize = listBody.size.to4Bytes().toList()
            // Header bytes 65 to 68 carry the body length as four bytes, so the header must be at
            // least 69 bytes long.
            for (i in 65..68) {
                header[i] = listSize[i - 65]
            }

            // A 2500-byte body gives three packets, the last one 452 bytes.
            val bodyList = listBody.chunked(1024)

            var status = 0x2002
            // -1 表示 header
            var index = -1
            // The device's reply chooses the next step: status 0x2002 keeps the upload going, and
            // its index picks the packet to send, with -1 meaning the header.
            while (status == 0x2002) {
                if (index == -1) {
                    viewModel.uploadHeader(header)
                } else {
                    viewModel.uploadPacket(bodyList[index])
                }

                // No reply within 5 seconds throws, and the catch below ends the upload.
                withTimeout(5000) {
                    val current = channel.receive()
                    status = current.status
                    index = current.index
                }
            }
            videoModel.sceneToLocal(
                item.name, listBody.size, frameSize, SceneType.MP4,
                mLayoutData, config, 0, item.name
            )
            // This is reached only when every step succeeded.
            item.extra = 0
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This refreshes the list after failures too.
            mProxy.notifyDataSetChanged()
        }
    }
}
