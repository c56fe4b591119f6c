/*
 * A Glide transformation that center-crops a bitmap to the target size and then rounds its
 * corners, keyed by radius for caching.
 */
package com.zenmevel.common_ui.glideext

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 先居中裁剪再切圆角, radius 单位为 px
 */
class CenterCropRoundCornerTransform(private val radius: Int) : BitmapTransformation() {

    /**
     * Cropping first puts the rounded corners on the final visible edges rather than on parts that
     * the crop would cut away.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(
            pool,
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight),
            radius
        )

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The key is ID followed by the radius, for example ID + "12" for 12 px, so each radius
        // gets its own disk cache entries; equals and hashCode also include radius.
        messageDigest.update("$ID$radius".toByteArray(CHARSET))
    }

    override fun equals(other: Any?) = other is CenterCropRoundCornerTransform && other.radius == radius

    override fun hashCode() = ID.hashCode() + radius

    companion object {
        private const val ID = "com.zenmevel.common_ui.glideext.CenterCropRoundCornerTransform"
    }

}
