/*
 * Abstract anchored popup on the imported popup base, with an empty setUiBeforShow so subclasses
 * may leave it out.
 */
package com.zenmevel.common_ui.base

import android.content.Context
import com.flyco.dialog.widget.popup.base.BasePopup as FlycoBasePopup

/**
 * 依附于某个 View 弹出的气泡菜单基类, 子类在 onCreatePopupView 中返回内容
 */
abstract class BasePopup(context: Context) : FlycoBasePopup<BasePopup>(context) {

    override fun setUiBeforShow() {}

}
