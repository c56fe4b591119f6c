/*
 * Turns a layout resource and a binding lambda into a SlimAdapter item delegate. Each row's layout
 * id and binding come from values given at construction.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

/**
 * SlimAdapter 注册的条目委托：layoutRes 为条目布局，bind 负责把数据绑定到 ViewInjector。
 */
class RegisteredItemViewDelegate(
    private val layoutRes: Int,
    private val bind: SlimAdapter.(injector: ViewInjector, data: Any?, position: Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes
    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        // Calls bind with adapter as its receiver, so the lambda can use that SlimAdapter's
        // members while filling the row.
        adapter.bind(injector, data, position)
    }
}
