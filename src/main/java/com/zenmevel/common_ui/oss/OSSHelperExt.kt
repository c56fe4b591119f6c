/*
 * Appends an OSS image-resize query to links containing aliyuncs.com; other links pass through
 * unchanged, and null or empty input yields an empty string.
 */
package com.zenmevel.common_ui.oss

/**
 * 描述: oss 图片缩放处理
 **/

fun String?.scaleImage(width: Int = 200, height: Int = 200): String {
    if (!isNullOrEmpty()) {
        return if (contains("aliyuncs.com")) {
            return "${this}?x-oss-process=image/resize,m_lfit,h_${height},w_${width}"
        } else this
    }
    return ""
}

/**
 * 以宽或者高中小的为依据，将较大的压缩至指定像素
 */
fun String?.scaleMImage(pxSize: Int = 200): String {
    if (!isNullOrEmpty()) {
        return if (contains("aliyuncs.com")) {
            // m_mfit with equal sides makes the shorter edge pxSize.
            return "${this}?x-oss-process=image/resize,m_mfit,h_${pxSize},w_${pxSize}"
        } else this
    }
    return ""
}
