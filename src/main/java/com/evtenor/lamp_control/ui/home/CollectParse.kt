/*
 * Collects the parse flow of the fragment's first view model, which must be a DecodeViewModel or
 * the cast throws.
 */
package com.evtenor.lamp_control.ui.home

import com.evtenor.lamp_control.viewmodel.DecodeViewModel
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.collectParse(fragment: NearFragment) {
    (fragment.getViewModelList()[0] as DecodeViewModel).parseSharedFlow.collect(
        ParseCollector(fragment)
    )
}
