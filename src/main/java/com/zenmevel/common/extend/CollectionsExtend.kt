/*
 * Null-tolerant list helpers. The size checks run block only on a non-null, non-empty list that
 * passes their size test, and they return the receiver for chaining. contact appends a list, and
 * length treats null as 0.
 */
@file:JvmName("CollectionsExtend")

package com.zenmevel.common.extend

fun<T,C:List<T>> C?.notEmpty(block:(C?.()->Unit)) :C? {
    this?.run {
        if (isNotEmpty()) block()
    }
    return this
}

fun<T,C:List<T>> C?.condition(size:Int,block:(C?.()->Unit)):C? {
    this?.run {
        if (isNotEmpty() && this.size==size) block()
    }
    return this
}

fun<T,C:List<T>> C?.lessThan(size:Int,block:(C?.()->Unit)):C? {
    this?.run {
        if (isNotEmpty() && this.size < size) block()
    }
    return this
}

fun<T,C:List<T>> C?.greaterThan(size:Int,block:(C?.()->Unit)):C? {
    this?.run {
        if (isNotEmpty() && this.size > size) block()
    }
    return this
}

fun <T> MutableList<in T>.plusAssign(elements: List<T>) {
    contact(elements)
}

fun <T> MutableList<in T>.contact(elements: List<T>?): List<T>? {
    return elements?.apply {
        // Inside apply, addAll resolves to the receiver list, so elements is appended to it and
        // then returned.
        if (isNotEmpty()) addAll(this)
    }
}

fun <T> List<T>?.length(): Int = this?.size ?: 0

fun <T> MutableList<T>?.swap(from: Int, to: Int) {
    if (null == this || this.isEmpty()) return
    val temp = this[from]
    this[from] = this[to]
    this[to] = temp
}
