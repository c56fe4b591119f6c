/*
 * Checks phone-number and email strings against fixed patterns and masks the middle digits of a
 * valid phone number; null input never matches.
 */
package com.zenmevel.common.helper

/**
 * 正则工具类
 */
object RegexHelper {

    // 手机号
    private const val REGEX_MOBILE = "^1[3-9]\\d{9}$"

    // 邮箱
    private const val REGEX_EMAIL = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"

    /**
     * 是否为手机号
     */
    fun isMobile(input: String?): Boolean = matchRegex(input, REGEX_MOBILE)

    /**
     * 是否为邮箱
     */
    fun isEmail(input: String?): Boolean = matchRegex(input, REGEX_EMAIL)

    /**
     * 手机号脱敏 138****1234, 非手机号原样返回
     */
    fun desensitizePhone(phone: String?): String =
        if (isMobile(phone)) phone!!.replaceRange(3, 7, "****") else phone.orEmpty()

    /**
     * 是否匹配正则, null不匹配
     */
    fun matchRegex(input: CharSequence?, regex: String): Boolean = input != null && Regex(regex).matches(input)

    /**
     * The extension compiles to the same JVM signature as matchRegex(CharSequence?, String), so it
     * needs a different JVM name.
     */
    @JvmName("matchRegexExt")
    fun CharSequence?.matchRegex(regex: String): Boolean = matchRegex(this, regex)
}
