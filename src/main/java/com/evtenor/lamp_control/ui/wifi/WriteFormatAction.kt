/*
 * Asks the view model to format storage. Its callback shows memory as total over total, clears the
 * device's stored scenes and launches memory clearing on the activity's lifecycle scope.
 */
package com.evtenor.lamp_control.ui.wifi

import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.zenmevel.objectbox.modelext.SceneDataExt
import kotlinx.coroutines.launch

/** 格式化存储并清空场景数据 */
internal class WriteFormatAction(
    private val activity: SettingW2Activity,
    private val binding: ActivitySettingW2Binding,
) : () -> Unit {

    override fun invoke() {
        activity.getViewModel().writeFormat(true, {
            binding.setMemory.text = "${activity.mTotalCap}MB/${activity.mTotalCap}MB"
            SceneDataExt.clear(activity.mDevice)
            activity.lifecycleScope.launch {
                clearMemoryCoroutine(activity)
            }
        })
    }
}
