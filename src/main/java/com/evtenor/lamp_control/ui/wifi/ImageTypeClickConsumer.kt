/*
 * Handles a click by opening a list dialog of all ImageType titles, with the activity's current
 * type preselected, and hands the chosen row to ImageTypeSelectAction.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityImageW2Binding
import com.evtenor.lamp_control.model.ImageType
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

class ImageTypeClickConsumer(
    private val view: View?,
    private val activity: ImageW2Activity,
    private val binding: ActivityImageW2Binding
) : Consumer<Unit> {

    override fun accept(v: Unit) {
        val types = ImageType.entries.toList()
        // The index and the titles come from the same list, so a chosen position maps straight
        // back to its ImageType; indexOf gives -1 if the current type is absent.
        activity.showListDialog(
            index = types.indexOf(activity.mImageType),
            items = types.map { it.title },
            listener = ImageTypeSelectAction(activity, types, binding)
        )
    }
}
