/*
 * Returns true unconditionally, which for a long-click callback marks the event as handled.
 */
package com.evtenor.lamp_control.ui.virtual.w2

class LongClickAlwaysTrue : () -> Boolean {
    override fun invoke(): Boolean = true
}
