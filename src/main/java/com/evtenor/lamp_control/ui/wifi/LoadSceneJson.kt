/*
 * Reads this scene's JSON from the project when its scenes key exists there, otherwise from local
 * storage.
 */
package com.evtenor.lamp_control.ui.wifi

internal suspend fun EffectW2Activity.loadSceneJson() {
        val inProject = effectModel.existInProject(mProject, "scenes.$mSceneTitle")
        if (inProject) getProjectJson() else getLocalJson()
    }
