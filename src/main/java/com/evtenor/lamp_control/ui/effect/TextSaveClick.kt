/*
 * Handles the save action, which does nothing while there is no text data. In mode 1 it first
 * writes mode 2. Inside that callback it removes node shapes, sets the light sync background and
 * stops syncing, and only then shows the save dialog. In any other mode the dialog opens directly.
 * Confirming the dialog passes its result to saveScene.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTextBinding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.zenmevel.ledeffects.model.Shape
import io.reactivex.rxjava3.functions.Consumer

class TextSaveClick(
    private val view: View,
    private val activity: TextActivity,
    private val binding: ActivityTextBinding
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        if (activity.mTextData.isNullOrEmpty()) {
            return
        }
        if (activity.mCurrentMode == 1) {
            activity.getViewModel().writeMode(2, true) {
                activity.mCurrentMode = 2
                binding.textView.setNodeShape(Shape.NONE)
                binding.textSync.setBackgroundResource(ResConst.lightOva)
                activity.stopSyncTask()
                activity.showSaveGifScene(activity.mDevice, "", onSure = { activity.saveScene(it) })
            }
        } else {
            activity.showSaveGifScene(activity.mDevice, "", onSure = { activity.saveScene(it) })
        }
    }
}
