/*
 * Wraps a layout id and a bind lambda as a SlimAdapter item view delegate.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class ColorItemDelegate(
    private val layoutRes: Int,
    private val bind: SlimAdapter.(ViewInjector, Any?, Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId() = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        // Calls the bind lambda with the stored adapter as receiver, passing the injector, data
        // and position through unchanged.
        adapter.bind(injector, data, position)
    }
}
