/*
 * Handles a picked type row. It stores the type at that index, shows the row text on the label and
 * rebuilds the image data.
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.databinding.ActivityImageBinding
import com.evtenor.lamp_control.model.ImageType

internal class ImageTypePicked(
    private val activity: ImageActivity,
    private val types: List<ImageType>,
    private val binding: ActivityImageBinding,
) : (Int, String) -> Unit {
    override fun invoke(i: Int, text: String) {
        // The index must lie within this list.
        activity.mImageType = types[i]
        binding.imageTrans.text = text
        activity.updateImageData()
    }
}
