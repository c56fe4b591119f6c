/*
 * Copies plain text to the system clipboard or empties it, and clearClip returns the
 * ClipboardManager it used.
 */
@file:JvmName("ClipboardUtil")

package com.zenmevel.common.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Build

fun Context.copyStringToClip(content: String, label: CharSequence = "") {
    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    cm.setPrimaryClip(ClipData.newPlainText(label, content))
}

fun Context.clearClip(): ClipboardManager {
    val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        cm.clearPrimaryClip()
    } else {
        // Before Android P there is no clearPrimaryClip, so an empty plain-text clip overwrites
        // the current one.
        cm.setPrimaryClip(ClipData.newPlainText(null, null))
    }
    return cm
}
