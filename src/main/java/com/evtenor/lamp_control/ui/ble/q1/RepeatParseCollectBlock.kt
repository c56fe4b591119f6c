/*
 * Ties parse collection to the owner's lifecycle so parse results are only handled while the owner
 * is in the given state.
 */
package com.evtenor.lamp_control.ui.ble.q1

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

class RepeatParseCollectBlock(
    private val owner: LifecycleOwner,
    private val state: Lifecycle.State,
    private val activity: ControlQ1Activity,
) {
    /**
     * Each restart builds a new ParseCollectBlock, and the call suspends until the owner is
     * destroyed.
     */
    suspend operator fun invoke() = owner.repeatOnLifecycle(state) { ParseCollectBlock(activity)(this) }
}
