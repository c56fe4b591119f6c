/*
 * Bridges SlimAdapter's item delegate interface to a typed bind lambda, so LayerData rows are
 * bound with the adapter as receiver.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import androidx.annotation.LayoutRes

import com.evtenor.lamp_control.model.LayerData
import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class LayerListItemDelegate(
    @LayoutRes private val layoutRes: Int,
    private val bind: SlimAdapter.(ViewInjector, LayerData, Int) -> Unit,
    private val adapter: SlimAdapter,
) : SlimAdapter.ItemViewDelegate {

    override fun getItemViewLayoutId(): Int = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        // Any item routed here that is not a LayerData makes the cast throw ClassCastException.
        bind.invoke(adapter, injector, data as LayerData, position)
    }
}
