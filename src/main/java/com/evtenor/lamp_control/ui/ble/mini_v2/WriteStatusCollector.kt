/*
 * Turns Bluetooth write status strings into loading and toast feedback on the activity: "start"
 * shows a loading indicator and the final statuses hide it.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.evtenor.lamp_control.R
import com.zenmevel.common.event.IBaseViewEvent

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 写入状态收集器
 */
class WriteStatusCollector(
    private val scope: CoroutineScope,
    private val activity: CustomMiniV2Activity
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        // Both "failed" and "error" show the same failure toast; unknown values change nothing, so
        // a loader shown by "start" stays until a final status arrives.
        when (value) {
            "start" -> {
                // 显示等待写入
                activity.showLoading(R.string.ble_write_start)
            }

            "failed" -> {
                // 隐藏进度
                activity.dismissLoading()
                // 写入失败
                activity.showToast(R.string.ble_write_failed)
            }

            "error" -> {
                // 隐藏进度
                activity.dismissLoading()
                // 写入异常
                activity.showToast(R.string.ble_write_failed)
            }

            "complete" -> {
                // 隐藏进度
                activity.dismissLoading()
            }
        }
    }
}
