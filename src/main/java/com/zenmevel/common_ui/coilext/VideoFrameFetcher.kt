/*
 * Turns a video Uri into a still image for Coil. MediaMetadataRetriever reads a frame near the
 * start, the frame is encoded to PNG in memory, and the bytes are returned as a SourceResult, so
 * Coil's normal decoding and transformations still apply. A new retriever is created for each
 * fetch and released before fetch returns or throws.
 */
package com.zenmevel.common_ui.coilext

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.net.toUri
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import java.io.ByteArrayOutputStream
import kotlin.text.substringAfterLast
import okio.buffer
import okio.source

/**
 * 自定义 Fetcher，用于从视频 URL 中提取帧并生成缩略图
 */
class VideoFrameFetcher(
    private val data: String,
    private val options: Options
) : Fetcher {

    private val extensions = setOf("mp4", "mov", "avi", "mkv", "flv", "webm", "3gp")

    override suspend fun fetch(): FetchResult {
        val uri = data.toUri()

        // 检查 URL 是否以支持的视频扩展名结尾
        if (uri.lastPathSegment?.substringAfterLast(".", "")?.lowercase() !in extensions) {
            // This is thrown before the try block, so it reaches the caller unwrapped, unlike
            // failures raised inside the try.
            throw IllegalArgumentException("URL is not a video file: $data")
        }

        // 使用 MediaMetadataRetriever 从视频 URL 提取帧
        val retriever = MediaMetadataRetriever()
        try {
            // Remote URIs use the URL-and-headers form; the context-and-Uri form handles local URIs.
            if (uri.scheme?.lowercase() == "http" || uri.scheme?.lowercase() == "https") {
                // Remote sources use the URL form with an empty header map, so no extra request
                // headers are sent.
                retriever.setDataSource(data, HashMap<String, String>())
            } else {
                retriever.setDataSource(options.context, uri)
            }
            // 提取第一帧（时间为 0 微秒）
            val bitmap = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                ?: throw IllegalStateException("Failed to extract video frame from: $data")

            // 将 Bitmap 转换为 PNG 字节数组
            val outputStream = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect; the frame is held in
            // memory both as the Bitmap and as the encoded bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            val bytes = outputStream.toByteArray()

            // 创建图像源
            val source = bytes.inputStream()
                .source()
                .buffer()
                .let { ImageSource(it, options.context) }

            // 返回 SourceResult
            return SourceResult(
                source = source,
                mimeType = "image/png",
                dataSource = getDataSourceByUri(uri)
            )
        } catch (e: Exception) {
            // Every failure inside the try, including a frame that came back null, surfaces as a
            // RuntimeException that carries the original cause.
            throw RuntimeException("Failed to load video frame", e)
        } finally {
            // Release runs after the bytes have been copied out, so the returned source no longer
            // needs the retriever.
            retriever.release()
        }
    }

    private fun getDataSourceByUri(uri: Uri): DataSource {
        // A null or unrecognised scheme falls back to DISK, the same result as file and content.
        return when (uri.scheme?.lowercase()) {
            "http", "https" -> DataSource.NETWORK
            "file", "content" -> DataSource.DISK
            else -> DataSource.DISK
        }
    }

}
