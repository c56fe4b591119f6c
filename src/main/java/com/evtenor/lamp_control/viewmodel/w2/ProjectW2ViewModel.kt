/*
 * Keeps one W2 project JSON file per device in an external directory named after the device. Every
 * read and write goes through ProjectW2Manager.getInstance with the file path. createOrExist
 * reuses the device's stored project name or makes a timestamped one, and writes a "project"
 * section when it creates the file. createNewProject copies another file's data into a fresh
 * timestamped file without scenes. The other methods each pass one section update, lookup or
 * removal to the manager, with scenes addressed as "scenes.<name>".
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import com.evtenor.lamp_control.ui.wifi.ProjectW2Manager
import com.zenmevel.common.helper.FileHelper
import com.zenmevel.common.helper.TimeHelper
import com.zenmevel.common.helper.toFormat
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

open class ProjectW2ViewModel : BaseViewModel() {
    /** 设置 W2 工程文件，返回工程文件地址 */
    suspend fun createOrExist(context: Context, device: String): String = withContext(Dispatchers.IO) {
        val dir = FileHelper.getExternalFileDir(context, "T1-2000W/$device")
        val current = TimeHelper.getInstance().getNowTime("yyyyMMddHHmmss")
        // The !! throws if no device record has this name, so the device must already be stored.
        val deviceEntity = DeviceWifiExt.queryByName(device)!!
        // Runs only when the stored name is empty; saving the new name makes later calls reuse the
        // same file.
        val project = deviceEntity.project.ifEmpty {
            val name = "工程_$current"
            deviceEntity.project = name
            DeviceWifiExt.insert(deviceEntity)
            name
        }

        val file = "$dir$project.json"
        ProjectW2Manager.getInstance(file)
        if (!FileHelper.isFileExists(file)) {
            FileHelper.createOrExistsFile(file)
            // The compact timestamp is reformatted with separators for the createDate field.
            val tmp = current.toFormat("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss")
            projectToProject(file, JSONObject().put("name", "工程").put("createDate", tmp))
        }
        return@withContext file
    }

    /** 设置 W2 工程文件，返回工程文件地址 */
    suspend fun createNewProject(context: Context, device: String, path: String): String = withContext(Dispatchers.IO) {
        val dir = FileHelper.getExternalFileDir(context, "T1-2000W/$device")

        val deviceEntity = DeviceWifiExt.queryByName(device)!!
        val lastProject = deviceEntity.projectLast  // 上一次的工程名
        // Deleting the project from two rounds back means this method leaves at most the current
        // and previous project files.
        if (!lastProject.isNullOrEmpty()) FileHelper.deleteFile("$dir$lastProject.json")   // 删除旧的工程

        // Shifting the current name to projectLast must happen before project is overwritten.
        deviceEntity.projectLast = deviceEntity.project
        val current = TimeHelper.getInstance().getNowTime("yyyyMMddHHmmss")
        val project = "工程_$current"
        val file = "$dir$project.json"
        deviceEntity.project = project    // 给当前设备设置一个新的工程

        val manager = ProjectW2Manager.getInstance(path)
        val json = manager.getData()

        // Rebuilding from the string gives a separate object, so edits to back stay out of the
        // manager's data.
        val back = JSONObject(json.toString())
        FileHelper.createOrExistsFile(file)
        val tmp = current.toFormat("yyyyMMddHHmmss", "yyyy-MM-dd HH:mm:ss")
        back.put("project", JSONObject().put("name", "工程").put("createDate", tmp))
        // The new project keeps the copied sections but starts with no scenes.
        back.remove("scenes")
        FileHelper.writeString2File(file, back.toString(), false)
        // The record is saved only after the file is written, so the stored names change only when
        // the write returns.
        DeviceWifiExt.insert(deviceEntity)
        return@withContext file
    }

    /**
     * 工程文件中是否存在符合的 key
     * [fileDir] 工程文件地址
     * [keyPath] 查询的 key
     */
    suspend fun existInProject(fileDir: String, keyPath: String): Boolean {
        return ProjectW2Manager.getInstance(fileDir).nestedPartialHas(keyPath)
    }

    suspend fun jsonFromProject(fileDir: String, key: String): JSONObject {
        return ProjectW2Manager.getInstance(fileDir).getChild(key)
    }

    suspend fun projectToProject(fileDir: String, jsonObj: JSONObject) {
        ProjectW2Manager.getInstance(fileDir).partialUpdate("project", jsonObj)
    }

    suspend fun deviceToProject(fileDir: String, jsonObj: JSONObject) {
        ProjectW2Manager.getInstance(fileDir).partialUpdate("device", jsonObj)
    }

    suspend fun sceneToProject(fileDir: String, name: String, jsonObj: JSONObject) {
        ProjectW2Manager.getInstance(fileDir).nestedPartialUpdate("scenes.$name", jsonObj)
    }

    suspend fun deleteFromProject(fileDir: String, name: String) {
        ProjectW2Manager.getInstance(fileDir).nestedPartialRemove("scenes.$name")
    }

    suspend fun clearFromProject(fileDir: String, key: String) {
        ProjectW2Manager.getInstance(fileDir).partialRemove(key)
    }
}
