/*
 * A click consumer that opens an action list dialog built from activity.miniVer. Its callback is a
 * VersionSelectHandler holding the same activity and binding, so a pick updates the activity's
 * version state, the version field and the layout.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Context
import android.view.View

import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.evtenor.lamp_control.other.showActionListDialog

import io.reactivex.rxjava3.functions.Consumer

class MiniVersionClick(
    private val thisOneClick: View,
    private val activity: ControlVirtualActivity,
    private val thisApplyInlined: ActivityControlVirtualBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        (activity as Context).showActionListDialog(activity.miniVer,
            VersionSelectHandler(activity, thisApplyInlined))
    }
}
