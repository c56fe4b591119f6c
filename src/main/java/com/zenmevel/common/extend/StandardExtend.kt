/*
 * Boolean helpers that run one of two lambdas or pick one of two values by a condition; the inline
 * forms evaluate only the chosen lambda, while conditionIf takes both values already evaluated.
 */
@file:JvmName("StandardExtend")

package com.zenmevel.common.extend

/**
 * Runs block only when the receiver is true and returns the receiver unchanged, so calls can
 * chain, e.g. flag.condition { a() }.conditionFalse { b() }.
 */
inline fun Boolean.condition(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

inline fun Boolean.conditionFalse(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}

inline fun Boolean.conditionElse(actionTrue: () -> Unit, actionFalse: () -> Unit): Boolean {
    if (this) actionTrue() else actionFalse()
    return this
}

inline fun <T> Boolean.conditionElseValue(actionTrue: () -> T, actionFalse: () -> T): T {
    return if (this) actionTrue() else actionFalse()
}


inline fun condition(
    predicate: () -> Boolean,
    actionTrue: () -> Unit,
    actionFalse: () -> Unit = {}
) {
    if (predicate()) actionTrue() else actionFalse()
}

inline fun <T> conditionValue(
    predicate: () -> Boolean,
    actionTrue: () -> T,
    actionFalse: () -> T
): T {
    return if (predicate()) actionTrue() else actionFalse()
}

/** 等同于三目运算, 简单的条件返回 */
fun <T> conditionIf(express: Boolean, valueT: T, valueF: T): T {
    // Both arguments are evaluated before the call, so unlike conditionValue a costly or
    // side-effecting value runs either way.
    return if (express) valueT else valueF
}

/** 等同于三目运算, 扩展写法: express.conditionIf(valueT, valueF) */
@JvmName("conditionIfExt")
fun <T> Boolean.conditionIf(valueT: T, valueF: T): T = conditionIf(this, valueT, valueF)
