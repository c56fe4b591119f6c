/*
 * Reads a TextView's text as numbers or normalized strings, with missing or unparsable text
 * falling back to zero or an empty string, and wraps text appearance and HTML parsing across API
 * levels.
 */
@file:JvmName("TextViewExtend")

package com.zenmevel.common.extend

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import java.util.Locale

inline val <T : TextView> T.textInt: Int
    get() {
        val str = text.toString()
        // Non-numeric text such as "12a", or a value beyond Int range, yields 0 instead of
        // throwing.
        return if (str.isNotEmpty()) str.toIntOrNull() ?: 0 else 0
    }

inline val <T : TextView> T.textLong: Long
    get() {
        val str = text.toString()
        return if (str.isNotEmpty()) str.toLongOrNull() ?: 0L else 0L
    }

inline val <T : TextView> T.textFloat: Float
    get() {
        val str = text.toString()
        return if (str.isNotEmpty()) str.toFloatOrNull() ?: 0F else 0F
    }

inline val <T : TextView> T.textDouble: Double
    get() {
        val str = text.toString()
        return if (str.isNotEmpty()) str.toDoubleOrNull() ?: 0.0 else 0.0
    }

inline val <T : TextView> T.content: String
    get() = text.toString().orEmpty()

inline val <T : TextView> T.textTrim: String
    get() {
        val str = text
        return if (!str.isNullOrEmpty()) str.trim().toString() else ""
    }

inline val <T : TextView> T.textTrimStart: String
    get() {
        val str = text
        return if (!str.isNullOrEmpty()) str.trimStart().toString() else ""
    }

inline val <T : TextView> T.textTrimEnd: String
    get() {
        val str = text
        return if (!str.isNullOrEmpty()) str.trimEnd().toString() else ""
    }

inline val <T : TextView> T.textTrimAll: String
    get() {
        val str = text
        // Removes every whitespace character, inner ones included, e.g. " a b " becomes "ab"; the
        // Regex is built anew on each read.
        return if (!str.isNullOrEmpty()) "\\s".toRegex().replace(str, "") else ""
    }

inline val <T : TextView> T.textTrimToUpper: String
    get() {
        val str = text
        // Trims, then upper-cases with the device's default locale, so results can differ between
        // locales.
        return if (!str.isNullOrEmpty()) (if (!str.isNullOrEmpty()) str.trim().toString() else "").uppercase(
            Locale.getDefault()
        ) else ""
    }

inline val <T : TextView> T.textToUpper: String
    get() {
        return text.toString().orEmpty().uppercase(Locale.getDefault())
    }

inline val <T : TextView> T.textToLower: String
    get() {
        return text.toString().orEmpty().lowercase(Locale.getDefault())
    }

/**
 * toString never yields null here, so default is returned only when the text is empty.
 */
inline fun <T : TextView> T.textOrEmpty(default: String = ""): String {
    val str = text.toString().orEmpty()
    return str.orEmpty(default)
}

fun <T : TextView> T.textAppearance(resId: Int) {
    TextViewCompat.setTextAppearance(this, resId)
}

fun fromHtmlEx(source: String): Spanned {
    // FROM_HTML_MODE_LEGACY on API 24+ keeps block elements separated the same way as the older
    // single-argument overload used below.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(source)
    }
}
