/*
 * Wraps a layout resource and a bind lambda as a SlimAdapter item view delegate.
 */
package com.evtenor.lamp_control.ui.ble.d2000

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class ColorItemDelegate(
    private val layoutRes: Int,
    private val bind: (SlimAdapter, ViewInjector, Any?, Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes

    /**
     * Hands the stored adapter, the injector, the item data and the position to the bind lambda.
     */
    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        bind(adapter, injector, data, position)
    }
}
