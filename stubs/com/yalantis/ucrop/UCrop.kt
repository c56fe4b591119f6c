/*
 * Stand-in for uCrop (com.yalantis.ucrop, the PictureSelector fork io.github.lucksiege:ucrop):
 * not served here; written from the callers' use (picture/PictureSelectorStyleExt.kt,
 * picture/PictureCropEngine.kt). It has no crop screen: start() crops the source image at once to
 * the options' aspect ratio around its centre, writes it as JPEG at the options' quality to the
 * destination, and hands the result to the fragment under the request code, with the output Uri
 * under "output" as PictureSelector's Crop.getOutput reads it.
 */
package com.yalantis.ucrop

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.fragment.app.Fragment

class UCrop private constructor(
    private val source: Uri,
    private val destination: Uri,
    private val dataSource: ArrayList<String>
) {
    private var options = Options()

    fun withOptions(options: Options): UCrop = apply { this.options = options }

    fun start(context: Context, fragment: Fragment, requestCode: Int) {
        val result = try {
            val bitmap = context.contentResolver.openInputStream(source).use { BitmapFactory.decodeStream(it) }
                ?: throw IllegalArgumentException("cannot decode $source")
            val cropped = options.crop(bitmap)
            context.contentResolver.openOutputStream(destination).use {
                cropped.compress(Bitmap.CompressFormat.JPEG, options.compressionQuality, it!!)
            }
            Intent().putExtra("output", destination)
                .putExtra("com.yalantis.ucrop.ImageWidth", cropped.width)
                .putExtra("com.yalantis.ucrop.ImageHeight", cropped.height)
                .putExtra("com.yalantis.ucrop.CropAspectRatio", cropped.width.toFloat() / cropped.height)
                .let { Activity.RESULT_OK to it }
        } catch (e: Exception) {
            96 to Intent().putExtra("com.yalantis.ucrop.Error", e)
        }
        // The fragment gets its result before start returns, on the calling thread. Real uCrop
        // instead opens its crop activity with startActivityForResult, so the result only arrives
        // after the user leaves that screen.
        @Suppress("DEPRECATION")
        fragment.onActivityResult(requestCode, result.first, result.second)
    }

    class Options {
        internal var compressionQuality = 90
        private var ratioX = 0f
        private var ratioY = 0f

        /** A 0 by 0 ratio keeps the whole image. */
        internal fun crop(bitmap: Bitmap): Bitmap {
            if (ratioX <= 0f || ratioY <= 0f) return bitmap
            var w = bitmap.width
            var h = (w * ratioY / ratioX).toInt()
            if (h > bitmap.height) {
                h = bitmap.height
                w = (h * ratioX / ratioY).toInt()
            }
            return Bitmap.createBitmap(bitmap, (bitmap.width - w) / 2, (bitmap.height - h) / 2, w, h)
        }

        fun withAspectRatio(x: Float, y: Float) {
            ratioX = x
            ratioY = y
        }

        fun setCompressionQuality(quality: Int) {
            compressionQuality = quality
        }

        // Settings of the crop screen, which this stand-in does not have.
        fun setHideBottomControls(hide: Boolean) {}
        fun setFreeStyleCropEnabled(enabled: Boolean) {}
        fun setShowCropFrame(show: Boolean) {}
        fun setShowCropGrid(show: Boolean) {}
        fun setCircleDimmedLayer(circle: Boolean) {}
        fun isCropDragSmoothToCenter(smooth: Boolean) {}
        fun setSkipCropMimeType(vararg mimeTypes: String) {}
        fun isForbidCropGifWebp(forbid: Boolean) {}
        fun isForbidSkipMultipleCrop(forbid: Boolean) {}
        fun setMaxScaleMultiplier(multiplier: Float) {}
        fun isDarkStatusBarBlack(dark: Boolean) {}
        fun setStatusBarColor(color: Int) {}
        fun setToolbarColor(color: Int) {}
        fun setToolbarWidgetColor(color: Int) {}
    }

    companion object {
        /**
         * dataSource is kept here but nothing reads it. In the PictureSelector uCrop fork it lists
         * the images of a multi-image crop.
         */
        fun of(source: Uri, destination: Uri, dataSource: ArrayList<String>): UCrop =
            UCrop(source, destination, dataSource)
    }
}
