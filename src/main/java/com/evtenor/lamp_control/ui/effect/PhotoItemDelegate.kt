/*
 * Adapter item delegate with a fixed layout id that binds each item by calling the given function
 * with the adapter, view injector, item data and position.
 */
package com.evtenor.lamp_control.ui.effect

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

internal class PhotoItemDelegate(
    private val layoutRes: Int,
    private val bind: (SlimAdapter, ViewInjector, Any?, Int) -> Unit,
    private val adapter: SlimAdapter,
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        bind(adapter, injector, data, position)
    }
}
