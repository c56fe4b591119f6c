/*
 * Updates the scan list and its refresh and empty indicators from a flow of scan events, and does
 * nothing while the fragment has no binding. A "start" event turns the spinner on and drops every
 * device the view model does not report as connected. Each "scan" event appends its device as one
 * inserted row, and "failed", "end" and "error" stop the spinner. After scan and end events, the
 * empty view shows only when the list is empty.
 */
package com.evtenor.lamp_control.ui.home

import android.view.View
import com.evtenor.lamp_control.model.DeviceScan
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.flow.FlowCollector

class NearScanCollector(private val fragment: NearFragment) : FlowCollector<DeviceScan> {
    override suspend fun emit(value: DeviceScan) {
        fragment.mBinding?.run {
            when (value.status) {
                "start" -> {
                    listLayout.swipeRefresh.isRefreshing = true
                    val lists = fragment.mProxy.list
                    if (!lists.isNullOrEmpty()) {
                        // drop devices left over from the previous scan before rescanning
                        lists.removeAll { !fragment.getViewModel().isConnected(it) }
                        fragment.mProxy.notifyDataSetChanged()
                    }
                }
                "scan" -> {
                    value.device?.let {
                        fragment.mProxy.add(it)
                        // The new device is the adapter's last item, so with 5 items after the add
                        // the insert is reported at position 4.
                        val index = (fragment.mProxy.adapter as SlimAdapter).itemCount - 1
                        fragment.mProxy.notifyItemInserted(index)
                    }
                    listLayout.emptyLayout.emptyView.visibility =
                        if (fragment.mProxy.list.isEmpty()) View.VISIBLE else View.GONE
                }
                "failed", "end", "error" -> {
                    listLayout.swipeRefresh.isRefreshing = false
                    listLayout.emptyLayout.emptyView.visibility =
                        if (fragment.mProxy.list.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }
}
