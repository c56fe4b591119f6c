/*
 * Click handler that opens a list dialog with the title of every ImageType, preselects the
 * activity's current type and passes the picked row to ImageTypePicked.
 */
package com.evtenor.lamp_control.ui.effect

import android.view.View
import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.evtenor.lamp_control.model.ImageType
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer
import kotlin.Unit

internal class ImageTypeListClick(
    private val view: View,
    private val activity: ImageActivity,
    private val binding: ActivityImageBinding,
) : Consumer<Unit> {
    override fun accept(it: Unit) {
        val types = ImageType.entries
        activity.showListDialog(
            index = types.indexOf(activity.mImageType),
            items = types.map { it.title },
            listener = ImageTypePicked(activity, types.toList(), binding),
        )
    }
}
