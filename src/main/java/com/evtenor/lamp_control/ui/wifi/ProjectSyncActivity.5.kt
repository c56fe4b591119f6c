/*
 * Declares a view-binding activity holding a single-level list adapter for project items and
 * layout data assigned later. Each row shows only the item's name, and load-more paging is
 * switched off.
 */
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

    /**
     * The activity is the owner passed to the builder. Level type 1 is registered against the
     * item_project_cut row layout.
     */
    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem> = AdapterProxy
        .Builder<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem>(this)
        .addLevelType(1, R.layout.item_project_cut) {
            onBind {
                // Only the name reaches the row view. Other ProjectItem fields are not rendered
                // here.
                nameTextView.text = it.name
            }
        }
        .setLoadMoreEnable(false)
        .build()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var mLayoutData: LayoutData
}
