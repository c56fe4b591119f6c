package com.evtenor.lamp_control.ui.wifi

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.DeviceConfig
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>() {

    private var mJsonData: JSONObject? = null
    private val mProxy = AdapterProxy.getInstance<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> {
        when (viewType) {
            1 -> {
                title.text = list[position].name
                title.setTextColor("#4CAF50".color)
            }
            else -> {
                title.text = list[position].name
                title.setTextColor(if (selectMode) Color.WHITE else "#999999".color)
            }
        }
    }
    private val gson = Gson()
    private var mUpdateParam = false

    private fun syncProject() {
        lifecycleScope.launch {
            showLoading(R.string.wifi_project_syncing, cancelable = false)
            try {
                // A missing "device" object gives an empty one, so the getInt calls throw and the
                // catch shows the error toast.
                val device = mJsonData?.optJSONObject("device") ?: JSONObject()

                // One token serves all four byte arrays.
                val type = object : TypeToken<List<Byte>>() {}.type

                val config = DeviceConfig()
                config.layWidth = device.getInt("width")
                config.layHeight = device.getInt("height")
                config.speed = device.getInt("speed")
                config.chipIndex = device.getInt("chip_index")
                config.rgbType = device.getInt("chip_field")
                config.gamma = device.getInt("gamma")
                config.brights = gson.fromJson(device.getJSONArray("brightArr").toString(), type)
                config.rgbList = gson.fromJson(device.getJSONArray("rgbArr").toString(), type)
                config.whiteIList = gson.fromJson(device.getJSONArray("whiteIArr").toString(), type)
                config.whiteVList = gson.fromJson(device.getJSONArray("whiteVArr").toString(), type)
                val portConfig = device.optJSONArray("portConfig") ?: JSONArray()

                // Parameters, project file and formatting run only until they have all succeeded
                // once; a retry after a later failure resends scenes only.
                if (!mUpdateParam) {
                    writeParam(config, portConfig).await()
                    // Throws if no entity exists for the device; the catch reports it as a sync
                    // error.
                    val entity = DeviceWifiExt.queryByName(mDevice)!!
                    val externalFile =
                        FileHelper.getExternalFileDir(iContext, "T1-2000W/$mDevice")
                    // A project path outside the device's folder is copied in under a timestamped
                    // name.
                    if (!mProject.contains(mDevice)) {
                        // Only the current and previous project files are kept; the older "last"
                        // file is deleted before shifting.
                        val lastName = entity.projectLast
                        if (!lastName.isNullOrEmpty()) {
                            val lastPath = "$externalFile$lastName.json"
                            FileHelper.deleteFile(lastPath)
                        }
                        entity.projectLast = entity.project
                        val nowTime = TimeHelper.getInstance().getNowTime("yyyyMMddHHmmss")
                        val prjName = "工程_$nowTime"
                        val prjPath = externalFile + prjName + ".json"
                        FileHelper.copyFile(mProject, prjPath)
                        entity.project = prjName
                        ProjectW2Manager.getInstance(externalFile)
                        LiveEventBus.get("updatePrj").post(prjPath)
                    } else {
                        entity.projectLast = entity.project
                        entity.project = mProjectName
                        ProjectW2Manager.getInstance(externalFile)
                        LiveEventBus.get("updatePrj").post(mProject)
                    }
                    DeviceWifiExt.insert(entity)
                    formatData().await()
                    SceneDataExt.clear(mDevice)
                    // Set only after every step above completes.
                    mUpdateParam = true
                }

                delay(100)
                val channel = viewModel.startUploading(false)
                val scenes = mJsonData?.optJSONObject("scenes") ?: JSONObject()
                // Items whose extra is 1 count as finished below, so a rerun sends only the rest.
                mProxy.list.filter { it.extra != 1 }.forEach { item ->
                    val json = scenes.optJSONObject(item.name) ?: JSONObject()
                    // A missing "type" reads as 0; types matching no case are skipped and end up
                    // in the error count.
                    when (json.optInt("type")) {
                        SceneType.BUILD.ordinal -> {
                            uploadEffect(json, config, item, channel)
                        }
                        SceneType.PHOTO.ordinal -> {
                            uploadImage(json, config, item, channel)
                        }
                        SceneType.GIF.ordinal -> {
                            uploadGif(json, config, item, channel)
                        }
                        SceneType.MP4.ordinal -> {
                            uploadVideo(json, config, item, channel)
                        }
                        SceneType.TEXT.ordinal -> {
                            uploadText(json, config, item, channel)
                        }
                    }
                }
                // Closed only after every scene upload has returned.
                channel.close()

                val finish = mProxy.list.count { it.extra == 1 }
                // Error is every item not marked finished, whether it failed or was skipped.
                val error = mProxy.size - finish
                ToastUtil.longToast(
                    this@ProjectSyncActivity,
                    String.format(getString(R.string.wifi_project_sync_finish), finish, error)
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
                showToast(R.string.wifi_project_sync_error)
            } finally {
                // Runs on success and failure alike, so the loading dialog never stays open.
                dismissLoading()
                LiveEventBus.get("updateGram").post(true)
                viewModel.delay(300) {
                    viewModel.stopReceiving()
                }
            }
        }
    }

}
