/*
 * Starts asynchronous Coil loads into the receiving ImageView through the Context's shared image
 * loader; each function builds one ImageRequest, and the functions differ only in the
 * transformation they apply. All variants crossfade in, use the same drawable for placeholder and
 * error, and request Scale.FILL, so a change to those shared settings has to be made in every
 * function alike. Each call returns the handle from enqueue, which callers can keep to dispose of
 * the load.
 */
package com.zenmevel.common_ui.coilext

import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import coil.transform.RoundedCornersTransformation
import com.zenmevel.common.helper.DensityUtil
import com.zenmevel.common_ui.R

/**
 * Coil Tools
 */

fun ImageView.loadCoil(
    dataPath: Any?,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
) = context.imageLoader.enqueue(
    ImageRequest.Builder(context)
        .data(dataPath)
        .target(this)
        .apply {
            crossfade(true)
            // The placeholder shows while loading, and the error drawable replaces it on failure.
            // Because both use the same id, a failed load, including one with a null dataPath,
            // leaves the view looking unchanged.
            placeholder(resourceId)
            error(resourceId)
            // FILL decodes the image so it covers both target dimensions rather than fitting
            // inside them.
            scale(Scale.FILL)
        }
        .build()
)

/**
 * Rounds all four corners by one radius, which defaults to 8 and goes through DensityUtil.dp2px
 * before it reaches the transformation.
 */
fun ImageView.loadRoundedCoil(
    dataPath: Any?,
    radius: Float = 8f,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
) = context.imageLoader.enqueue(
    ImageRequest.Builder(context)
        .data(dataPath)
        .target(this)
        .apply {
            crossfade(true)
            // The positional order of RoundedCornersTransformation is top-left, top-right,
            // bottom-left, bottom-right, and here every corner gets the same converted radius.
            transformations(
                RoundedCornersTransformation(
                    DensityUtil.dp2px(radius).toFloat(),
                    DensityUtil.dp2px(radius).toFloat(),
                    DensityUtil.dp2px(radius).toFloat(),
                    DensityUtil.dp2px(radius).toFloat()
                )
            )
            placeholder(resourceId)
            error(resourceId)
            scale(Scale.FILL)
        }
        .build()
)

/**
 * Rounds the top pair and the bottom pair separately; for example, topRadius = 12f with
 * bottomRadius = 0f gives rounded upper corners and square lower ones. Pass these as named
 * arguments so that this overload, rather than the single-radius one, is selected.
 */
fun ImageView.loadRoundedCoil(
    dataPath: Any?,
    topRadius: Float = 8f,
    bottomRadius: Float = 8f,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
) = context.imageLoader.enqueue(
    ImageRequest.Builder(context)
        .data(dataPath)
        .target(this)
        .apply {
            crossfade(true)
            transformations(
                RoundedCornersTransformation(
                    topLeft = DensityUtil.dp2px(topRadius).toFloat(),
                    topRight = DensityUtil.dp2px(topRadius).toFloat(),
                    bottomLeft = DensityUtil.dp2px(bottomRadius).toFloat(),
                    bottomRight = DensityUtil.dp2px(bottomRadius).toFloat(),
                )
            )
            placeholder(resourceId)
            error(resourceId)
            scale(Scale.FILL)
        }
        .build()
)

/**
 * Gives each corner its own radius, and each is converted separately, so a corner passed as 0f
 * stays square.
 */
fun ImageView.loadRoundedCoil(
    dataPath: Any?,
    topLeftRadius: Float = 8f,
    topRightRadius: Float = 8f,
    bottomLeftRadius: Float = 8f,
    bottomRightRadius: Float = 8f,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
) = context.imageLoader.enqueue(
    ImageRequest.Builder(context)
        .data(dataPath)
        .target(this)
        .apply {
            crossfade(true)
            transformations(
                RoundedCornersTransformation(
                    topLeft = DensityUtil.dp2px(topLeftRadius).toFloat(),
                    topRight = DensityUtil.dp2px(topRightRadius).toFloat(),
                    bottomLeft = DensityUtil.dp2px(bottomLeftRadius).toFloat(),
                    bottomRight = DensityUtil.dp2px(bottomRightRadius).toFloat(),
                )
            )
            placeholder(resourceId)
            error(resourceId)
            scale(Scale.FILL)
        }
        .build()
)

/**
 * Loads the image cropped to a circle, with the same placeholder, error and scale settings as the
 * other loaders.
 */
fun ImageView.loadCircleCoil(
    dataPath: Any?,
    @DrawableRes resourceId: Int = R.mipmap.default_logo
) = context.imageLoader.enqueue(
    ImageRequest.Builder(context)
        .data(dataPath)
        .target(this)
        .apply {
            crossfade(true)
            // The crop keeps a centred circle, so a non-square source loses its outer edges.
            transformations(CircleCropTransformation())
            placeholder(resourceId)
            error(resourceId)
            scale(Scale.FILL)
        }
        .build()
)
