/*
 * Starts a UCrop session for the picture selector, configured by buildCropOption from the circle,
 * aspect ratio and dark status values given at construction, so every crop from one engine uses
 * the same settings.
 */
package com.evtenor.lamp_control.picture

import android.net.Uri

import androidx.fragment.app.Fragment

import com.luck.picture.lib.engine.CropFileEngine
import com.yalantis.ucrop.UCrop

/* Picture 图片裁剪引擎，使用 UCrop 与 buildCropOption 的裁切配置 */
class PictureCropEngine(
    private val isCircleCrop: Boolean,
    private val aspectRatioX: Float,
    private val aspectRatioY: Float,
    private val isDarkStatus: Boolean
) : CropFileEngine {
    override fun onStartCrop(
        fragment: Fragment,
        srcUri: Uri,
        destinationUri: Uri,
        dataSource: ArrayList<String>,
        requestCode: Int
    ) {
        // requireActivity throws if the fragment is not attached, so a crop must start while it
        // is.
        val activity = fragment.requireActivity()
        // The result comes back to the fragment's onActivityResult under requestCode.
        UCrop.of(srcUri, destinationUri, dataSource)
            .withOptions(
                activity.buildCropOption(
                    isCircleCrop = isCircleCrop,
                    aspectRatioX = aspectRatioX,
                    aspectRatioY = aspectRatioY,
                    isDarkStatus = isDarkStatus
                )
            )
            .start(activity, fragment, requestCode)
    }
}
