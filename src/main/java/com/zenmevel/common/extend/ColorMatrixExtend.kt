/*
 * Builds Android colour matrix filters and applies them to ImageView drawables or standalone
 * drawables, or bakes them into a new bitmap. It also offers a per-pixel channel transform. The
 * HSB functions compose one matrix in a fixed order: hue rotation, then saturation, then scale.
 * Each stage is skipped when its argument is out of range. Drawables are mutated before their
 * filter is set, so other drawables loaded from the same resource are not recoloured.
 */
@file:JvmName("ColorMatrixExtend")

package com.zenmevel.common.extend

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * All three colour rows use the same weights, so R, G and B come out equal; pure red (255,0,0)
 * becomes about (79,79,79).
 */
val fadeMatrix = floatArrayOf( //降低饱和度,色调；将图片变成灰白色
    0.3086f, 0.6094f, 0.0820f, 0f, 0f,
    0.3086f, 0.6094f, 0.0820f, 0f, 0f,
    0.3086f, 0.6094f, 0.0820f, 0f, 0f,
    0f, 0f, 0f, 1f, 0f
)

/**
 * Each colour channel becomes 255 minus itself (200 becomes 55), while alpha passes through
 * unchanged.
 */
val reverMatrix = floatArrayOf(
    //反转色
    -1.0f, 0.0f, 0.0f, 0.0f, 255f,
    0.0f, -1.0f, 0.0f, 0.0f, 255f,
    0.0f, 0.0f, -1.0f, 0.0f, 255f,
    0.0f, 0.0f, 0.0f, 1.0f, 0.0f
)

fun ImageView.setMatrixResource(@DrawableRes resourceId: Int, matrix: FloatArray) {
    // ColorMatrix expects a 4x5 array; any other size throws IllegalArgumentException before the
    // image is touched.
    require(matrix.size == 20) { "the length of matrix must be 20!" }

    //获取原始图片
    val drawable = context.getDrawableEx(resourceId)
    drawable.mutate()
    drawable.colorFilter = ColorMatrixColorFilter(ColorMatrix(matrix))
    setImageDrawable(drawable)
}

fun ImageView.setMatrixDrawable(drawable: Drawable, matrix: FloatArray) {
    require(matrix.size == 20) { "the length of matrix must be 20!" }

    // The filter is set on the caller's own drawable object, so it stays applied wherever that
    // instance is used.
    drawable.mutate()
    drawable.colorFilter = ColorMatrixColorFilter(ColorMatrix(matrix))
    setImageDrawable(drawable)
}


fun ImageView.setHSBResource(
    @DrawableRes resourceId: Int,
    alpha: Float = 1f,
    hue: Float = -1f,
    saturation: Float = 1f,
    brightness: Float = 1f
) {
    //获取原始图片
    val drawable = context.getDrawableEx(resourceId)
    drawable.mutate()

    val matrix = ColorMatrix()
    // The range is inclusive, and the default hue of -1 skips rotation entirely.
    if (hue in 0f..360f) {
        matrix.postConcat(ColorMatrix().apply {
            setRotate(0, hue)
            setRotate(1, hue)
            setRotate(2, hue)
        })
    }

    // Values above 1 are ignored rather than oversaturating; the default of 1 is an identity
    // matrix.
    if (saturation in 0f..1f) matrix.postConcat(ColorMatrix().apply {
        setSaturation(saturation)
    })

    // Alpha scaling lives only in this stage, so a negative brightness also discards the alpha
    // argument; brightness 0.5 turns a channel of 200 into 100.
    if (brightness >= 0f) matrix.postConcat(ColorMatrix().apply {
        setScale(
            brightness,
            brightness,
            brightness,
            if (alpha >= 0f) alpha else 1f
        )
    })

    drawable.colorFilter = ColorMatrixColorFilter(matrix)
    setImageDrawable(drawable)
}

fun ImageView.setHSBDrawable(
    drawable: Drawable,
    alpha: Float = 1f,
    hue: Float = -1f,
    saturation: Float = 1f,
    brightness: Float = 1f
) {
    drawable.mutate()

    val matrix = ColorMatrix()
    if (hue in 0f..360f) {
        matrix.postConcat(ColorMatrix().apply {
            setRotate(0, hue)
            setRotate(1, hue)
            setRotate(2, hue)
        })
    }

    if (saturation in 0f..1f) matrix.postConcat(ColorMatrix().apply {
        setSaturation(saturation)
    })

    if (brightness >= 0f) matrix.postConcat(ColorMatrix().apply {
        setScale(
            brightness,
            brightness,
            brightness,
            if (alpha >= 0f) alpha else 1f
        )
    })

    drawable.colorFilter = ColorMatrixColorFilter(matrix)
    setImageDrawable(drawable)
}

