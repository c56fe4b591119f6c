/*
 * Offers three time modes in a dialog that takes 80% of the screen width. The chosen mode reaches
 * the callback as code 0 for custom, 1 for sunrise or 2 for sunset, together with its localized
 * label. initIndex hides the button for the mode already in use, but the custom button is always
 * shown.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.DialogTimeTypeBinding
import com.zenmevel.common_ui.base.BaseDialog
import java.util.concurrent.TimeUnit

class TimeTypeDialog(
    private val context: Context,
    private val initIndex:Int,
    private val callback: (Int, String) -> Unit
) : BaseDialog(context,true){

    override fun onCreateView(): View {

        widthScale(0.8f) // 宽度占屏幕的80%
        val binding = DialogTimeTypeBinding.inflate(layoutInflater);
        binding.timeSunrise.visibility = if (initIndex == 1) View.GONE else View.VISIBLE // 已经是日出时隐藏按钮
        binding.timeSunset.visibility = if (initIndex == 2) View.GONE else View.VISIBLE // 已经是日落时隐藏按钮

        // Each button closes the dialog before it calls the callback, and throttleFirst ignores
        // repeat taps within one second.
        binding.timeCustom.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                dismiss()
                callback(0, context.getString(R.string.time_label_custom))
            }, { it.printStackTrace() })

        binding.timeSunrise.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                dismiss()
                callback(1, context.getString(R.string.time_label_sunrise))
            }, { it.printStackTrace() })

        binding.timeSunset.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                dismiss()
                callback(2, context.getString(R.string.time_label_sunset))
            }, { it.printStackTrace() })

        return binding.root
    }
}
