/*
 * Adapts a layout id and a binding lambda into a SlimAdapter item view delegate.
 */
package com.evtenor.lamp_control.ui.home

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class DeviceItemDelegate(
    private val layoutRes: Int,
    private val bind: (SlimAdapter, ViewInjector, Any?, Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {

    override fun getItemViewLayoutId(): Int = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        // The stored adapter goes first, followed by the row's injector, data and position.
        bind(adapter, injector, data, position)
    }
}
