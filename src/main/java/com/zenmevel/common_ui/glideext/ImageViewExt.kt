/*
 * Loads images into the receiving ImageView with Glide, one function per look: centre crop, top
 * crop to a dp size, no transform, grayscale, blurred preview, rounded corners or circle. Every
 * function turns a null url into an empty string, takes a resourceId that defaults to
 * R.mipmap.default_logo, and returns the ViewTarget from into(this). The rounded and circle
 * variants set no placeholder; instead they load resourceId as a thumbnail with the same
 * transform, so the image shown while loading already has the final shape.
 */
package com.zenmevel.common_ui.glideext

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common_ui.R
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.GrayscaleTransformation

/**
 * 加载图片
 */
fun ImageView.loadImage(
    url: String?,
    @DrawableRes resourceId: Int = R.mipmap.default_logo,
    signature: Key? = null
): ViewTarget<ImageView, Drawable> = Glide.with(context).load(url ?: "")
    .apply(RequestOptions().centerCrop().placeholder(resourceId).error(resourceId).apply {
        // A non-null signature becomes part of Glide's cache key, so changing it for the same url
        // forces a fresh load instead of reusing a cached result; null keeps the default caching.
        signature?.let { signature(it) }
    }).into(this)

/**
 * 加载图片顶部切割
 */
fun ImageView.loadTopImage(
    url: String?, dpWidth: Float, dpHeight: Float,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
): ViewTarget<ImageView, Drawable> = Glide.with(context)
    .load(url ?: "")
    .transform(
        CropTransformation(
            DensityUtil.dp2px(dpWidth),
            DensityUtil.dp2px(dpHeight),
            CropTransformation.CropType.TOP
        )
    )
    .placeholder(resourceId)
    .error(resourceId)
    .into(this)

/**
 * 加载图片不做变换
 */
fun ImageView.loadImageNoTransform(
    url: String?,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
): ViewTarget<ImageView, Drawable> = Glide.with(context)
    .load(url ?: "")
    .placeholder(resourceId)
    .error(resourceId)
    .into(this)

/**
 * 加载图片显示缩略图
 */
fun ImageView.loadThumbImage(
    url: String?,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
): ViewTarget<ImageView, Drawable> = Glide.with(context)
    .load(url ?: "")
    .centerCrop()
    .error(resourceId)
    .thumbnail(0.1f)
    .into(this)

/**
 * 加载图片显示缩略图，可设自定义预览图
 */
fun ImageView.loadThumbImage(
    url: String?,
    thumbUrl: String = "",
    @DrawableRes resourceId: Int = R.mipmap.default_logo
): ViewTarget<ImageView, Drawable> = Glide.with(context)
    .load(url ?: "")
    .centerCrop()
    .error(resourceId)
    .let {
        // With an empty thumbUrl, no preview request is added and the main load runs alone with
        // only its error drawable.
        if (thumbUrl.isNotEmpty())
            // The preview is a separate request for thumbUrl, blurred with radius 5; Glide shows
            // it until the full image arrives and drops it if the full image finishes first.
            it.thumbnail(
                Glide.with(context).load(thumbUrl)
                    .transform(
                        BlurTransformation(5)
                    )
            )
        else it
    }
    .into(this)

/**
 * 加载圆角图片
 */
fun ImageView.loadRoundedImage(
    url: String?,
    radius: Float = 8f,
    @DrawableRes resourceId: Int = R.mipmap.default_logo,
    signature: Key? = null
): ViewTarget<ImageView, Drawable> = Glide.with(context)
    .load(url ?: "")
    .apply(RequestOptions()
        .transform(CenterCropRoundCornerTransform(DensityUtil.dp2px(radius)))
        .apply {
            // Only the main request gets the signature, and the resourceId thumbnail keeps its own
            // cache key. Both requests pass the radius through DensityUtil.dp2px, so the corners
            // of the preview and of the final image match.
            signature?.let { signature(it) }
        })
    .thumbnail(
        Glide.with(context)
            .load(resourceId)
            .transform(CenterCropRoundCornerTransform(DensityUtil.dp2px(radius)))
    )
    .into(this)

/**
 * 加载圆形图片
 */
fun ImageView.loadCircleImage(
    url: String?,
    @DrawableRes resourceId: Int = R.mipmap.default_logo,
    signature: Key? = null
): ViewTarget<ImageView, Drawable> = Glide.with(context)
    .load(url ?: "")
    .apply(RequestOptions()
        .transform(CircleCrop())
        .apply {
            // As in loadRoundedImage, the signature applies only to the main request, and the
            // thumbnail circle-crops resourceId so it matches the final circle.
            signature?.let { signature(it) }
        })
    .thumbnail(
        Glide.with(context)
            .load(resourceId)
            .transform(CircleCrop())
    )
    .into(this)

/**
 * 加载黑白图片
 */
fun ImageView.loadGrayImage(
    url: String?,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
): ViewTarget<ImageView, Drawable> = Glide.with(context)
    .load(url ?: "")
    .centerCrop()
    .transform(GrayscaleTransformation())
    .placeholder(resourceId)
    .error(resourceId)
    .into(this)
