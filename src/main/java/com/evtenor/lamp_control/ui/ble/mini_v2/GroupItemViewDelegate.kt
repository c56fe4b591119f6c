/*
 * Adapter item delegate that reports a fixed layout id and forwards each bind to the given lambda,
 * run with the supplied adapter as its receiver.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

class GroupItemViewDelegate(private val layoutRes: Int,
                            private val bind: SlimAdapter.(ViewInjector, Any?, Int) -> Unit,
                            private val adapter: SlimAdapter
) : SlimAdapter.ItemViewDelegate {

    override fun getItemViewLayoutId(): Int = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        adapter.bind(injector, data, position)
    }

}
