/*
 * Gives Coil a VideoFrameFetcher for any Uri whose last path segment ends in a listed video
 * extension; for other Uris it returns null, which lets the loader try its other fetchers.
 */
package com.zenmevel.common_ui.coilext

import android.net.Uri
import coil.ImageLoader
import coil.fetch.Fetcher
import coil.request.Options
import kotlin.text.substringAfterLast

/**
 * 视频缩略图加载工厂类
 */
class VideoFactory : Fetcher.Factory<Uri> {

    private val extensions = setOf("mp4", "mov", "avi", "mkv", "flv", "webm", "3gp")

    /**
     * The extension is the text after the last dot, lowercased, so "clip.MP4" matches, while a
     * segment with no dot yields an empty string and does not.
     */
    override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
        // 检查 URL 是否以支持的视频扩展名结尾
        return if (data.lastPathSegment?.substringAfterLast(".", "")?.lowercase() in extensions) {
            VideoFrameFetcher(data.toString(), options)
        } else {
            // 返回 null 表示无法处理该 URL
            null
        }
    }
}
