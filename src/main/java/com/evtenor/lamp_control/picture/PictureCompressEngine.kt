/*
 * Compresses the picked images with Luban and reports each result to the selector's callback,
 * keyed by the source path. Files below the ignoreBy threshold are left to Luban's own handling.
 * Outputs get a generated name with the CMP_ prefix and the source's extension. A failure is
 * printed and reported with a null path.
 */
package com.evtenor.lamp_control.picture

import android.content.Context
import android.net.Uri

import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.utils.DateUtils

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/* Picture 图片压缩引擎，默认使用 Luban */
class PictureCompressEngine : CompressFileEngine {
    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        // 自定义压缩筛选列表
        Luban.with(context)
            .load(source)
            .ignoreBy(100)
            .setRenameListener {
                val indexOf = it.lastIndexOf(".")
                // The original extension is kept, so photo.png gives .png; a name without a dot
                // falls back to .jpg.
                val postfix = if (indexOf != -1) it.substring(indexOf) else ".jpg"
                DateUtils.getCreateFileName("CMP_") + postfix
            }
            .filter {
                // 只筛选需要进行压缩的图片，不压缩 Gif 图片
                when {
                    // Local image URLs are compressed; otherwise GIFs are skipped and everything
                    // else, including remote URLs, is passed on.
                    PictureMimeType.isUrlHasImage(it) && !PictureMimeType.isHasHttp(it) -> true
                    PictureMimeType.isUrlHasGif(it) -> false
                    else -> true
                }
            }
            .setCompressListener(object : OnNewCompressListener {
                override fun onStart() {}
                override fun onSuccess(source: String, compressFile: File) {
                    call?.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable?) {
                    e?.printStackTrace()
                    call?.onCallback(source, null)
                }
            }).launch()
    }
}
