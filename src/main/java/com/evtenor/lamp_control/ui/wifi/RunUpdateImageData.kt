/*
 * Runs updateImageData on the given activity as a standalone function.
 */
package com.evtenor.lamp_control.ui.wifi

private fun runUpdateImageData(activity: ImageW2Activity) {
    activity.updateImageData()
}
