/*
 * Abstract bottom dialog on the library's BottomBaseDialog, with setUiBeforShow left empty by
 * default.
 */
package com.zenmevel.common_ui.base

import android.content.Context
import com.flyco.dialog.widget.base.BottomBaseDialog

/**
 * 底部对话框基类, 子类在 onCreateView 中返回内容, 在 setUiBeforShow 中填充数据
 */
abstract class BottomDialog(context: Context) : BottomBaseDialog<BottomDialog>(context) {

    override fun setUiBeforShow() {}

}
