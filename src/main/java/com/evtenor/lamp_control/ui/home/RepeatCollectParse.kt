/*
 * Restarts collectParse whenever owner reaches state and cancels it when owner falls below that
 * state.
 */
package com.evtenor.lamp_control.ui.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun repeatCollectParse(owner: LifecycleOwner, state: Lifecycle.State, fragment: NearFragment) {
    owner.repeatOnLifecycle(state) { collectParse(fragment) }
}
