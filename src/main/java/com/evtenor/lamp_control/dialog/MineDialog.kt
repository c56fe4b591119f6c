/*
 * Context extension functions that build and show each dialog in one call, with string-resource
 * defaults for titles and hints. The nick and detail helpers consume the back key and ignore
 * outside touches, so those dialogs close only through their own buttons, and both return the
 * shown dialog. The area helper shows its dialog without those settings and returns nothing.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.KeyEvent
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.RegionBean
import com.zenmevel.common_ui.base.BaseDialog

fun Context.showNickDialog(
        hint: String = "",
        title: String = getString(R.string.info_nick_title),
        onCancel: () -> Unit = {},
        onSure: (String) -> Unit = {}
): BaseDialog {
    // NickDialog puts the value passed as hint into the input as its starting text.
    return NickDialog(this, title, hint, onCancel, onSure).apply {
        // Returning true for KEYCODE_BACK consumes the back key; false lets every other key go
        // through to normal handling.
        setOnKeyListener { _, keyCode, _ ->
            //关闭返回键
            keyCode == KeyEvent.KEYCODE_BACK
        }
        setCanceledOnTouchOutside(false)
        show()
    }
}

fun Context.showDetailDialog(
    content: String = "",
    hint: String = getString(R.string.info_detail_hint),
    title: String = getString(R.string.info_detail_title),
    condition: EditText.() -> Unit = { },
    onSure: (String) -> Unit = {},
    onCancel: () -> Unit = {}
): BaseDialog {
    return DetailDialog(this, title, hint, content, condition, onCancel, onSure).apply {
        setOnKeyListener { _, keyCode, _ ->
            //关闭返回键
            keyCode == KeyEvent.KEYCODE_BACK
        }
        setCanceledOnTouchOutside(false)
        show()
    }
}

/**
 * AreaDialog reads regions[0] when it fills its columns, so the default empty list cannot be used
 * as it is; callers must pass real regions.
 */
fun Context.showAreaDialog(
    title: String = getString(com.zenmevel.common_ui.R.string.dialog_select),
    list: MutableList<RegionBean> = mutableListOf(),
    listener: (String, String, String, String, String, String) -> Unit
) {
    AreaDialog(this, title, list, listener).show()
}
