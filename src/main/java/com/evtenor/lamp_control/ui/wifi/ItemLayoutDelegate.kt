/*
 * Turns a layout resource and a binding lambda into a SlimAdapter item delegate that reports the
 * layout and runs the lambda for each bound item.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class ItemLayoutDelegate(
    private val layoutRes: Int,
    private val bind: SlimAdapter.(injector: ViewInjector, data: Any?, position: Int) -> Unit,
    private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {

    override fun getItemViewLayoutId(): Int {
        return layoutRes
    }

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        // The stored adapter becomes the lambda's receiver, so binding code can call SlimAdapter
        // members directly.
        bind(adapter, injector, data, position)
    }
}
