/*
 * Extensions on Context and Fragment that look up colors, drawables, dimensions, identifiers,
 * locale-specific Resources and resource URIs, and read raw or asset content. Each Fragment
 * variant calls the matching Context variant through requireContext(). The loaders catch
 * exceptions and then either log or return an empty result, so callers get no exception.
 */
package com.zenmevel.common.extend

import android.content.ContentResolver
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.AnyRes
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.king.logx.LogX
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Locale

/**
 * 资源相关的扩展
 */

fun Context.getColorEx(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getColorStateListEx(@ColorRes id: Int): ColorStateList? = ContextCompat.getColorStateList(this, id)

/**
 * The !! turns a null result from ContextCompat into a NullPointerException instead of returning a
 * nullable Drawable.
 */
fun Context.getDrawableEx(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(this, id)!!

/**
 * getDimension returns the value converted to pixels, so 16dp on a density-2.0 screen gives 32f.
 */
fun Context.getDimensionEx(@DimenRes id: Int): Float = resources.getDimension(id)

@Suppress("DEPRECATION")
fun Context.getLocalizedResources(locale: Locale?): Resources {
    // Copying the configuration leaves this context's own configuration unchanged, and
    // createConfigurationContext builds separate Resources for the requested locale.
    val conf = Configuration(resources.configuration)
    conf.setLocale(locale)
    return createConfigurationContext(conf).resources
}

/**
 * getIdentifier returns 0 when no resource matches the name, type and package.
 */
fun Context.getIdentifierEx(resourceName: String, resourceType: String, packageName: String = this.packageName): Int = resources.getIdentifier(resourceName, resourceType, packageName)

/**
 * requireContext() throws IllegalStateException if the fragment is not attached, which applies to
 * all four Fragment helpers.
 */
fun Fragment.getColorEx(@ColorRes id: Int): Int = requireContext().getColorEx(id)

fun Fragment.getColorStateListEx(@ColorRes id: Int): ColorStateList? = requireContext().getColorStateListEx(id)

fun Fragment.getDrawableEx(@DrawableRes id: Int): Drawable = requireContext().getDrawableEx(id)

fun Fragment.getDimensionEx(@DimenRes id: Int): Float = requireContext().getDimensionEx(id)

/**
 * 将资源ID转为其Uri地址
 */
fun Context.getResourcesUri(@AnyRes resID: Int): String = ContentResolver.SCHEME_ANDROID_RESOURCE.toString() +
        "://" + resources.getResourcePackageName(resID) +
        "/" + resources.getResourceTypeName(resID) +
        "/" + resources.getResourceEntryName(resID)

/**
 * 从raw获取图片资源
 *
 */
@Suppress("DEPRECATION")
fun Context.getImageFromRaw(iv: ImageView, @RawRes resID: Int) {
    try {
        resources.openRawResource(resID).use {
            val opt = BitmapFactory.Options().apply {
                // RGB_565 stores 2 bytes per pixel and has no alpha channel, so transparency in
                // the image is lost.
                inPreferredConfig = Bitmap.Config.RGB_565
                inJustDecodeBounds = false
                inPurgeable = true
                inInputShareable = true
            }

            // The bitmap is set as the view's background rather than its image, and a failed
            // decode only logs an error.
            BitmapFactory.decodeStream(it, null, opt)?.let { bmp ->
                iv.background = BitmapDrawable(resources, bmp)
            } ?: LogX.e("Failed to decode bitmap from raw resource: $resID.")
        }
    } catch (e: Resources.NotFoundException) {
        e.printStackTrace()
        LogX.e("Raw resource not found: $resID.")
    } catch (e: Exception) {
        e.printStackTrace()
        LogX.e("Error loading image from raw resource: $resID.")
    }
}

/**
 * 获取asset目录下的json
 */
fun Context.getJsonFromAssets(assetName: String): String = try {
    // Any failure returns an empty string, so callers cannot tell a missing asset from an empty
    // one.
    assets.open(assetName).bufferedReader().use { it.readText() }
} catch (e: Exception) {
    e.printStackTrace()
    ""
}

/**
 * 获取asset目录下的文件字节流
 *
 * @param assetName 文件名称
 * @return 文件字节内容
 */
fun Context.getByteFromAssets(assetName: String): ByteArray = try {
    assets.open(assetName).use { input ->
        ByteArrayOutputStream().use { output ->
            val buffer = ByteArray(1024)
            var read: Int
            // The also block stores the count before the comparison, so a 2500-byte asset reads
            // 1024, 1024 and 452 bytes, then stops on -1.
            while (input.read(buffer).also { read = it } != -1) {
                output.write(buffer, 0, read)
            }
            output.toByteArray()
        }
    }
} catch (e: IOException) {
    e.printStackTrace()
    // Only IOException is caught here, and it yields an empty array.
    byteArrayOf()
}
