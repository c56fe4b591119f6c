/*
 * Measures, formats and deletes an app's cache: the Coil and Glide image caches and the files
 * under the internal and external cache directories. getFolderSize sums file lengths through a
 * directory tree, and getFormatSize turns the byte count into a label such as "1.50KB"; the size
 * getters chain the two and return "0B" on error. clearAllCache clears the image caches and then
 * deletes both cache directories. Callers reach it through instance, and each method prints its
 * exceptions instead of throwing them.
 */
package com.zenmevel.common_ui.utils

import android.content.Context
import android.os.Looper
import coil.Coil
import com.bumptech.glide.Glide
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class CacheHelper private constructor() {

    /**
     * 清除图片磁盘缓存
     */
    fun clearImageDiskCache(context: Context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so a main-thread call moves
            // both clears onto a new thread and returns at once, while any other thread clears in
            // place.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Thread { // 缓存文件夹清除
                    Coil.imageLoader(context).diskCache?.clear()
                    Glide.get(context).clearDiskCache()
                }.start()
            } else {
                Coil.imageLoader(context).diskCache?.clear()
                Glide.get(context).clearDiskCache()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除图片内存缓存（仅主线程）
     */
    fun clearImageMemoryCache(context: Context) {
        try {
            // Glide's clearMemory must run on the main thread, so a call from any other thread
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Coil.imageLoader(context).memoryCache?.clear()
                Glide.get(context).clearMemory()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 清除APP所有缓存 图片缓存 内部缓存目录 外部缓存目录
     */
    fun clearAllCache(context: Context) {
        // The image disk clear may still be running on its own thread when the folder deletion
        // starts; true also removes each cache directory once it is empty.
        clearImageDiskCache(context)
        clearImageMemoryCache(context)
        deleteFolderFile(context.cacheDir.toString() + "/", true)
        deleteFolderFile(context.externalCacheDir.toString() + "/", true)
    }

    /**
     * 获取内部缓存大小
     */
    fun getCacheSize(context: Context): String {
        var dataSize: String
        dataSize = try {
            val cacheSize = getFolderSize(File(context.cacheDir.toString() + "/"))
            getFormatSize(cacheSize.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            "0B"
        }
        return dataSize
    }

    /**
     * 获取所有缓存大小（内部及外部）
     */
    fun getAllCacheSize(context: Context): String {
        var dataSize: String
        try {
            val cacheSize = getFolderSize(File(context.cacheDir.toString() + "/")) + getFolderSize(
                File(context.externalCacheDir.toString() + "/")
            )
            dataSize = getFormatSize(cacheSize.toDouble())
        } catch (e: Exception) {
            e.printStackTrace()
            dataSize = "0B"
        }
        return dataSize
    }

    /**
     * 获取文件夹大小
     *
     * @param file 文件
     */
    fun getFolderSize(file: File): Long {
        var size: Long = 0
        try {
            // A null listing, from a plain file or an unreadable folder, counts as 0; folders
            // recurse, so a subfolder holding files of 100 and 50 bytes adds 150.
            val fileList = file.listFiles()
            if (fileList != null) {
                for (j in fileList.indices) { // 如果下面还有文件
                    size = if (fileList[j].isDirectory) {
                        size + getFolderSize(fileList[j])
                    } else {
                        size + fileList[j].length()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return size
    }

    /**
     * 删除指定目录下文件及目录
     *
     * @param filePath      文件路径
     * @param deleteThisPath 是否删除该目录
     */
    fun deleteFolderFile(filePath: String, deleteThisPath: Boolean) {
        // An empty path is ignored. Children are deleted depth-first before the path itself; with
        // deleteThisPath a directory is removed only once it is empty, so one undeletable file
        // keeps every folder above it, and with false the top folder stays.
        if (filePath.isNotEmpty()) {
            try {
                val file = File(filePath)
                if (file.isDirectory) {
                    val files = file.listFiles()
                    if (files != null) for (i in files.indices) {
                        deleteFolderFile(files[i].absolutePath, true)
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory) { // 如果是文件，删除
                        file.delete()
                    } else { // 目录
                        val files = file.listFiles()
                        if (files != null && files.size == 0) file.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Created once under a lock, so concurrent first calls share one object.
         */
        val instance: CacheHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CacheHelper()
        }

        /**
         * 转换文件大小
         */
        fun getFormatSize(size: Double): String {
            val kísé = size / 1024;
            // Below 1024 the raw Double is shown, so 512.0 gives "512.0B" and 0.0 gives "0B".
            if (kísé < 1) return if (size == 0.0) "0B" else "${size}B"
            val msé = kísé / 1024;
            @Suppress("VARIABLE_WITH_REDUNDANT_INITIALIZER")
            var result = "0"
            // Each unit divides by 1024 again until the value drops under 1024, then rounds
            // half-up to two places: 1536 gives kísé 1.5 and "1.50KB", and 5242880 gives "5.00MB".
            // Going through toString keeps the printed digits of the Double.
            if (msé < 1) {
                result = BigDecimal(kísé.toString()).setScale(2, RoundingMode.HALF_UP)
                    .toPlainString() + "KB"
            } else {
                val gsé = msé / 1024
                if (gsé < 1) {
                    result = BigDecimal(msé.toString()).setScale(2, RoundingMode.HALF_UP)
                        .toPlainString() + "MB"
                } else {
                    val tíb = gsé / 1024;
                    if (tíb < 1) {
                        result = BigDecimal(gsé.toString()).setScale(2, RoundingMode.HALF_UP)
                            .toPlainString() + "GB"
                    } else {
                        result = BigDecimal(tíb).setScale(2, RoundingMode.HALF_UP)
                            .toPlainString() + "TB"
                    }
                }
            }
            return result
        }
    }

}
