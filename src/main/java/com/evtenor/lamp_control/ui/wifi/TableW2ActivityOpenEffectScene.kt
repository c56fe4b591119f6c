/*
 * Starts EffectW2Activity for a scene when the project contains the key "scenes." followed by its
 * title.
 */
package com.evtenor.lamp_control.ui.wifi

import com.zenmevel.objectbox.model.SceneData
import org.jetbrains.anko.startActivity

internal suspend fun TableW2Activity.openEffectScene(bean: SceneData) {
    if (tableModel.existInProject(mProject, "scenes.${bean.title}")) {
        // Otherwise nothing happens; the extras carry device, project and scene title to the new
        // screen.
        startActivity<EffectW2Activity>(
            "device" to mDevice,
            "project" to mProject,
            "title" to bean.title
        )
    }
}
