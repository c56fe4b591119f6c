/*
 * Starts VideoW2Activity for a scene, passing device, project and title, only if the project
 * already holds that scene; otherwise nothing happens.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Intent
import androidx.core.os.bundleOf

import com.zenmevel.objectbox.model.SceneData

internal suspend fun TableW2Activity.openExistingScene(bean: SceneData) {
    // The lookup key joins "scenes." and the title, so title "A" is checked as "scenes.A".
    if (tableModel.existInProject(mProject, "scenes." + bean.title)) {
        val intent = Intent(this, VideoW2Activity::class.java)
        intent.putExtras(
            bundleOf(
                "device" to mDevice,
                "project" to mProject,
                "title" to bean.title,
            )
        )
        startActivity(intent)
    }
}
