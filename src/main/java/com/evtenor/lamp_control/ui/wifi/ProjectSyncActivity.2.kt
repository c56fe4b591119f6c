/*
 * Holds state for a screen listing project items through a view-binding adapter, tinting each row
 * title by view type and selection mode. Rows are bound by a lambda given to the adapter proxy,
 * while a nullable JSON object, a Gson instance and an update flag sit as fields.
 */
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

    /**
     * Null until a JSON object is assigned, so readers must handle null.
     */
    private var mJsonData: JSONObject? = null
    /**
     * Runs once per bound row; view type 1 always shows #4CAF50, any other type shows white while
     * selectMode is true and #999999 otherwise.
     */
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
}
