/*
 * Handles the save tap in the text scene editor. It first refuses ports too big for the
 * controller's channel type, then skips saving when there is no text, and picks a numbered default
 * title from the existing scenes. In mode 1 it defers saving through the view model; otherwise it
 * opens the save dialog, whose confirm goes to TextSaveSceneCallback.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.PortData
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.objectbox.modelext.SceneDataExt

import io.reactivex.rxjava3.functions.Consumer

class TextSaveClickConsumer(private val view: View, private val activity: TextW2Activity) :
    Consumer<Unit> {

    override fun accept(t: Unit) {
        // Only rgbType above 4 limits port size. For rgbType 8 each port may hold at most 4096 / 8
        // = 512 pixels.
        if (activity.mConfig.rgbType > 4) {
            // portConfig is a JSON array of ports, and each port's pixel count is pWidth times
            // pHeight.
            val portDataList = Gson().fromJson<ArrayList<PortData>>(
                activity.mLayoutData.portConfig,
                object : TypeToken<ArrayList<PortData>>() {}.type
            )
            // the largest port must fit into 4096 / rgbType pixels
            val maxLedCount = portDataList.map { it.pWidth * it.pHeight }.max()
            // Integer division: rgbType 5 gives a limit of 819, so an 820-pixel port is refused.
            if (maxLedCount > 4096 / activity.mConfig.rgbType) {
                // The message shows the type and its limit, for example 8 and 512.
                ToastUtil.longToast(
                    activity,
                    String.format(
                        activity.getString(R.string.wifi_type_hint),
                        activity.mConfig.rgbType,
                        4096 / activity.mConfig.rgbType
                    )
                )
                return
            }
        }
        // With no text there is nothing to save.
        if (activity.mTextData.isNullOrEmpty())
            return
        val prefix = activity.getString(R.string.scene_text)
        // Only the number of matches decides the suffix.
        val sceneTemp = SceneDataExt.filterScenes(activity.mDevice, 0, prefix)
        // The first scene takes the bare prefix. With two matching scenes already saved, the title
        // becomes prefix_3.
        val title = if (sceneTemp.isEmpty()) prefix else "${prefix}_${sceneTemp.size + 1}"
        // Mode 1 stops the sync task and defers saving by 300 ms. Other modes open the save dialog
        // at once.
        if (activity.mCurrentMode.value == 1) {
            // The sync task is stopped before the 300 ms delay, and SaveModeWriter receives the
            // computed title.
            activity.stopSyncTask()
            activity.getViewModel().delay(
                300,
                SaveModeWriter(activity, title)
            )
        } else {
            // mSceneTitle is passed as the scene name alongside the default title.
            activity.showSaveGifScene(
                activity.mDevice, title,
                sceneName = activity.mSceneTitle,
                onSure = TextSaveSceneCallback(activity)
            )
        }
    }
}
