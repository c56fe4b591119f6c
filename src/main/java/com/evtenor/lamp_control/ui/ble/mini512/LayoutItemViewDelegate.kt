/*
 * Wraps a layout resource and a binding lambda as a SlimAdapter item view delegate: the adapter
 * reads the layout id, then calls injector to bind each item.
 */
package com.evtenor.lamp_control.ui.ble.mini512

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

internal class LayoutItemViewDelegate(
    private val layoutRes: Int,
    private val bind: SlimAdapter.(ViewInjector, Any?, Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        // Runs the lambda with the stored adapter as its receiver and passes the injector, the
        // item data (possibly null) and the position on unchanged.
        bind(adapter, injector, data, position)
    }
}
