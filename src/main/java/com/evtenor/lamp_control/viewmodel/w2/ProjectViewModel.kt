/*
 * Reads a project file's raw bytes through the content resolver, decrypts them into a JSON string
 * with AESHelper, and writes JSON text to a timestamped .json file in an external files directory.
 * Each method runs its work on the IO dispatcher through withContext, so callers suspend instead
 * of blocking. The methods share no state; a caller chains readProject and decryptProject to load,
 * and passes JSON text to saveProject to store.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import android.net.Uri
import com.evtenor.lamp_control.other.is2W
import com.zenmevel.common.encryption.AESHelper
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.BufferedInputStream

// 项目文件读取、解密与保存的ViewModel
open class ProjectViewModel : BaseViewModel() {

    /**
     * 读取项目文件内容
     *
     * @param context 应用上下文
     * @param uri 项目文件的URI
     * @return 项目文件的字节数组
     * @throws RuntimeException 当文件解析失败时抛出
     */
    suspend fun readProject(context: Context, uri: Uri) =
        withContext(Dispatchers.IO) {
            // Any exception while opening or reading the stream is printed and rethrown as a
            // RuntimeException with a fixed message, without the original exception attached as
            // its cause.
            try {
                // 打开输入流并读取全部内容
                BufferedInputStream(context.contentResolver.openInputStream(uri)).use { it.readBytes() }
            } catch (e: Exception) {
                e.printStackTrace()
                throw RuntimeException("Failed to parse the project file.")
            }
        }


    /**
     * 解密项目内容
     *
     * @param content 加密的项目内容字节数组
     * @return 解密后的JSON字符串
     */
    suspend fun decryptProject(content: ByteArray) = withContext(Dispatchers.IO){
        val decodeByte = AESHelper.decrypt(content,"".toByteArray(), "".toByteArray()); // 解密
        // The decrypted bytes become text through the platform default charset, which on Android
        // is UTF-8.
        String(decodeByte) // 转换为字符串
    }


    /**
     * 保存项目到本地文件
     *
     * @param context 应用上下文
     * @param json 要保存的JSON字符串
     * @return 是否保存成功
     */
    suspend fun saveProject(context: Context, json: String) = withContext(Dispatchers.IO){
            // JSONObject, getJSONObject and getString throw JSONException for text that is not
            // JSON or has no device object with a device string; nothing catches it here, so it
            // reaches the caller.
            val jsonObject = JSONObject(json) // 解析JSON
            // 按设备类型选择目录
            val filePath2 = if (jsonObject.getJSONObject("device").getString("device").is2W()) "" else ""
            val filePath = FileHelper.getExternalFileDir(context, "$filePath2/common") // 获取外部文件目录
            // The current time string plus .json is joined straight onto the directory path
            // returned above.
            val fileSuf = "" + TimeHelper.getInstance().getNowTime("")+".json" // 生成文件后缀
            val file = filePath + fileSuf // 完整文件路径

            // Any file already at that path is deleted first, so two saves that get the same time
            // string leave only the later content.
            FileHelper.createFileByDeleteOldFile(file) // 创建文件
            FileHelper.writeString2File(file, json, false) // 写入文件

    }
}
