/*
 * Turns a layout id and a bind lambda into a SlimAdapter item delegate, forwarding the stored
 * adapter, view injector, item data and position to the lambda on each injector call.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class CustomMiniItemDelegate(
    private val layoutRes: Int,
    private val bind: (SlimAdapter, ViewInjector, Any?, Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes
    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        bind(adapter, injector, data, position)
    }
}
