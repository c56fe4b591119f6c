/*
 * Gives an app one place to query storage, to create, read, write, copy, move, list, search and
 * delete files, and to save bytes into the public Downloads folder. Most operations come as a path
 * overload that wraps the path in a File and calls the File overload, where the checks and work
 * are done. Failures are mostly reported through false or null after the exception is printed, but
 * the Downloads save path rethrows as RuntimeException. Higher-level calls are built on lower
 * ones: copy and move go through createOrExistsDir, writeFileFromIS and deleteFile, and the
 * directory versions recurse into themselves. The object keeps no state of its own between calls.
 */
package com.zenmevel.common.helper

import android.Manifest
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.FilenameFilter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @desc 文件帮助类
 */

object FileHelper {

    /**
     * 检查SD卡是否存在
     *
     * @return 是否存在
     */
    fun getHasSdcard(): Boolean {
        // Only the exact MEDIA_MOUNTED state counts, so a read-only mount
        // (MEDIA_MOUNTED_READ_ONLY) also makes this return false.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    /**
     * 获取 SD 卡的 完整 空间大小
     *
     * @return SD卡大小
     */
    val sdCardTotalSize: Long
    get() {
        // -1 marks unavailable storage, so callers can tell it apart from a real size of 0.
        if (!getHasSdcard()) {
            return -1
        }
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val blockSize: Long = stat.blockSizeLong
        val totalBlocks: Long = stat.blockCountLong
        // The total is block size times block count; for example 4096-byte blocks times 1,000,000
        // blocks gives 4,096,000,000 bytes. Both are Long, so the product does not wrap for real
        // volume sizes.
        return blockSize * totalBlocks
    }

    /**
     * 获取 SD 卡的 剩余 空间大小
     *
     * @return SD卡可用空间大小
     */
    val sdCardAvailableSize: Long
    get() {
        if (!getHasSdcard()) {
            return -1
        }
        val stat = StatFs(Environment.getExternalStorageDirectory().path)
        val blockSize: Long = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // Uses the blocks available to the app, not the free count, so the result is never above
        // sdCardTotalSize for the same volume.
        return blockSize * availableBlocks
    }

    /**
     * 获取 SD卡 的 完整路径
     */
    val sdCardPath: String
        get() {
            // An empty string is returned when storage is not mounted, so callers must check for
            // it before appending a name.
            if (!getHasSdcard()) {
                return ""
            }
            val sdDir: File = Environment.getExternalStorageDirectory()

            return sdDir.absolutePath
        }

    /**
     * 获取内部存储缓存目录
     *
     * @param context 上下文
     * @param dirName 目录名称
     * @return 目录路径
     */
    fun getCacheFolder(context: Context, dirName: String = ""): String {
        // The result always ends with File.separator, so callers can append a file name directly;
        // for example dirName "img" gives "<cacheDir>/img/".
        val sb: StringBuilder = StringBuilder()
        val file = File(context.cacheDir, dirName)
        if (!file.exists()) {
            // The result of mkdirs is ignored, so the returned path can name a folder that could
            // not be created.
            file.mkdirs()
        }
        sb.append(file.absolutePath)
        sb.append(File.separator)

        return sb.toString()
    }

    /**
     * 获取内部存储文件目录
     *
     * @param context 上下文
     * @param dirName 目录名称
     * @return 目录路径
     */
    fun getFileFolder(context: Context, dirName: String = ""): String {
        // Same as getCacheFolder but rooted at the app's files directory, which is kept until the
        // app data is cleared rather than being treated as cache.
        val sb: StringBuilder = StringBuilder()
        val file = File(context.filesDir, dirName)
        if (!file.exists()) {
            file.mkdirs()
        }
        sb.append(file.absolutePath)
        sb.append(File.separator)

        return sb.toString()
    }

    /**
     * 获取外部存储缓存目录
     *
     * @param context 上下文
     * @param dirName 目录名称
     * @return 目录路径
     */
    fun getExternalCacheDir(context: Context, dirName: String = ""): String {
        // Stays empty when externalCacheDir is null, meaning external storage is not available;
        // callers must check for "" before use.
        var result = ""
        val cacheDir = context.externalCacheDir
        if (cacheDir != null) {
            val sb: StringBuilder = StringBuilder()
            val file = File(cacheDir.absolutePath, dirName)
            if (!file.exists()) {
                file.mkdirs()
            }
            sb.append(file.absolutePath)
            sb.append(File.separator)

            result = sb.toString()
        }
        return result
    }

    /**
     * 获取外部存储文件目录
     *
     * @param context 上下文
     * @param dirName 目录名称
     * @return 目录路径
     */
    fun getExternalFileDir(context: Context, dirName: String = ""): String {
        var result = ""
        // Returns "" when getExternalFilesDir gives null; otherwise the subfolder is created if
        // missing and returned with a trailing separator.
        val fileDir = context.getExternalFilesDir("")
        if (fileDir != null) {
            val sb: StringBuilder = StringBuilder()
            val file = File(fileDir.absolutePath, dirName)
            if (!file.exists()) {
                file.mkdirs()
            }
            sb.append(file.absolutePath)
            sb.append(File.separator)

            result = sb.toString()
        }
        return result
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件地址
     * @return 文件是否存在
     */
    fun isFileExists(filePath: String): Boolean {
        return isFileExists(File(filePath))
    }

    /**
     * 判断文件是否存在
     *
     * @param file 文件
     * @return 文件是否存在
     */
    fun isFileExists(file: File?): Boolean {
        // Null-tolerant check that the File overloads below rely on before touching the file.
        return file != null && file.exists()
    }

    /**
     * 判断是不是一个文件夹
     *
     * @param dirPath 文件夹路径
     * @return 文件夹是否存在
     */
    fun isDir(dirPath: String): Boolean {
        return isDir(File(dirPath))
    }

    /**
     * 判断是不是一个文件夹
     *
     * @param file 文件
     * @return 文件夹是否存在
     */
    fun isDir(file: File?): Boolean {
        var result = false
        // A null or missing file leaves result false without reaching the directory test.
        if (isFileExists(file)) {
            // isFileExists returned true only for a non-null file, so the non-null assertion holds
            // on this branch.
            if (file!!.isDirectory) {
                result = true
            } else {
                result = false
            }
        }
        return result
    }

    /**
     * 判断是不是一个文件
     *
     * @param filePath 文件路径
     * @return 文件是否存在
     */
    fun isFile(filePath: String): Boolean {
        return isFile(File(filePath))
    }

    /**
     * 判断是不是一个文件
     *
     * @param file 文件
     * @return 文件是否存在
     */
    fun isFile(file: File?): Boolean {
        var result = false
        // Null or missing input yields false; an existing directory also yields false.
        if (isFileExists(file)) {
            if (file!!.isFile) {
                result = true
            } else {
                result = false
            }
        }
        return result
    }

    /**
     * 创建文件
     *
     * @param path 路径
     * @param name 文件名
     * @return 是否成功
     */
    fun createFile(path: String, name: String): Boolean {
        // Outcomes: missing file is created; an existing directory is replaced by a file; an
        // existing regular file is left untouched and counts as success.
        try {
            val file: File = File(path, name)
            if (!file.exists()) {
                return file.createNewFile()
            } else {
                if (file.isDirectory) {
                    // delete only removes an empty directory and its result is not checked, so for
                    // a non-empty directory createNewFile then returns false.
                    file.delete()
                    return file.createNewFile()
                }

                // An existing regular file keeps its content; this returns true without truncating
                // it.
                return file.isFile
            }
        } catch (e: IOException) {
            e.printStackTrace()

            return false
        }
    }

    /**
     * 判断文件是否存在，不存在则创建
     *
     * @param filePath 文件路径
     * @return 是否成功
     */
    fun createOrExistsFile(filePath: String): Boolean {
        return createOrExistsFile(File(filePath))
    }

    /**
     * 判断文件是否存在，不存在则创建
     *
     * @param file 文件
     * @return 是否成功
     */
    fun createOrExistsFile(file: File): Boolean {
        var result = false
        // An existing path counts as success only if it is a regular file; an existing directory
        // returns false.
        if (file.exists()) {
            return file.isFile
        }
        // Parent folders are created first; a bare name such as "a.txt" has a null parentFile,
        // which createOrExistsDir turns into false.
        if (!createOrExistsDir(file.parentFile)) {
            return false
        }
        try {
            result = file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 创建文件夹
     *
     * @param path    路径
     * @param dirName 文件夹名
     * @return 是否成功
     */
    fun createDirectory(path: String, dirName: String): Boolean {
        // Mirror of createFile for folders: missing path is created with all parents, and an
        // existing non-directory is deleted before mkdirs.
        val file: File = File(path, dirName)
        if (!file.exists()) {
            return file.mkdirs()
        } else {
            if (!file.isDirectory) {
                file.delete()

                return file.mkdirs()
            }

            // An existing directory is returned as success without any change.
            return file.isDirectory
        }
    }

    /**
     * 创建文件夹，如果文件夹已经存在则直接返回true
     *
     * @param dirPath 文件夹路径
     * @return 是否成功
     */
    fun createOrExistsDir(dirPath: String): Boolean {
        return createOrExistsDir(File(dirPath))
    }

    /**
     * 创建文件夹，如果文件夹已经存在则直接返回true
     *
     * @param file 文件
     * @return 是否成功
     */
    fun createOrExistsDir(file: File?): Boolean {
        // Null returns false, an existing path is accepted only if it is a directory, and a
        // missing one is created with all parents.
        return file != null && if (file.exists()) {
            file.isDirectory
        } else {
            file.mkdirs()
        }
    }

    /**
     * 创建文件，如果文件已经存在则删除旧文件
     *
     * @param filePath 文件路径
     * @return 是否成功
     */
    fun createFileByDeleteOldFile(filePath: String): Boolean {
        return createFileByDeleteOldFile(File(filePath))
    }

    /**
     * 创建文件，如果文件已经存在则删除旧文件
     *
     * @param file 文件
     * @return 是否成功
     */
    fun createFileByDeleteOldFile(file: File?): Boolean {
        // Unlike createOrExistsFile, an existing regular file is deleted so the caller always
        // starts from an empty file.
        var result = false
        if (file == null) {
            return false
        }
        // Only a regular file is deleted here; an existing directory is kept, and createNewFile
        // below then returns false for it.
        if (file.exists() && file.isFile && !file.delete()) {
            return false
        }
        if (!createOrExistsDir(file.parentFile)) {
            return false
        }
        try {
            // createNewFile returns false if something appeared at the path after the delete; that
            // false is passed through.
            result = file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 将 字符串 写入到文件
     *
     * @param filePath 文件路径
     * @param content  写入内容
     * @param append   是否追加 true：追加文件  false：不追加文件
     * @return 是否写入成功
     */
    fun writeString2File(filePath: String, content: String, append: Boolean): Boolean {
        return writeString2File(File(filePath), content, append)
    }

    /**
     * 将 字符串 写入到文件
     *
     * @param file    文件
     * @param content 写入内容
     * @param append  是否追加 true：追加文件  false：不追加文件
     * @return 是否写入成功
     */
    fun writeString2File(file: File, content: String, append: Boolean): Boolean {
        // Creates the file and any missing parent folders first; a path that is an existing
        // directory stops here with false.
        if (!createOrExistsFile(file)) {
            return false
        }
        try {
            // FileWriter encodes with the platform default charset; append true adds at the end,
            // false truncates the file first.
            FileWriter(file, append).use { fw ->
                fw.write(content)
                // Returning inside use still closes the writer, which flushes the content before
                // the method returns.
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 将二进制数据一次性写入文件
     * @param file    文件
     * @param content 写入内容
     */
    fun writeByteArray2File(file: File, content: ByteArray): Boolean {
        try {
            // writeBytes creates or truncates the file and writes everything at once; parent
            // folders are not created, so a missing parent fails into the catch and returns false.
            file.writeBytes(content)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * 将二进制数据一次性写入文件末尾（支持追加）
     * @param file      文件
     * @param content   写入内容
     * @param append    是否追加数据
     * @param bufferSize 缓冲区大小
     */
    fun writeByteArray2FileWithBuffer(
        file: File,
        content: ByteArray,
        append: Boolean = false,
        bufferSize: Int = 8192
    ): Boolean {
        try {
            // With append false the file is truncated on open; with append true the existing bytes
            // are kept. Closing via use flushes the buffer of bufferSize bytes.
            BufferedOutputStream(FileOutputStream(file, append), bufferSize).use { bos ->
                // 追加模式下移动到文件末尾
                if (append && file.exists()) {
                    val fos = bos as? FileOutputStream
                    fos?.channel?.position(file.length())
                }
                bos.write(content)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * 将 输入流 写入到文件
     *
     * @param filePath    文件路径
     * @param inputStream 输入流
     * @param append      是否追加 true：追加文件  false：不追加文件
     * @return 是否写入成功
     */
    fun writeFileFromIS(
        filePath: String,
        inputStream: InputStream?,
        append: Boolean
    ): Boolean {
        return writeFileFromIS(File(filePath), inputStream, append)
    }

    /**
     * 将 输入流 写入到文件
     *
     * @param file        文件
     * @param inputStream 输入流
     * @param append      是否追加 true：追加文件  false：不追加文件
     * @return 是否写入成功
     */
    fun writeFileFromIS(
        file: File?,
        inputStream: InputStream?,
        append: Boolean
    ): Boolean {
        // Either argument being null returns false without opening anything.
        if (file == null || inputStream == null) {
            return false
        }
        // Ensures parent folders and the file exist before the stream opens it; a directory at the
        // path returns false.
        if (!createOrExistsFile(file)) {
            return false
        }
        var os: OutputStream? = null
        try {
            // append false truncates the target, so copy callers always pass false to get an exact
            // copy.
            os = BufferedOutputStream(FileOutputStream(file, append))
            // Data is moved in 1024-byte chunks; read returns -1 only at end of stream, and each
            // chunk writes exactly len bytes, so a short final read is not padded.
            val data = ByteArray(1024)
            var len: Int = inputStream.read(data, 0, data.size)
            while (len != -1) {
                os.write(data, 0, len)

                len = inputStream.read(data, 0, data.size)
            }
            os.flush()

            return true
        } catch (e: IOException) {
            e.printStackTrace()

            return false
        } finally {
            // Both streams are closed in every case, including the caller's input stream, so the
            // caller must not reuse it after this call.
            closeIO(inputStream, os)
        }
    }

    /**
     * 读取文件到字符串
     *
     * @param filePath 文件路径
     * @param charsetName 编码方式
     * @return 返回文件内容
     */
    fun readFile2String(
        filePath: String, charsetName: String = "UTF-8"
    ): String? {
        return readFile2String(File(filePath), charsetName)
    }

    /**
     * 读取文件到字符串
     *
     * @param file 文件
     * @param charsetName 编码方式
     * @return 返回文件内容
     */
    fun readFile2String(file: File?, charsetName: String = "UTF-8"): String? {
        // Null or missing file gives null, which callers can tell apart from an empty file's "".
        if (file == null) {
            return null
        }
        if (!isFileExists(file)) {
            return null
        }
        var reader: BufferedReader? = null
        try {
            val sb: StringBuilder = StringBuilder()
            // An empty charset name falls back to the platform default charset; an unknown name
            // throws an IOException subclass and yields null.
            if (charsetName.isEmpty()) {
                reader = BufferedReader(InputStreamReader(FileInputStream(file)))
            } else {
                reader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(file),
                        charsetName
                    )
                )
            }
            // readLine strips each line's terminator, whether it was \n or \r\n, so the original
            // line endings are lost.
            var line: String? = reader.readLine()
            while (line != null) {
                sb.append(line)
                // Every line is rejoined with \r\n, so a file "a\nb" is returned as "a\r\nb" after
                // the trailing pair is cut below.
                sb.append("\r\n")

                line = reader.readLine()
            }
            // 要去除最后的换行符
            if (sb.isNotEmpty()) {
                // Removes the two characters of the last appended \r\n; for lines "a" and "b" the
                // buffer "a\r\nb\r\n" becomes "a\r\nb". An empty file skips this and returns "".
                sb.delete(sb.length - 2, sb.length)
            }
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()

            return null
        } finally {
            closeIO(reader)
        }
    }

    /**
     * 读取文件到列表中
     *
     * @param filePath   文件路径
     * @param charsetName 编码方式
     * @return 返回文件内容
     */
    fun readFile2List(
        filePath: String, charsetName: String?
    ): MutableList<String>? {
        return readFile2List(File(filePath), charsetName)
    }

    /**
     * 读取文件到列表中
     *
     * @param file 文件
     * @param charsetName 编码方式
     * @return 返回文件内容
     */
    fun readFile2List(
        file: File?,
        charsetName: String?
    ): MutableList<String>? {
        // Passing 0 and Int.MAX_VALUE selects every line, since line numbers start at 1 and
        // reading ends at end of file.
        return readFile2List(file, 0, Int.MAX_VALUE, charsetName)
    }

    /**
     * 读取文件到列表中
     *
     * @param filePath   文件路径
     * @param st         开始行
     * @param end        结束行
     * @param charsetName 编码方式
     * @return 返回文件内容
     */
    fun readFile2List(
        filePath: String,
        st: Int,
        end: Int,
        charsetName: String?
    ): MutableList<String>? {
        return readFile2List(File(filePath), st, end, charsetName)
    }

    /**
     * 读取文件到列表中
     *
     * @param file 文件
     * @param st 开始行
     * @param end 结束行
     * @param charsetName 编码方式
     * @return 返回文件内容
     */
    fun readFile2List(
        file: File?,
        st: Int,
        end: Int,
        charsetName: String?
    ): MutableList<String>? {
        if (file == null) {
            return null
        }
        // A start line after the end line gives null rather than an empty list.
        if (st > end) {
            return null
        }
        var reader: BufferedReader? = null
        try {
            val list: MutableList<String> = mutableListOf()
            var line: String?
            var curLine = 1
            // A null or empty charset uses FileReader, which decodes with the platform default
            // charset.
            if (charsetName != null && charsetName.isNotEmpty()) {
                reader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(file),
                        charsetName
                    )
                )
            } else {
                reader = BufferedReader(FileReader(file))
            }
            do {
                line = reader.readLine()
                if (line == null) break
                // Reading stops as soon as the line after end is reached, so the rest of a large
                // file is not read.
                if (curLine > end) break
                // Line numbers are 1-based and both bounds are inclusive; with st 2 and end 3 on
                // lines "a","b","c","d" the list is ["b","c"].
                if (st <= curLine && curLine <= end) {
                    list.add(line)
                }
                ++curLine
            } while (true)

            // A missing file raises FileNotFoundException, an IOException, so it returns null
            // instead of an empty list.
            return list
        } catch (e: IOException) {
            e.printStackTrace()

            return null
        } finally {
            closeIO(reader)
        }
    }

    /**
     * 读取文件到字节数组中
     *
     * @param filePath 文件路径
     * @return 字节数组
     */
    fun readFile2Bytes(filePath: String): ByteArray? {
        return readFile2Bytes(File(filePath))
    }

    /**
     * 读取文件到字节数组中
     *
     * @param file 文件
     * @return 字节数组
     */
    fun readFile2Bytes(file: File?): ByteArray? {
        if (file == null) {
            return null
        }
        var result:ByteArray? = null
        try {
            // Only FileNotFoundException from opening the file is caught here and turned into
            // null.
            result = StreamHelper.inputStream2Bytes(FileInputStream(file))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 复制或移动文件
     * @param srcFilePath 源文件路径
     * @param destFilePath 目标文件路径
     * @param isMove 是否移动
     * @return 是否复制或移动成功
     */
    fun copyOrMoveFile(
        srcFilePath: String, destFilePath: String, isMove: Boolean
    ): Boolean {
        return copyOrMoveFile(File(srcFilePath), File(destFilePath), isMove)
    }

    /**
     * 复制或移动文件
     * @param srcFile 源文件
     * @param destFile 目标文件
     * @param isMove 是否移动
     * @return 是否复制或移动成功
     */
    fun copyOrMoveFile(
        srcFile: File?,
        destFile: File?,
        isMove: Boolean
    ): Boolean {
        var result = false
        // A null argument, a missing source or a source that is a directory all fall through to
        // false.
        if (srcFile != null && destFile != null) {
            if (srcFile.exists() && srcFile.isFile) {
                // An existing destination file is never overwritten; the call fails instead.
                if (destFile.exists() && destFile.isFile) {
                    return false
                }
                if (!createOrExistsDir(destFile.parentFile)) {
                    return false
                }
                try {
                    // Copies with append false; writeFileFromIS also closes the FileInputStream
                    // opened here once it runs.
                    if (writeFileFromIS(destFile, FileInputStream(srcFile), false)) {
                        // Move is copy then delete; if the delete fails the copy is left in place
                        // and the result is false, so both files can exist.
                        if (isMove && !deleteFile(srcFile)) {
                            return false
                        }
                        result = true
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    /**
     * 复制或移动文件夹
     * @param srcDirPath 源文件夹路径
     * @param destDirPath 目标文件夹路径
     * @param isMove 是否移动
     * @return 是否复制或移动成功
     */
    fun copyOrMoveDir(
        srcDirPath: String,
        destDirPath: String,
        isMove: Boolean
    ): Boolean {
        return copyOrMoveDir(File(srcDirPath), File(destDirPath), isMove)
    }

    /**
     * 复制或移动文件夹
     * @param srcDir 源文件夹
     * @param destDir 目标文件夹
     * @param isMove 是否移动
     * @return 是否复制或移动成功
     */
    fun copyOrMoveDir(
        srcDir: File?,
        destDir: File?,
        isMove: Boolean
    ): Boolean {
        // Null arguments give false before any file is touched.
        if (srcDir == null || destDir == null) {
            return false
        }
        // 目标目录位于源目录内时不能复制
        val srcPath: String = srcDir.path + File.separator
        val destPath: String = destDir.path + File.separator
        // Rejects a destination inside the source, which would recurse into its own copies; for
        // example source "/a/b" becomes "/a/b/" and destination "/a/b/c" becomes "/a/b/c/", which
        // contains it. The added separator keeps "/a/bc" from matching "/a/b".
        if (destPath.contains(srcPath)) {
            return false
        }
        if (!srcDir.exists() || !srcDir.isDirectory) {
            return false
        }
        // The destination folder is created before listing, so it exists even when a later step
        // fails.
        if (!createOrExistsDir(destDir)) {
            return false
        }
        val files: Array<File>? = srcDir.listFiles()
        // An empty source folder returns false, and a nested empty subfolder therefore makes the
        // whole copy or move fail.
        if (files == null || files.isEmpty()) {
            return false
        }
        for (file in files) {
            // Each child keeps its name under the destination, built from destPath which already
            // ends with a separator.
            val oneDestFile: File = File(destPath + file.name)
            if (file.isFile) {
                // The first failing child stops the walk; children already copied or moved stay
                // where they are.
                if (!copyOrMoveFile(file, oneDestFile, isMove)) {
                    return false
                }
            } else if (file.isDirectory) {
                if (!copyOrMoveDir(file, oneDestFile, isMove)) {
                    return false
                }
            }
        }
        // For a move the source tree is deleted only after every child was handled; for a copy
        // this is always true.
        return !isMove || deleteDir(srcDir)
    }

    /**
     * 复制文件
     *
     * @param srcFilePath  源文件路径
     * @param destFilePath 目标文件路径
     * @return 是否复制成功
     */
    fun copyFile(srcFilePath: String, destFilePath: String): Boolean {
        return copyFile(File(srcFilePath), File(destFilePath))
    }

    /**
     * 复制文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @return 是否复制成功
     */
    fun copyFile(srcFile: File?, destFile: File?): Boolean {
        return copyOrMoveFile(srcFile, destFile, false)
    }

    /**
     * 复制文件夹
     *
     * @param srcDirPath  源文件夹路径
     * @param destDirPath 目标文件夹路径
     * @return 是否复制成功
     */
    fun copyDir(srcDirPath: String, destDirPath: String): Boolean {
        return copyDir(File(srcDirPath), File(destDirPath))
    }

    /**
     * 复制文件夹
     *
     * @param srcDir  源文件夹
     * @param destDir 目标文件夹
     * @return 是否复制成功
     */
    fun copyDir(srcDir: File?, destDir: File?): Boolean {
        return copyOrMoveDir(srcDir, destDir, false)
    }

    /**
     * 移动文件
     *
     * @param srcFilePath  源文件路径
     * @param destFilePath 目标文件路径
     * @return 是否移动成功
     */
    fun moveFile(srcFilePath: String, destFilePath: String): Boolean {
        return moveFile(File(srcFilePath), File(destFilePath))
    }

    /**
     * 移动文件
     *
     * @param srcFile  源文件
     * @param destFile 目标文件
     * @return 是否移动成功
     */
    fun moveFile(srcFile: File?, destFile: File?): Boolean {
        return copyOrMoveFile(srcFile, destFile, true)
    }

    /**
     * 移动文件夹
     *
     * @param srcDirPath  源文件夹路径
     * @param destDirPath 目标文件夹路径
     * @return 是否移动成功
     */
    fun moveDir(srcDirPath: String, destDirPath: String): Boolean {
        return moveDir(File(srcDirPath), File(destDirPath))
    }

    /**
     * 移动文件夹
     *
     * @param srcDir  源文件夹
     * @param destDir 目标文件夹
     * @return 是否移动成功
     */
    fun moveDir(srcDir: File?, destDir: File?): Boolean {
        return copyOrMoveDir(srcDir, destDir, true)
    }

    /**
     * 复制单个文件
     *
     * @param srcFile     待复制的文件名
     * @param destFile    目标文件名
     * @return 如果复制成功为true，否则为false
     */
    fun copy(srcFile: String?, destFile: String?): Boolean {
        try {
            val fis: FileInputStream = FileInputStream(srcFile) //读入原文件
            // The destination is truncated on open; a null path or any I/O error lands in the
            // catch and returns false.
            val fos: FileOutputStream = FileOutputStream(destFile)
            val b: ByteArray = ByteArray(1024)
            while (true) {
                // 1024-byte chunks are written until read returns -1 at end of file.
                val len: Int = fis.read(b)
                if (len == -1) {
                    break
                }

                fos.write(b, 0, len)
            }
            fis.close()
            fos.flush()
            fos.close()

            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * 复制整个文件夹内容
     *
     * @param oldPath String 原文件路径
     * @param newPath String 复制后路径
     * @return boolean
     */
    fun copyFolder(oldPath: String, newPath: String): Boolean {
        try {
            var result = true
            // The target folder and parents are created first; unlike copyOrMoveDir, existing
            // files in the target are overwritten.
            if (!createOrExistsDir(newPath)) {
                return false
            }
            val oldDir = File(oldPath)
            // list gives only names, null when the source is missing or not a folder, which
            // returns false; an empty source returns true.
            val file = oldDir.list() ?: return false
            for (i in file.indices) {
                // Adds a separator only when the source path lacks one, so "/a/" and "/a" both
                // build "/a/name".
                val temp: String = if (oldPath.endsWith(File.separator)) {
                    oldPath + file[i]
                } else {
                    oldPath + File.separator + file[i]
                }
                val temp1: File = File(temp)
                if (temp1.isFile) {
                    val input: FileInputStream = FileInputStream(temp1)
                    // The target is truncated on open, so an existing file of the same name is
                    // replaced; data is copied in 5 KB chunks.
                    val output: FileOutputStream = FileOutputStream("$newPath/${temp1.name}")
                    val b = ByteArray(1024 * 5)
                    while (true) {
                        val len: Int = input.read(b)
                        if (len == -1) {
                            break
                        }
                        output.write(b, 0, len)
                    }
                    output.flush()
                    output.close()
                    input.close()
                }
                if (temp1.isDirectory) {
                    // A failing subfolder marks the result false but the loop continues with the
                    // remaining entries.
                    if (!copyFolder("$oldPath/${file[i]}", "$newPath/${file[i]}")) {
                        result = false
                    }
                }
            }

            return result
        } catch (e: Exception) {
            // An exception from any stream aborts the whole copy and returns false, leaving
            // entries copied so far in place.
            e.printStackTrace()

            return false
        }
    }

    /**
     * 获取目录下所有文件
     *
     * @param dirPath     文件夹路径
     * @param isRecursive 是否递归
     * @return 文件列表
     */
    fun listFilesInDir(dirPath: String, isRecursive: Boolean): MutableList<File>? {
        return listFilesInDir(File(dirPath), isRecursive)
    }

    /**
     * 获取目录下所有文件
     *
     * @param dir         文件夹
     * @param isRecursive 是否递归
     * @return 文件列表
     */
    fun listFilesInDir(dir: File?, isRecursive: Boolean): MutableList<File>? {
        // The recursive form is delegated to the single-argument overload, which has different
        // empty-folder behaviour.
        if (isRecursive) {
            return listFilesInDir(dir)
        }
        if (dir == null || !isDir(dir)) {
            return null
        }

        // The non-recursive form returns an empty list for an empty folder, while the recursive
        // overload returns null.
        return dir.listFiles()!!.toMutableList()
    }

    /**
     * 获取目录下所有文件
     *
     * @param dirPath 文件夹路径
     * @return 文件列表
     */
    fun listFilesInDir(dirPath: String): MutableList<File>? {
        return listFilesInDir(File(dirPath))
    }

    /**
     * 获取目录下所有文件
     *
     * @param dir 文件夹路径
     * @return 文件列表
     */
    fun listFilesInDir(dir: File?): MutableList<File>? {
        // Null, missing or non-folder input gives null.
        if (dir == null || !isDir(dir)) {
            return null
        }
        val files: Array<File>? = dir.listFiles()
        // An empty folder gives null rather than an empty list; the recursion below treats that
        // null as nothing to add.
        if (files == null || files.isEmpty()) {
            return null
        }
        val fileList: MutableList<File> = mutableListOf()
        for (file in files) {
            // Each folder is added before its contents, so the list is in pre-order: "/d/sub"
            // precedes "/d/sub/x".
            fileList.add(file)
            if (file.isDirectory) {
                val innerFiles: MutableList<File>? = listFilesInDir(file)
                if (innerFiles != null) {
                    fileList.addAll(innerFiles)
                }
            }
        }

        return fileList
    }

    /**
     * 获取目录下指定后缀名的文件
     *
     * @param dirPath     文件夹路径
     * @param suffix      名称后缀
     * @param isRecursive 是否递归
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dirPath: String,
        suffix: String,
        isRecursive: Boolean
    ): MutableList<File>? {
        return listFilesInDirWithFilter(File(dirPath), suffix, isRecursive)
    }

    /**
     * 获取目录下指定后缀名的文件
     *
     * @param dir         文件夹
     * @param suffix      名称后缀
     * @param isRecursive 是否递归
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dir: File?,
        suffix: String,
        isRecursive: Boolean
    ): MutableList<File>? {
        if (isRecursive) {
            // The recursive search is delegated to the two-argument overload with the same
            // matching rule.
            return listFilesInDirWithFilter(dir, suffix)
        }
        if (dir == null || !isDir(dir)) {
            return null
        }
        val files: Array<File>? = dir.listFiles()
        if (files.isNullOrEmpty()) {
            return null
        }
        val fileList: MutableList<File> = mutableListOf()
        for (file in files) {
            val name: String = file.name
            val folderName: String = if (name.isNotEmpty()) name.trim().uppercase(Locale.getDefault()) else ""
            val folderSuffix: String = if (suffix.isNotEmpty()) suffix.trim().uppercase(Locale.getDefault()) else ""
            // Matching is by trimmed, upper-cased suffix in the default locale, so "Photo.JPG"
            // matches ".jpg"; an empty suffix matches every entry. Folders whose names match are
            // included too.
            if (folderName.endsWith(folderSuffix)) {
                fileList.add(file)
            }
        }

        return fileList
    }

    /**
     * 获取目录下指定后缀名的文件
     *
     * @param dirPath    文件夹路径
     * @param suffix     名称后缀
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dirPath: String,
        suffix: String
    ): MutableList<File>? {
        return listFilesInDirWithFilter(File(dirPath), suffix)
    }

    /**
     * 获取目录下指定后缀名的文件
     *
     * @param dir         文件夹
     * @param suffix      名称后缀
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dir: File?,
        suffix: String
    ): MutableList<File>? {
        // Null, missing, non-folder or empty folder gives null; the recursion treats null from a
        // subfolder as nothing found.
        if (dir == null || !isDir(dir)) {
            return null
        }
        val files: Array<File>? = dir.listFiles()
        if (files.isNullOrEmpty()) {
            return null
        }
        val fileList: MutableList<File> = mutableListOf()
        for (file in files) {
            val name: String = file.name
            val folderName: String = if (name.isNotEmpty()) name.trim().uppercase(Locale.getDefault()) else ""
            val folderSuffix: String = if (suffix.isNotEmpty()) suffix.trim().uppercase(Locale.getDefault()) else ""
            if (folderName.endsWith(folderSuffix)) {
                fileList.add(file)
            }
            // Subfolders are searched whether or not their own name matched, and their matches
            // follow the folder in the list.
            if (file.isDirectory) {
                val innerFiles: MutableList<File>? = listFilesInDirWithFilter(file, suffix)
                if (innerFiles != null) {
                    fileList.addAll(innerFiles)
                }
            }
        }

        return fileList
    }

    /**
     * 获取目录下所有符合filter的文件
     *
     * @param dirPath     文件夹路径
     * @param filter      过滤器
     * @param isRecursive 是否递归
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dirPath: String,
        filter: FilenameFilter,
        isRecursive: Boolean
    ): MutableList<File>? {
        return listFilesInDirWithFilter(File(dirPath), filter, isRecursive)
    }

    /**
     * 获取目录下所有符合filter的文件
     *
     * @param dir         文件夹
     * @param filter      过滤器
     * @param isRecursive 是否递归
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dir: File?,
        filter: FilenameFilter,
        isRecursive: Boolean
    ): MutableList<File>? {
        if (isRecursive) {
            // The recursive form is delegated to the two-argument filter overload.
            return listFilesInDirWithFilter(dir, filter)
        }
        if (dir == null || !isDir(dir)) {
            return null
        }
        val files: Array<File>? = dir.listFiles()
        if (files.isNullOrEmpty()) {
            return null
        }
        val fileList: MutableList<File> = mutableListOf()
        for (file in files) {
            // The filter receives the listed folder as dir and the entry name, as FilenameFilter
            // expects; folders can be accepted as well.
            if (filter.accept(file.parentFile, file.name)) {
                fileList.add(file)
            }
        }

        return fileList
    }

    /**
     * 获取目录下所有符合filter的文件
     *
     * @param dirPath 文件夹路径
     * @param filter  过滤器
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dirPath: String,
        filter: FilenameFilter
    ): MutableList<File>? {
        return listFilesInDirWithFilter(File(dirPath), filter)
    }

    /**
     * 获取目录下所有符合filter的文件
     *
     * @param dir    文件夹
     * @param filter 过滤器
     * @return 文件列表
     */
    fun listFilesInDirWithFilter(
        dir: File?,
        filter: FilenameFilter
    ): MutableList<File>? {
        if (dir == null || !isDir(dir)) {
            return null
        }
        val files: Array<File>? = dir.listFiles()
        if (files.isNullOrEmpty()) {
            return null
        }
        val fileList: MutableList<File> = mutableListOf()
        for (file in files) {
            if (filter.accept(file.parentFile, file.name)) {
                fileList.add(file)
            }
            if (file.isDirectory) {
                // Every subfolder is searched regardless of whether the filter accepted it.
                val innerFiles: MutableList<File>? = listFilesInDirWithFilter(file, filter)
                if (innerFiles != null) {
                    fileList.addAll(innerFiles)
                }
            }
        }

        return fileList
    }

    /**
     * 查找目录下指定名称的文件
     *
     * @param dirPath  文件夹路径
     * @param fileName 文件名
     * @return 文件列表
     */
    fun searchFileInDir(
        dirPath: String,
        fileName: String
    ): MutableList<File>? {
        return searchFileInDir(File(dirPath), fileName)
    }

    /**
     * 查找目录下指定名称的文件
     *
     * @param dir      文件夹
     * @param fileName 文件名
     * @return 文件列表
     */
    fun searchFileInDir(
        dir: File?,
        fileName: String
    ): MutableList<File>? {
        // Null, missing, non-folder or empty folder gives null.
        if (dir == null || !isDir(dir)) {
            return null
        }
        val files: Array<File>? = dir.listFiles()
        if (files.isNullOrEmpty()) {
            return null
        }
        val fileList: MutableList<File> = mutableListOf()
        for (file in files) {
            val name: String = file.name
            val folderName: String = if (name.isNotEmpty()) name.trim().uppercase(Locale.getDefault()) else ""
            val folderSuffix: String = if (fileName.isNotEmpty()) fileName.trim().uppercase(Locale.getDefault()) else ""
            // Whole-name match, trimmed and upper-cased in the default locale, so "readme.TXT"
            // matches "README.txt"; files and folders with that name are both returned, from every
            // depth.
            if (folderName == folderSuffix) {
                fileList.add(file)
            }
            if (file.isDirectory) {
                val innerFiles: MutableList<File>? = searchFileInDir(file, fileName)
                if (innerFiles != null) {
                    fileList.addAll(innerFiles)
                }
            }
        }

        return fileList
    }

    /**
     * 删除指定文件
     *
     * @param srcFilePath 文件路径
     * @return 是否删除成功
     */
    fun deleteFile(srcFilePath: String): Boolean {
        return deleteFile(File(srcFilePath))
    }

    /**
     * 删除指定文件
     *
     * @param file 文件
     * @return 是否删除成功
     */
    fun deleteFile(file: File?): Boolean {
        // A missing file counts as deleted and returns true; a directory is never deleted here and
        // returns false.
        return file != null && (!file.exists() || file.isFile && file.delete())
    }

    /**
     * 删除指定文件夹
     *
     * @param dirPath 文件夹路径
     * @return 是否删除成功
     */
    fun deleteDir(dirPath: String): Boolean {
        return deleteDir(File(dirPath))
    }

    /**
     * 删除指定文件夹
     *
     * @param dir 文件夹
     * @return 是否删除成功
     */
    fun deleteDir(dir: File?): Boolean {
        // Null returns false, while a missing folder returns true below, so repeated deletes
        // succeed.
        if (dir == null) {
            return false
        }
        // 目录不存在返回true
        if (!dir.exists()) {
            return true
        }
        // 不是目录返回false
        if (!dir.isDirectory) {
            return false
        }
        // 现在文件存在且是文件夹
        val files: Array<File>? = dir.listFiles()
        // Contents are removed depth-first because File.delete only removes empty folders.
        if (files != null && files.isNotEmpty()) {
            for (file in files) {
                if (file.isFile) {
                    // The first failure stops the walk and returns false, leaving what was already
                    // deleted gone and the rest in place.
                    if (!deleteFile(file)) {
                        return false
                    }
                } else if (file.isDirectory) {
                    if (!deleteDir(file)) {
                        return false
                    }
                }
            }
        }

        // Reached only after every child was removed; returns whether the now-empty folder itself
        // was removed.
        return dir.delete()
    }

    /**
     * 重命名文件
     * @param resFilePath 源文件路径
     * @param newFilePath 新文件路径
     * @return true：重命名成功  false：重命名失败
     */
    fun renameFile(resFilePath: String, newFilePath: String): Boolean {
        val resFile = File(resFilePath)
        val destFile = File(newFilePath)
        // renameTo reports failure through false rather than throwing; it can fail when the target
        // is on another file system or already exists.
        return resFile.renameTo(destFile)
    }

    /**
     * 获取目录下所有文件大小（字节byte为单位）
     *
     * @return 目录下所有文件大小（字节byte为单位）
     */
    fun getFileAllSize(path: String): Long {
        // A missing path or anything that is neither file nor folder gives 0.
        var allFileSize = 0L
        //确认路径是否存在 是否是文件路径
        val file = File(path)
        if (file.isDirectory) {
            //遍历 获取所有文件 进行求和
            val files = file.listFiles()
            if (files != null) {
                for (value in files) {
                    // Sums recursively, so a folder with a 10-byte file and a subfolder holding a
                    // 5-byte file totals 15; folders themselves add nothing.
                    allFileSize += getFileAllSize(value.path)
                }
            }
        } else if (file.isFile) {
            //返回的是路径下的文件
            allFileSize = file.length()
        }
        return allFileSize
    }

    /**
     * 获取文件大小
     *
     * @param filePath 文件路径
     * @return 文件大小
     */
    fun getFileSize(filePath: String): Long {
        return getFileSize(File(filePath))
    }

    /**
     * 获取文件大小
     *
     * @param file 文件
     * @return 文件大小
     */
    fun getFileSize(file: File?): Long {
        // A null or missing file gives 0, the same as an existing empty file.
        if (!isFileExists(file)) {
            return 0
        }

        return file!!.length()
    }

    /**
     * 获取文件编码
     *
     * @param filePath 文件路径
     * @return 文件编码
     */
    fun getFileCharsetSimple(filePath: String): String {
        return getFileCharsetSimple(File(filePath))
    }

    /**
     * 获取文件编码
     *
     * @param file 文件
     * @return 文件编码
     */
    fun getFileCharsetSimple(file: File?): String {
        // p stays 0 if opening or reading fails, including a null file, so such cases fall to the
        // default.
        var p = 0
        try {
            BufferedInputStream(FileInputStream(file)).use { bis ->
                p = (bis.read() shl 8) + bis.read()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // p joins the first two bytes as high and low byte; bytes 0xFE then 0xFF give 0xFEFF and
        // "UTF-16BE". Anything unmatched, including files shorter than two bytes whose reads
        // return -1, gives "GBK".
        return when (p) {
            0xefbb -> "UTF-8"
            0xfffe -> "Unicode"
            0xfeff -> "UTF-16BE"
            else -> "GBK"
        }
    }

    /**
     * 关闭IO
     *
     * @param closeables 需要关闭的IO流
     */
    fun closeIO(vararg closeables: Closeable?) {
        try {
            // Null entries are skipped; the first IOException ends the loop, so later closeables
            // in the list stay open.
            for (closeable in closeables) {
                closeable?.close()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    // 保存文件到下载目录（支持所有版本）
    suspend fun saveFileToDownload(
        context: Context, fileName: String, content: ByteArray
    ): Uri? {
        // The branch is chosen from the running SDK level; the Q and later branch returns a
        // MediaStore Uri, the others a file Uri from getFileUri.
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // Android 10+ 使用 MediaStore
                saveFileViaMediaStore(context, fileName, content)
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
                // Android 6.0 以下直接写入
                val file = saveFileLegacy(fileName, content)
                // On this branch no permission check is done; an error while saving is thrown as
                // RuntimeException rather than returned as null.
                getFileUri(context, file)
            }
            else -> {
                // Android 6.0-9.0 需要动态权限
                val file = saveFileLegacyWithPermission(context, fileName, content) ?: return null
                getFileUri(context, file)
            }
        }
    }

    // 获取文件对应的 Uri（支持所有版本）
    fun getFileUri(context: Context, file: File): Uri {
        // The authority must equal the app's package name plus ".provider"; FileProvider throws
        // IllegalArgumentException when the file is outside the paths that provider is configured
        // to share.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0+ 使用 FileProvider
            FileProvider.getUriForFile(
                context, "${context.packageName}.provider", file
            )
        } else {
            // Android 7.0 以下直接使用 file:// Uri
            Uri.fromFile(file)
        }
    }

    // Android 10+ 使用 MediaStore 保存
    private suspend fun saveFileViaMediaStore(
        context: Context,
        fileName: String,
        content: ByteArray
    ): Uri? = withContext(Dispatchers.IO) {
        // Runs on Dispatchers.IO, so the insert and the write do not block the calling thread.
        try {
            val resolver: ContentResolver = context.contentResolver
            val uri: Uri = MediaStore.Downloads.EXTERNAL_CONTENT_URI

            // 1. 创建文件记录
            val contentValues: ContentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                // A fixed generic MIME type is stored; the display name and Downloads relative
                // path decide where the entry appears.
                put(MediaStore.MediaColumns.MIME_TYPE, "application/octet-stream") // 根据文件类型调整
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
            }

            // 2. 插入记录并获取 Uri
            val itemUri = resolver.insert(uri, contentValues) ?: return@withContext null

            // 3. 写入内容
            resolver.openOutputStream(itemUri)?.use { os ->
                os.write(content)
            }

            // If openOutputStream returns null, nothing is written but the new Uri is still
            // returned.
            return@withContext itemUri
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure is rethrown, so callers on Android 10 and later get an exception rather
            // than null.
            throw RuntimeException("Failed to save the file.")
        }
    }

    // Android 6.0-9.0 需要动态权限
    private suspend fun saveFileLegacyWithPermission(
        context: Context,
        fileName: String,
        content: ByteArray
    ): File? = withContext(Dispatchers.IO) {
        // Uses the check's Boolean result; false makes the whole save return null without writing.
        if (!context.checkPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            // 权限被拒绝，无法保存
            return@withContext null
        }
        return@withContext saveFileLegacy(fileName, content)
    }

    /**
     * Writes straight into the public Downloads folder on the IO dispatcher and returns the File.
     */
    private suspend fun saveFileLegacy(fileName: String, content: ByteArray) =
        withContext(Dispatchers.IO) {
            try {
                val downloadDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS
                )

                // The result is ignored; if the folder cannot be created, writeBytes fails and the
                // catch rethrows.
                createOrExistsDir(downloadDir)

                val file = File(downloadDir, fileName)

                // A file with the same name in Downloads is overwritten without warning.
                file.writeBytes(content)

                return@withContext file
            } catch (e: Exception) {
                e.printStackTrace()
                // Errors are rethrown as RuntimeException, which reaches the caller of
                // saveFileToDownload instead of a null result.
                throw RuntimeException("Failed to save the file.")
            }
        }

}
