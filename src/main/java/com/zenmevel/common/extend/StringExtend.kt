@file:JvmName("StringExtend")

package com.zenmevel.common.extend

/**
 * Null or empty returns "" without calling block, so the result is widened to CharSequence.
 */
inline fun <C : CharSequence, R : C> C?.ifNotEmpty(block: (C) -> R): CharSequence {
    return if (this.isNullOrEmpty()) "" else block(this)
}

inline fun <C : CharSequence> C?.notEmpty(block: (C) -> Unit): C? {
    if (!this.isNullOrEmpty()) {
        block(this)
    }

    return this
}

/**
 * Null or empty falls back to default, e.g. "".orEmpty("-") gives "-".
 */
fun <C : CharSequence> C?.orEmpty(default: String = ""): String = if (isNullOrEmpty()) {
    default
} else {
    this.toString()
}
