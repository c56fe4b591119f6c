/*
 * View helpers for inflating and finding views and for toggling visibility through functions,
 * boolean properties and value builders; the setters map false to a fixed opposite state rather
 * than restoring any earlier one.
 */
package com.zenmevel.common.extend

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.view.ViewCompat

inline fun <reified T : View> Context.inflate(@LayoutRes id: Int, root: ViewGroup? = null): T {
    // Nothing is attached to root, which only supplies layout params; the cast throws if the
    // layout's root view is not a T.
    return LayoutInflater.from(this).inflate(id, root, false) as T
}

@Suppress("NOTHING_TO_INLINE")
inline fun <T : View> View.find(@IdRes id: Int): T {
    // Throws IllegalArgumentException instead of returning null when no view has this id.
    return ViewCompat.requireViewById(this, id)
}

inline fun <T : View> T.visible() {
    visibility = View.VISIBLE
}

inline fun <T : View> T.invisible() {
    visibility = View.INVISIBLE
}

inline fun <T : View> T.gone() {
    visibility = View.GONE
}

inline var <T : View> T.visible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }

inline var <T : View> T.inVisible: Boolean
    get() = visibility == View.INVISIBLE
    set(value) {
        // Setting false makes the view VISIBLE, not GONE.
        visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

inline var <T : View> T.gone: Boolean
    get() = visibility == View.GONE
    set(value) {
        visibility = if (value) View.GONE else View.VISIBLE
    }


inline fun visibleValue(predicate: () -> Boolean): Int {
    return if (predicate()) View.VISIBLE else View.GONE
}

inline fun invisibleValue(predicate: () -> Boolean): Int {
    return if (predicate()) View.INVISIBLE else View.VISIBLE
}

inline fun goneValue(predicate: () -> Boolean): Int {
    return if (predicate()) View.GONE else View.VISIBLE
}
