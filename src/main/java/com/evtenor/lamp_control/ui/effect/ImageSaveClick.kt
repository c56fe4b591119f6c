/*
 * Click handler for saving the current image as a scene. In mode 1 it first writes mode 2, and the
 * save dialog opens from that write's success callback. In any other mode the dialog opens at
 * once.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

internal class ImageSaveClick(
    private val view: View,
    private val activity: ImageActivity,
    private val binding: ActivityImageBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        val data = activity.mImageData
        // Null and empty data both return early, so no mode write happens and no dialog opens.
        if (data.isNullOrEmpty()) return
        if (activity.mCurrentMode == 1) {
            activity.getViewModel().writeMode(
                value = 2,
                show = true,
                onSuccess = SaveGifAfterLightAction(activity, binding),
            )
        } else {
            activity.showSaveGifScene(
                activity.mDevice,
                "",
                onSure = SaveSceneFromDialog(activity),
            )
        }
    }
}
