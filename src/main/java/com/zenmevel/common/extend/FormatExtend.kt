/*
 * Turns numbers and numeric strings into display text: fixed or optional two-decimal values, whole
 * numbers, thousands-grouped numbers, metre or kilometre distances and an hours:minutes:seconds
 * clock. Each call builds its own DecimalFormat, so no state is shared between calls.
 */
@file:JvmName("FormatExtend")

package com.zenmevel.common.extend

import java.text.DecimalFormat

/** 保留两位小数 */
fun <T : Number> T?.formatDecimal(): String {
    if (this == null) return "0.00"
    return DecimalFormat("########0.00").format(this)
}

/** 保留两位小数(小数位有数值才保留) */
fun <T : Number> T?.formatDecimalWhenHave(): String {
    if (this == null) return "0.00"
    return DecimalFormat("########0.##").format(this)
}

/** 保留两位小数 */
fun String?.formatDecimal(): String {
    if (isNullOrEmpty()) return "0.00"
    // An unparsable string such as "abc" parses to null and is formatted as 0.0, giving "0.00".
    return DecimalFormat("########0.00").format(if (!isNullOrEmpty()) this?.toDoubleOrNull() ?: 0.0 else 0.0)
}

/** 保留两位小数(小数位有数值才保留) */
fun String?.formatDecimalWhenHave(): String {
    // Unlike the Number overload, null or empty input returns "0" here, not "0.00".
    if (isNullOrEmpty()) return "0"
    return DecimalFormat("########0.##").format(if (!isNullOrEmpty()) this?.toDoubleOrNull() ?: 0.0 else 0.0)
}

/** 取整 */
fun String?.formatInteger(): String {
    if (isNullOrEmpty()) return "0"
    return DecimalFormat("########0").format(if (!isNullOrEmpty()) this?.toDoubleOrNull() ?: 0.0 else 0.0)
}

/** 格式化数字 */
fun String?.formatNumber(): String {
    return if (!isNullOrEmpty()) {
        // A dot selects the two-decimal grouped pattern, so "1234.5" gives "1,234.50" while "1234"
        // gives "1,234".
        if (this.contains(".")) {
            DecimalFormat("###,##0.00").format(this.toDouble())
        } else {
            DecimalFormat("###,###,###").format(this.toDouble())
        }
    } else ""
}

fun Float.formatDistance(): String {
    val distance = toDouble()
    return when {
        distance == 0.0 -> {
            "0m"
        }
        // Values below 1000 stay in metres; from 1000 up they are divided by 1000, so 1534 gives
        // "1.53km".
        distance < 1000 -> {
            "${DecimalFormat("0.##").format(distance)}m"
        }
        else -> {
            "${DecimalFormat("0.##").format(distance / 1000)}km"
        }
    }
}

fun String?.formatDistance(): String {
    val distance = if (!isNullOrEmpty()) this?.toDoubleOrNull() ?: 0.0 else 0.0
    return when {
        distance == 0.0 -> {
            "0m"
        }
        distance < 1000 -> {
            "${DecimalFormat("0.##").format(distance)}m"
        }
        else -> {
            "${DecimalFormat("0.##").format(distance / 1000)}km"
        }
    }
}

fun Int.formatTimeHMS(): String {
    // Hours are not capped at 24, so 90061 seconds gives "25:01:01".
    val h = (this / 3600)
    val m = (this % 3600) / 60
    val s = (this % 60)
    return String.format("%02d:%02d:%02d", h, m, s)
}
