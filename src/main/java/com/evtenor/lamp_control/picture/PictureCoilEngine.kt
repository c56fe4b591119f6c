/*
 * Implements the picture selector's ImageEngine with Coil, enqueuing one asynchronous ImageRequest
 * per call into the context's image loader. Each load method first checks the context with
 * ActivityCompatHelper.assertValidRequest and skips the request when that check fails. Album
 * covers and grid cells are center-cropped at fixed sizes with the library's placeholder, and
 * covers also get rounded corners. Pausing and resuming do nothing. Instances come only from
 * createEngine, which lazily builds one shared engine.
 */
package com.evtenor.lamp_control.picture

import android.content.Context
import android.widget.ImageView

import coil.imageLoader
import coil.request.ImageRequest
import coil.transform.RoundedCornersTransformation

import com.luck.picture.lib.R
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.utils.ActivityCompatHelper

/* 将 Coil 图片加载框架应用到 Picture 图片选择引擎 */
class PictureCoilEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            context.imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .target(imageView)
                    .build()
            )
        }
    }

    override fun loadImage(
        context: Context,
        imageView: ImageView,
        url: String,
        maxWidth: Int,
        maxHeight: Int
    ) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            val builder = ImageRequest.Builder(context)
                .apply {
                    // A size is set only when both bounds are positive; for example, 0×600 leaves
                    // Coil to choose the size itself.
                    if (maxWidth > 0 && maxHeight > 0) {
                        size(maxWidth, maxHeight)
                    }
                    data(url)
                    target(imageView)
                }
                .build()

            context.imageLoader.enqueue(builder)
        }
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            context.imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .transformations(RoundedCornersTransformation(8F))
                    .size(180, 180)
                    .placeholder(R.drawable.ps_image_placeholder)
                    .target(imageView)
                    .build()
            )
        }
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            context.imageLoader.enqueue(
                ImageRequest.Builder(context)
                    .data(url)
                    .size(270, 270)
                    .placeholder(R.drawable.ps_image_placeholder)
                    .target(imageView)
                    .build()
            )
        }
    }

    /**
     * Nothing is paused here, so requests already enqueued proceed.
     */
    override fun pauseRequests(context: Context) {

    }

    override fun resumeRequests(context: Context) {

    }

    companion object {
        fun createEngine(): PictureCoilEngine {
            // The unlocked read skips synchronization once the engine exists, and the second check
            // inside the lock stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: PictureCoilEngine().also { instance = it }
            }
        }

        /**
         * Volatile makes the stored instance visible to other threads' unlocked read.
         */
        @Volatile
        private var instance: PictureCoilEngine? = null
    }
}
