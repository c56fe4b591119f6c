package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

// Item delegate that binds rows of a fixed layout through the given bind function.
class RegisteredItemDelegate(
    private val layoutRes: Int,
    private val bind: (adapter: SlimAdapter, injector: ViewInjector, data: Any?, position: Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId(): Int = layoutRes
    /**
     * Every row is handed to bind with the adapter supplied at construction; data may be null and
     * is passed through unchecked.
     */
    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        bind.invoke(adapter, injector, data, position)
    }
}
