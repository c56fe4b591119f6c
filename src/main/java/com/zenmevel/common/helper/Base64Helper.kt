/*
 * Encodes a Bitmap as PNG bytes in Base64 and decodes such a string back, using DEFAULT flags both
 * ways so the two match.
 */
package com.zenmevel.common.helper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import com.zenmevel.common.extend.base64ToArray
import com.zenmevel.common.extend.toBase64

import java.io.ByteArrayOutputStream

/**
 * PNG is lossless, so compress ignores the quality value.
 */
fun Bitmap.toBase64Str(quality: Int = 80): String {
    ByteArrayOutputStream().use { bos ->
        compress(Bitmap.CompressFormat.PNG, quality, bos)
        return bos.toByteArray().toBase64(Base64.DEFAULT)
    }
}

fun String.base64ToBitmap(): Bitmap {
    val bytes = base64ToArray(Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}
