/*
 * Calls ActivityStack's popActivities with the W2 table and W2 settings activity classes.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.zenmevel.common.helper.ActivityStack

object PopToSettingAction : () -> Unit {

    override fun invoke() {
        ActivityStack.screenManager.popActivities(
            TableVirtualW2Activity::class.java,
            SettingVirtualW2Activity::class.java
        )
    }

}
