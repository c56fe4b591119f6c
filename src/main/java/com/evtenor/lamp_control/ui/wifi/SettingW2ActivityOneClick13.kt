/*
 * Handles a click by opening the order dialog for the saved rgbType and storing the type it
 * reports in mOrderType. On confirm, after verifyId, it writes the chosen order to the device,
 * records the type and order in mConfig and mRGBOrder, then saves the config as JSON. The last two
 * dialog callbacks enable btnSave only while ivOrder holds an order, and clear that order.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.GsonUtils
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingW2Binding
import com.evtenor.lamp_control.dialog.showOrderDialog

import io.reactivex.rxjava3.functions.Consumer

import kotlinx.coroutines.launch

class SettingW2ActivityOneClick13(
    private val view: View,
    private val activity: SettingW2Activity,
    private val binding: ActivitySettingW2Binding
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        activity.mConfig?.let { config ->
            showOrderDialog(
                activity, config.rgbType,
                { type -> activity.mOrderType = type },
                { _, list ->
                    activity.verifyId {
                        activity.showLoading(R.string.ble_write_start)
                        // mOrderType comes from the dialog's type callback. If none was chosen,
                        // the write and save are skipped and the loading is dismissed.
                        activity.mOrderType?.let { type ->
                            activity.lifecycleScope.launch {
                                // The device write is awaited first, so the config and the
                                // observed order change only after it completes.
                                activity.notifyRGBOrder(type, list.toByteArray()).await()
                                activity.mConfig = config.apply {
                                    rgbType = type
                                    rgbOrder = list.toByteArray()
                                }
                                activity.mRGBOrder.value = list.toByteArray()
                                // Loading is dismissed before the database save, so the save runs
                                // with no loading shown. Each toByteArray call builds a separate
                                // array from the list.
                                activity.dismissLoading()
                                activity.sqlManager
                                    .updateUserData(GsonUtils.toJson(activity.mConfig), it)
                                    .await()
                            }
                        } ?: activity.dismissLoading()
                    }
                },
                { binding.btnSave.isEnabled = binding.ivOrder.hasOrder },
                { binding.ivOrder.clearOrder() }
            )
        }
    }

}
