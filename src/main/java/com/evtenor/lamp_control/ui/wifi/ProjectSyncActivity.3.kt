package com.evtenor.lamp_control.ui.wifi

import androidx.recyclerview.widget.LinearLayoutManager
import com.evtenor.lamp_control.databinding.ActivityProjectSyncBinding
import com.evtenor.lamp_control.databinding.ItemProjectCutBinding
import com.evtenor.lamp_control.model.ProjectItem
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.objectbox.model.DeviceConfig
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.json.JSONArray
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ProjectSyncActivity : BaseVBActivity<ActivityProjectSyncBinding>() {

    // Assigned in the class initialisation
    private val mProxy: AdapterProxy<BaseAdapter<*, ItemProjectCutBinding>, ProjectItem>

    /**
     * 写参数
     */
    private fun writeParam(deviceConfig: DeviceConfig, portCfg: JSONArray): Deferred<Boolean> = async {
        writeParamSuspend(deviceConfig, this@ProjectSyncActivity, portCfg)
    }

    /**
     * 格式化，回调改协程
     */
    private fun formatData(): Deferred<Boolean> = async {

        // Turns the format callbacks into a Boolean result: success resumes with true, failure
        // with false. Each callback may resume only once, and if neither fires the Deferred never
        // completes.
        suspendCoroutine { continuation ->
            viewModel.writeFormat(false, { continuation.resume(true) }, { continuation.resume(false) })
        }

    }

    /**
     * 滚动列表
     */
    private fun updateList(index: Int) {

        mBinding.apply {

            // Refreshes the list before scrolling, then clamps the index to the last item. For
            // example, index 9 with 5 items scrolls to position 4, offset 58dp from the top.
            mProxy.notifyDataSetChanged()
            (listLayout.recycleList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index.coerceIn(0, mProxy.getSize() - 1), DensityUtil.dp2px(58f))

        }

    }

}
