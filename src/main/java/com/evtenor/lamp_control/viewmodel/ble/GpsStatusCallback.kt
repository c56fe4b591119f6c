package com.evtenor.lamp_control.viewmodel.ble

import android.content.Intent
import com.melviro.ble.utils.BleUtil
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import kotlin.coroutines.Continuation

// 类型：lambda
// 功能：GPS状态回调函数
internal class GpsStatusCallback(
    private val continuation: Continuation<Boolean>,
    private val activity: BaseVBActivity<*>
) : (Int, Intent?) -> Unit {
    /**
     * Ignores resultCode and data, and resumes the waiting coroutine with the current GPS state
     * read from the activity.
     */
    override fun invoke(resultCode: Int, data: Intent?) {
        continuation.resumeWith(Result.success(BleUtil.isGpsOpen(activity)))
    }
}
