/*
 * Handles a click by listing the CHIP_W2 titles in a list dialog, preselecting the entry whose
 * value equals the saved chipIndex as a string. Nothing opens when mConfig is null.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.GsonUtils
import com.evtenor.lamp_control.constants.CHIP_W2
import com.zenmevel.common_ui.utils.showListDialog

import io.reactivex.rxjava3.functions.Consumer

import kotlinx.coroutines.launch

class SettingW2ActivityOneClick11(
    private val view: View,
    private val activity: SettingW2Activity
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.mConfig?.let { config ->
            activity.showListDialog(
                null,
                CHIP_W2.indexOfFirst { it.value == config.chipIndex.toString() },
                CHIP_W2.map { it.title },
                null, null, null, null,
                fun(
                    index: Int, text: String
                ) {
                    activity.showLoading()
                    activity.verifyId {
                        // The picked list position, not the entry's value, becomes chipIndex, and
                        // the same config object is mutated and then reassigned.
                        activity.mConfig = config.apply {
                            chipIndex = index
                        }
                        activity.lifecycleScope.launch {
                            activity.sqlManager
                                .updateUserData(GsonUtils.toJson(activity.mConfig), it)
                                .await()
                            // The steps run in order: save the JSON, wait for notifyQueryDetail,
                            // then look up the chip again. mChipType becomes null if no entry's
                            // value equals the new chipIndex string.
                            activity.notifyQueryDetail().await()
                            activity.mChipType.value = CHIP_W2.firstOrNull {
                                    chip -> chip.value == activity.mConfig?.chipIndex.toString()
                            }
                            activity.dismissLoading()
                        }
                    }
                }
            )
        }
    }

}
