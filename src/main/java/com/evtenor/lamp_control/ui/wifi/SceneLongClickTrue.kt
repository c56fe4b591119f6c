/*
 * Builds a no-argument lambda that always returns true.
 */
package com.evtenor.lamp_control.ui.wifi

private inline fun SceneLongClickTrue() = { true }
