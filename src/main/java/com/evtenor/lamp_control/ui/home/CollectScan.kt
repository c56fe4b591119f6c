/*
 * Feeds every value of the fragment view model's scan flow to a NearScanCollector.
 */
package com.evtenor.lamp_control.ui.home

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectScan(fragment: NearFragment) {
    fragment.getViewModel().scanSharedFlow.collect(NearScanCollector(fragment))
}
