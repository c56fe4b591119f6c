/*
 * Android screen on a view-binding base activity that shows project items through an adapter proxy
 * and redraws them with updateList. Its fields hold two activity-scoped view models, layout data,
 * a Gson instance and a list-of-strings type for parsing JSON.
 */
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

    /**
     * Both view models come from viewModels, so they are scoped to this activity and outlive
     * configuration changes.
     */
    val viewModel by viewModels<ProgramViewModel>()
    private val videoModel by viewModels<VideoW2ViewModel>()
    /**
     * Being lateinit, reading this before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutData: LayoutData
    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> = AdapterProxy()
    private val gson = Gson()
    /**
     * The anonymous TypeToken subclass keeps the generic ArrayList<String> type despite erasure,
     * so Gson can parse a JSON array of strings.
     */
    private val typeToken: Type = object : TypeToken<ArrayList<String>>() {}.type

    @SuppressLint("NotifyDataSetChanged")
    private fun updateList(index: Int) {
        // The adapter may be null, and then neither call runs; updateList(3) redraws only row 3,
        // while updateList(-1) rebinds every row.
        if (index != -1) mProxy.adapter?.notifyItemChanged(index)
        else mProxy.adapter?.notifyDataSetChanged()
    }

}
