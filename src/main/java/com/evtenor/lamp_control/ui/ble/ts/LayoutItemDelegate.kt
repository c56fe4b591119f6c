/*
 * Wraps a layout resource and a binding lambda as a SlimAdapter item delegate. The adapter reads
 * the layout id, and each injector call runs the lambda with the adapter as receiver.
 */
package com.evtenor.lamp_control.ui.ble.ts

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class LayoutItemDelegate(
    private val layoutRes: Int,
    private val bind: SlimAdapter.(holder: ViewInjector, data: Any?, position: Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes
    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        adapter.bind(injector, data, position)
    }
}
