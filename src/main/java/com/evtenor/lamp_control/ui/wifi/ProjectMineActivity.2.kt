package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectMineBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.evtenor.lamp_control.viewmodel.w2.UdpViewModel
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.objectbox.model.DeviceConfig
import kotlinx.coroutines.launch
import org.json.JSONObject

class ProjectMineActivity : BaseVBActivity<ActivityProjectMineBinding>() {
    private val gson = Gson()

    // Reads the project's device and scene data, builds a device configuration
    // and uploads the given scene according to its type.
    private fun syncProject(item: ProjectItem) {
        lifecycleScope.launch {
            showLoading(R.string.wifi_project_syncing)
            try {

                // 从当前工程JSON中得到设备数据
                val json = viewModelList[0].jsonFromProject(mProject, "device")
                // One token serves all four arrays, keeping Int as the list element type.
                val type = object : TypeToken<ArrayList<Int>>() {}.type
                val config = DeviceConfig().apply {
                    // getInt and getJSONArray throw on a missing or non-numeric key, which lands
                    // in the catch and shows the error toast.
                    layWidth = json.getInt("width")
                    layHeight = json.getInt("height")
                    speed = json.getInt("speed")
                    chipIndex = json.getInt("chip_index")
                    rgbType = json.getInt("chip_field")
                    gamma = json.getInt("gamma")

                    brights = gson.fromJson(json.getJSONArray("brightArr").toString(), type)
                    rgbList = gson.fromJson(json.getJSONArray("rgbArr").toString(), type)
                    whiteIList = gson.fromJson(json.getJSONArray("whiteIArr").toString(), type)
                    whiteVList = gson.fromJson(json.getJSONArray("whiteVArr").toString(), type)
                }

                // 从当前工程JSON中得到场景数据
                val details = viewModelList[0].jsonFromProject(mProject, "scenes")
                // A scene name missing from the project falls back to an empty object, so
                // optInt("type") below yields 0 and the scene is dispatched as whichever SceneType
                // has ordinal 0.
                val detail = details.optJSONObject(item.name) ?: JSONObject()

                val channel = (viewModel as UdpViewModel).startUploading()
                // Stored type numbers are matched against enum ordinals, so reordering SceneType
                // changes which upload runs for saved projects; an unmatched number uploads
                // nothing yet still reports finish.
                when (detail.optInt("type")) {
                    SceneType.BUILD.ordinal -> uploadEffect(detail, config, item, channel)
                    SceneType.PHOTO.ordinal -> uploadImage(detail, config, item, channel)
                    SceneType.GIF.ordinal -> uploadGif(detail, config, item, channel)
                    SceneType.MP4.ordinal -> uploadVideo(detail, config, item, channel)
                    SceneType.TEXT.ordinal -> uploadText(detail, config, item, channel)
                }

                val format = getString(R.string.wifi_project_sync_finish)
                ToastUtil.longToast(this@ProjectMineActivity, String.format(format, 1, 0))
            } catch (t: Exception) {
                t.printStackTrace()
                showToast(R.string.wifi_project_sync_error)
            } finally {
                // Runs on success and failure alike, so loading always closes and listeners are
                // always told to refresh.
                dismissLoading()
                LiveEventBus.get("updateGram").post(true)
            }
        }
    }

}
