/*
 * A no-argument predicate that returns true on every call.
 */
package com.evtenor.lamp_control.ui.wifi

private class LongClickAlwaysTrue : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
