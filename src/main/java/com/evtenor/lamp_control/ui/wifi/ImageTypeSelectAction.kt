/*
 * Applies a choice from the image-type dialog: it stores the ImageType at the chosen position,
 * shows its title, then refreshes the image data.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.databinding.ActivityImageW2Binding
import com.evtenor.lamp_control.model.ImageType

internal class ImageTypeSelectAction(
    private val activity: ImageW2Activity,
    private val result: List<ImageType>,
    private val binding: ActivityImageW2Binding
) : (Int, String) -> Unit {

    override fun invoke(pos: Int, hint: String) {
        // pos indexes the list passed in, which has to match the dialog's item order.
        activity.mImageType = result[pos]
        binding.imageTrans.text = hint
        activity.updateImageData()
    }
}
