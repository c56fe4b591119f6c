/*
 * Wraps showOrderDialog as a builder. On finish it reports the constructor's rgbType as the
 * channel count together with the order bytes, and ignores the second value.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Context
import com.evtenor.lamp_control.dialog.showOrderDialog

/**
 * 通道顺序弹窗：逐个通道选颜色，完成后回调通道数与顺序数据
 */
class W2RGBDialog(private val context: Context, private val rgbType: Int) {

    private var title = ""
    private var listener: (Int, ByteArray) -> Unit = { _, _ -> }

    fun setTitle(title: String) = apply { this.title = title }

    fun setOnRGBWConfirmListener(listener: (channel: Int, data: ByteArray) -> Unit) = apply { this.listener = listener }

    fun show() = context.showOrderDialog(rgbType, onFinish = { data, _ -> listener(rgbType, data) }).apply {
        setTitle(title)
    }
}
