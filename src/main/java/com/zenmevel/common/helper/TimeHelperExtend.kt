package com.zenmevel.common.helper

/**
 * 把GMT时间转换为相应格式
 *
 * @param sFormat 初始格式
 * @param eFormat 结束格式
 */
fun String?.toFormatString(
    sFormat: String = "yyyy-MM-dd'T'HH:mm:ss",
    eFormat: String = "yyyy-MM-dd HH:mm:ss"
): String {
    if (isNullOrEmpty()) return ""
    val mAppointTime = TimeHelper.getInstance().stringToLong(sFormat, this)
    // This throws if formatGMTUnixTime returns null.
    return TimeHelper.formatGMTUnixTime(mAppointTime, eFormat)!!
}

/**
 * 时间格式转换
 *
 * @param sFormat  初始格式
 * @param eFormat 结束格式
 */
fun String?.toFormat(
    sFormat: String = "yyyy-MM-dd HH:mm:ss",
    eFormat: String = "yyyy-MM-dd"
): String {
    if (isNullOrEmpty()) return ""
    return TimeHelper.getInstance().stringToString(sFormat, eFormat, this)
}

/**
 * 获取指定格式时间 毫秒数格式为10位 不包含接下来七位(若毫秒数包含好几位默认不做处理)
 *
 * @param format 格式
 */
fun Long?.getTimeString(format: String = "yyyy-MM-dd HH:mm:ss"): String {
    // A null value gives an empty string, not a formatted zero time.
    return if (this == null) ""
    else TimeHelper.getInstance().getSecondFormatedDateTime(format, this)
}

/**
 * 获取指定格式时间 毫秒数格式为10位 不包含接下来七位(若毫秒数包含好几位默认不做处理)
 *
 * @param format 格式
 */
fun String?.getTimeString(format: String = "yyyy-MM-dd HH:mm:ss"): String {
    return when {
        // A non-numeric string is not returned empty. It is formatted as time 0.
        isNullOrEmpty() -> ""
        else -> TimeHelper.getInstance().getSecondFormatedDateTime(
            format, toLongOrNull() ?: 0
        )
    }
}

/**
 * 判断源时间是否比目标时间早
 *
 * @param end 结束时间
 * @param format 格式 默认 yyyy-MM-dd
 */
fun String?.isBefore(end: String, format: String = "yyyy-MM-dd"): Boolean {
    // A null or empty start or an empty end gives false, the same answer as "not before".
    if (isNullOrEmpty() || end.isEmpty()) return false
    return TimeHelper.getInstance().isBefore(this, end, format)
}
