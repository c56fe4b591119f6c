/*
 * Handles each emitted click event: when mUpdateParam is set, it syncs the project at once;
 * otherwise it first shows a hint dialog.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.R
import com.zenmevel.common_ui.utils.showHintDialog
import io.reactivex.rxjava3.functions.Consumer

internal class SyncClickConsumer<T : Any>(
    private val oneClickView: View,
    private val activity: ProjectSyncActivity
) : Consumer<T> {
    override fun accept(it: T) {
        // The dialog's onSure callback runs the same syncProject call through SyncProjectAction.
        if (activity.mUpdateParam) activity.syncProject()
        else activity.showHintDialog(hint = activity.getString(R.string.wifi_project_sync_hint), onSure = SyncProjectAction(activity))
    }
}
