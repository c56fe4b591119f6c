/*
 * Starts DynamicW2Activity for a scene, but only when the project holds an entry keyed "scenes."
 * plus the title.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.objectbox.model.SceneData
import org.jetbrains.anko.startActivity

internal suspend fun TableW2Activity.openDynamicScene(bean: SceneData) {
    if (tableModel.existInProject(mProject, "scenes.${bean.title}")) {
        // Device, project and title travel to the new screen as intent extras under these keys.
        startActivity<DynamicW2Activity>(
            "device" to mDevice,
            "project" to mProject,
            "title" to bean.title
        )
    }
}
