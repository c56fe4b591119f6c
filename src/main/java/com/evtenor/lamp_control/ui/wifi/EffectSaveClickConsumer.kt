/*
 * Handles the save button of the effect editor. It checks the layout against a pixel limit that
 * depends on the RGB type, builds a scene name from the layer titles, and then either takes the
 * sync-stop path or opens the save dialog. It reads and changes state owned by EffectW2Activity
 * (config, layout, layers, current mode and effect), and it does nothing until the activity's
 * effect engine exists.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.dialog.showSaveScene
import com.evtenor.lamp_control.model.PortData
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.objectbox.modelext.SceneDataExt
import io.reactivex.rxjava3.functions.Consumer

class EffectSaveClickConsumer<T> (private val view: View, private val activity: EffectW2Activity):Consumer<Unit>{
    override fun accept(t: Unit) {
        // reject layouts whose largest port exceeds the pixel limit for this RGB type
        if (activity.mConfig.rgbType > 4 && activity.gson.fromJson<ArrayList<PortData>>(
                activity.mLayoutData.portConfig, object : TypeToken<ArrayList<PortData>>() {}.type
            ).maxOf { it.pWidth * it.pHeight } > 4096 / activity.mConfig.rgbType
        ) {
            // Example: rgbType 8 gives a limit of 4096 / 8 = 512 pixels, so a 32x17 port (544) is
            // refused. Types 4 and below skip this check.
            ToastUtil.longToast(
                activity, String.format(
                    activity.getString(R.string.wifi_type_hint), activity.mConfig.rgbType,
                    4096 / activity.mConfig.rgbType
                )
            )
            // Returns without saving and without changing any state.
            return
        }
        // Read once, so the block below works on one reference even if mEffect is replaced later.
        val effect = activity.mEffect
        // With no current effect the click does nothing.
        effect?.let {
            // The base name joins the layer titles with "+". For example, layers titled Rainbow
            // and Fire give "Rainbow+Fire".
            val name = activity.mLayers.joinToString("+") { l ->
                l.title
            }
            val list = SceneDataExt.filterScenes(activity.mDevice, 0, name)
            // Scenes already matching the name get a count suffix, so two matches for "A+B" give
            // "A+B_3".
            val sceneName = if (list.isNotEmpty()) "${name}_${(list.size) + 1}" else name

            // In mode 1 the sync task is stopped first, and saving continues in the delayed
            // action.
            if (activity.mCurrentMode.value == 1) {
                // Sync is stopped before the delay, so no live frames are sent while the delayed
                // save runs.
                activity.stopSyncTask()
                activity.getViewModel().delay {
                    WriteModeThenSave(
                        activity, sceneName, it
                    ).invoke()
                }
            } else activity.showSaveScene(
                activity.mDevice, sceneName, activity.mLayers.maxOf { l ->
                    l.frames
                },
                activity.mSceneTitle, onSure = EffectSaveSceneCallback(activity, it)
            )
        }
    }

}
