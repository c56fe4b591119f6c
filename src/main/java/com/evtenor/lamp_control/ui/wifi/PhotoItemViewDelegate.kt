/*
 * Lets a function bind a SlimAdapter item: the delegate reports a fixed layout and forwards each
 * bind call, together with its adapter, to that function.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.slimadapter.SlimAdapter
import com.zenmevel.slimadapter.holder.ViewInjector

internal class PhotoItemViewDelegate(
    private val layoutRes: Int,
    private val bind: (SlimAdapter, ViewInjector, Any?, Int) -> Unit,
    private val adapter: SlimAdapter,
) : SlimAdapter.ItemViewDelegate {
    override fun getItemViewLayoutId() = layoutRes

    override fun injector(injector: ViewInjector, data: Any?, position: Int) {
        bind.invoke(adapter, injector, data, position)
    }
}
