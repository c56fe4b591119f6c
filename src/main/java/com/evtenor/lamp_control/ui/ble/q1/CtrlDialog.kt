/*
 * Base for the control dialogs. Each subclass fills an AlertDialog through build, and
 * onCreateDialog wraps the result so that onShow runs every time the dialog appears.
 */
package com.evtenor.lamp_control.ui.ble.q1

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * ControlQ1Activity 的对话框基类: DialogFragment 承载一个 AlertDialog, 显示时调用 onShow
 */
abstract class CtrlDialog : DialogFragment() {

    /**
     * A no-op until a subclass factory assigns it.
     */
    var onShow: () -> Unit = {}

    /** 填充对话框的标题, 内容与按钮 */
    abstract fun AlertDialog.Builder.build(): AlertDialog.Builder

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).build().create().apply { setOnShowListener { onShow() } }
}
