/*
 * Exports a device project in two ways on the IO dispatcher. copyToCommon writes a renamed copy as
 * a shared project under T1-2000W/common. saveProject encrypts the project file with AESHelper and
 * saves it to the download folder for sharing.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import android.net.Uri
import com.evtenor.lamp_control.ui.wifi.ProjectW2Manager
import com.zenmevel.common.encryption.AESHelper
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common.helper.toFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

// 工程另存为通用工程、工程分享文件的ViewModel
class ProjectSaveW2ViewModel : ProjectW2ViewModel() {

    /**
     * 工程另存到 T1-2000W/common，工程名为 name
     * [projectPath] 设备工程文件地址
     */
    suspend fun copyToCommon(context: Context, projectPath: String, name: String): Boolean =
        withContext(Dispatchers.IO) {
            // Copies through a string so the manager's data stays unchanged.
            val json = JSONObject(ProjectW2Manager.getInstance(projectPath).getData().toString())
            // The same yyyyMMddHHmmss stamp names the file and, reformatted with separators,
            // becomes createDate.
            val current = TimeHelper.getInstance().getNowTime("yyyyMMddHHmmss")
            val tmp = current.toFormat("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss")
            json.put("project", JSONObject().put("name", name).put("createDate", tmp))
            val file = FileHelper.getExternalFileDir(context, "T1-2000W/common") + "$current.json"
            // The && skips the write when the file can't be created, so the result is true only if
            // both steps succeed.
            FileHelper.createFileByDeleteOldFile(file) && FileHelper.writeString2File(file, json.toString(), false)
        }

    /**
     * 工程加密后保存到下载目录，返回分享用的 Uri（解密见 ProjectViewModel.decryptProject）
     */
    suspend fun saveProject(context: Context, filePath: String): Uri? = withContext(Dispatchers.IO) {
        // An unreadable project returns null without writing anything.
        val content = FileHelper.readFile2String(filePath) ?: return@withContext null
        val encodeByte = AESHelper.encrypt(content.toByteArray(), "".toByteArray(), "".toByteArray()) // 加密
        FileHelper.saveFileToDownload(context, File(filePath).name, encodeByte)
    }
}
