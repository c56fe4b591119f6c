/*
 * Callback that calls syncProject on the given activity when it is invoked.
 */
package com.evtenor.lamp_control.ui.wifi

internal class SyncProjectAction(
    private val receiver: ProjectSyncActivity
) : () -> Unit {
    override fun invoke() {
        receiver.syncProject()
    }
}
