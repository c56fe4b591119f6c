/*
 * Adapts a layout resource and a bind function to SlimAdapter's item delegate: the adapter reads
 * the layout id, and each injector call passes the adapter, view injector, item data and position
 * on to the bind function.
 */
package com.evtenor.lamp_control.ui.home

import androidx.annotation.LayoutRes
import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class SlimItemDelegate(
        @LayoutRes private val layoutRes: Int,
        private val bind: (SlimAdapter, ViewInjector, Any?, Int) -> Unit,
        private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int {
        return layoutRes
    }

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        bind.invoke(adapter, injector, data, position)
    }
}
