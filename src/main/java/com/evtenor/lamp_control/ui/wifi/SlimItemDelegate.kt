/*
 * Turns a layout id and a bind lambda into a SlimAdapter item delegate.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class SlimItemDelegate(private val layoutRes: Int, private val bind: (SlimAdapter, ViewInjector, Any?, Int) -> Unit, private val adapter: SlimAdapter): SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes

    /**
     * Passes the owning adapter to the lambda along with the injector, item data and position.
     */
    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        bind.invoke(adapter, injector, data, position)
    }
}
