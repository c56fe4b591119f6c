/*
 * Collects parsed results from the first view model, which is cast to TimeViewModel, and updates
 * the timing screen by keyName. Keys other than the four handled here are ignored.
 */
package com.evtenor.lamp_control.ui.ble.ts

import com.evtenor.lamp_control.viewmodel.TimeViewModel

internal suspend fun ControlTsActivity.collectParseFlow() {
    (viewModelList[0] as TimeViewModel).parseSharedFlow.collect { parse ->
        when (parse.keyName) {
            "time" -> {
                binding.tvCurrentTimeDate.text = parse.date
                binding.tvCurrentTimeTime.text = parse.time
            }

            "id" -> {
                // A null data skips this item. Otherwise the data is stored before the time and th
                // requests go out.
                tsData = parse.data ?: return@collect
                val controlTs = viewModelList[0] as TimeViewModel
                controlTs.getTsTime()
                controlTs.getTsTh()
            }

            "ts" -> {
                binding.switchColorTiming.isChecked = parse.switchStatus
            }

            "time_group" -> {
                val items = timeGroupAdapter.mData
                val data = (parse.data as? List<*>) ?: return@collect
                // Entries are matched to adapter items by index. A non-map entry, a non-TsPage
                // item, or a StartTime or EndTime that is missing or not an Int leaves that field
                // as it was.
                data.forEachIndexed { i, entry ->
                    val m = entry as? Map<*, *> ?: return@forEachIndexed
                    (items[i] as? TsPage)?.let { item ->
                        (m["StartTime"] as? Int)?.let { item.openTime = it }
                        (m["EndTime"] as? Int)?.let { item.closeTime = it }
                    }
                }
                // Every row is refreshed because any of them may have changed. Then the loading
                // indicator is hidden.
                timeGroupAdapter.notifyItemRangeChanged(0, timeGroupAdapter.mData.size)
                dismissLoading()
            }
        }
    }
}
