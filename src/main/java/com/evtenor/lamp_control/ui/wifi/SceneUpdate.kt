/*
 * Suspends while the project's manager applies partialUpdate to "scenes" with an empty JSON
 * object.
 */
package com.evtenor.lamp_control.ui.wifi

import org.json.JSONObject

internal suspend fun clearMemoryCoroutine(activity: SettingW2Activity){
    ProjectW2Manager.getInstance(activity.mProject).partialUpdate("scenes", JSONObject())
}
