package com.evtenor.lamp_control.ui.wifi

import android.annotation.SuppressLint
import androidx.activity.viewModels
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.model.SceneUpload
import com.evtenor.lamp_control.other.toRGBArray
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.evtenor.lamp_control.viewmodel.w2.VideoW2ViewModel
import com.zenmevel.common.extend.to4Bytes
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.model.LayoutData
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import java.lang.reflect.Type

// Sync screen; the upload routine builds frame, header and body data for a video project
// and sends it in packets, waiting up to 5 s for each reply from the device.
class ProjectSyncActivity :
    BaseVBActivity<ActivityProjectSyncBinding>(R.layout.activity_project_sync, construction = true) {

    val viewModel by viewModels<ProgramViewModel>()
    private val videoModel by viewModels<VideoW2ViewModel>()
    private lateinit var mLayoutData: LayoutData
    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> = AdapterProxy()
    private val gson = Gson()
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(index: Int) {
        // indexOf gives -1 when the item is no longer in the list, so the whole list is refreshed
        // instead.
        if (index != -1) mProxy.adapter?.notifyItemChanged(index)
        else mProxy.adapter?.notifyDataSetChanged()
    }

    suspend fun uploadVideo(json: JSONObject, config: DeviceConfig, item: ProjectItem, channel: Channel<SceneUpload>) {
        try {
            val rgbList = gson.fromJson(json.getJSONArray("data").toString(), typeToken) as ArrayList<String>
            val lampCount = (config.layWidth * config.layHeight)
            val data = rgbList.map { it.toRGBArray(lampCount) }.toMutableList()

            val video = videoModel
            val frames = video.generateFrame(mLayoutData, config, data)

            val header = video.generateHeader(item.name)
            val total = data.size
            val extra = video.generateBody(total, 0, SceneType.MP4, mLayoutData, config)

            val body = extra.toMutableList()
            // The body is interleaved by data frame: every generated frame's entry for index 0,
            // then for index 1, and so on. The receiving order depends on this.
            for (index in 0 until total) {
                for (frame in frames) {
                    body += frame.second[index]
                }
            }

            // The body length is written into bytes 65..68 of the header
            val size = body.size.to4Bytes().toList()
            // A header shorter than 69 bytes throws here, and the catch marks the item failed.
            for (index in 0 until 4) {
                header[64 + index + 1] = size[index]
            }

            // The last packet may be shorter, e.g. 2500 bytes gives 1024, 1024 and 452.
            val packet = body.chunked(1024)
            var cancel = 8194
            var offset = -1
            // offset -1 sends the header, otherwise the packet the device asked for
            while (cancel == 8194) {
                if (offset == -1) viewModel.uploadHeader(header)
                else viewModel.uploadPacket(packet[offset])

                // A timeout throws TimeoutCancellationException, which the catch below handles
                // like any other error.
                withTimeout(5000) {
                    val reply = channel.receive()
                    cancel = reply.cmd
                    offset = reply.index
                }
            }

            video.sceneToLocal(item.name, body.size, total, SceneType.MP4, mLayoutData, config, 0, item.name)
            item.extra = 1
        } catch (e: Exception) {
            e.printStackTrace()
            item.extra = 2
        } finally {
            // This runs on both success and failure, so the row always shows the new extra value.
            updateList(mProxy.list.indexOf(item))
        }
    }
}
