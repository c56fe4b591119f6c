/*
 * Bridges SlimAdapter's item delegate interface to a typed bind lambda for rows holding a String
 * paired with a Property.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import androidx.annotation.LayoutRes

import com.zenmevel.ledeffects.property.Property
import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class LayerSubListItemDelegate(
    @LayoutRes private val layoutRes: Int,
    private val bind: SlimAdapter.(ViewInjector, Pair<String, Property<*>>, Int) -> Unit,
    private val adapter: SlimAdapter,
) : SlimAdapter.ItemViewDelegate {

    override fun getItemViewLayoutId(): Int = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        // Generic arguments are erased, so the cast checks only for Pair; wrong element types
        // surface later inside bind.
        bind.invoke(adapter, injector, data as Pair<String, Property<*>>, position)
    }
}