fun Bitmap.toHSB(
    alpha: Float = 1f,
    hue: Float = -1f,
    saturation: Float = 1f,
    brightness: Float = 1f
): Bitmap {
    // The result is a fresh ARGB_8888 bitmap of the same size; the receiver is only read.
    val bmpTemp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888) // 创建一个新的bitmap
    val canvas = Canvas(bmpTemp) // 将bitmap绑定到canvas

    val paint = Paint(Paint.ANTI_ALIAS_FLAG) // 抗锯齿

    val matrix = ColorMatrix()
    if (hue in 0f..360f) {
        matrix.postConcat(ColorMatrix().apply {
            setRotate(0, hue)
            setRotate(1, hue)
            setRotate(2, hue)
        })
    }

    if (saturation in 0f..1f) matrix.postConcat(ColorMatrix().apply {
        setSaturation(saturation)
    })

    if (brightness >= 0f) matrix.postConcat(ColorMatrix().apply {
        setScale(
            brightness,
            brightness,
            brightness,
            if (alpha >= 0f) alpha else 1f
        )
    })

    paint.colorFilter =
        ColorMatrixColorFilter(matrix) // 将颜色矩阵应用到画笔上去
    // The source is drawn at the origin through the filtered paint, so the matrix is baked into
    // bmpTemp's pixels.
    canvas.drawBitmap(this, 0f, 0f, paint)
    return bmpTemp
}

fun Drawable.toHSBDrawable(
    alpha: Float = 1f,
    hue: Float = -1f,
    saturation: Float = 1f,
    brightness: Float = 1f
): Drawable {
    // The receiver itself is filtered and returned, not a copy.
    this.mutate()

    val matrix = ColorMatrix()
    if (hue in 0f..360f) {
        matrix.postConcat(ColorMatrix().apply {
            setRotate(0, hue)
            setRotate(1, hue)
            setRotate(2, hue)
        })
    }

    if (saturation in 0f..1f) matrix.postConcat(ColorMatrix().apply {
        setSaturation(saturation)
    })

    if (brightness >= 0f) matrix.postConcat(ColorMatrix().apply {
        setScale(
            brightness,
            brightness,
            brightness,
            if (alpha >= 0f) alpha else 1f
        )
    })

    this.colorFilter = ColorMatrixColorFilter(matrix)
    return this
}

/**
 * Each callback receives the pixel's original channels, its index and the whole unmodified input
 * array, so it can read neighbours such as i±1 or i±width; results are clamped and alpha is kept.
 */
fun Bitmap.toImageEffect(
    rAction: (r: Int, g: Int, b: Int, position: Int, pixels: IntArray) -> Int,
    gAction: (r: Int, g: Int, b: Int, position: Int, pixels: IntArray) -> Int,
    bAction: (r: Int, g: Int, b: Int, position: Int, pixels: IntArray) -> Int
): Bitmap {
    val bmpReturn = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

    val iPixels = IntArray(width * height)
    val oPixels = IntArray(width * height)

    //获得像素
    getPixels(iPixels, 0, width, 0, 0, width, height)
    var p = 0 // 待处理的像素
    var i = 0 // 索引
    while (i < iPixels.size) {
        p = iPixels[i]
        // For the packed value 0x80FF4010 this yields a=128, r=255, g=64, b=16.
        val r = p shr 16 and 0xFF
        val g = p shr 8 and 0xFF
        val b = p shr 0 and 0xFF
        val a = p shr 24 and 0xFF
        val r1 = rAction(r, g, b, i, iPixels).run {
            // Out-of-range callback results are clamped: 300 becomes 255 and -5 becomes 0.
            if (this < 0) 0 else if (this > 255) 255 else this
        }
        val g1 = gAction(r, g, b, i, iPixels).run {
            if (this < 0) 0 else if (this > 255) 255 else this
        }
        val b1 = bAction(r, g, b, i, iPixels).run {
            if (this < 0) 0 else if (this > 255) 255 else this
        }
        oPixels[i] = Color.argb(a, r1, g1, b1)
        ++i
    }
    bmpReturn.setPixels(oPixels, 0, width, 0, 0, width, height)

    return bmpReturn
}
