/*
 * Abstract centred dialog on the imported dialog base; the empty setUiBeforShow means subclasses
 * only have to supply their content view.
 */
package com.zenmevel.common_ui.base

import android.content.Context
import com.flyco.dialog.widget.base.BaseDialog as FlycoBaseDialog

/**
 * 居中对话框基类, 子类在 onCreateView 中返回内容, 可调用 widthScale(percent) 设置宽度占屏幕的比例
 */
abstract class BaseDialog(context: Context, isPopupStyle: Boolean = false) :
    FlycoBaseDialog<BaseDialog>(context, isPopupStyle) {

    override fun setUiBeforShow() {}

}
