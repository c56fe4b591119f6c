/*
 * Looks in the firmware folder of the external cache for a .bin file whose version is newer than a
 * given one, and builds header and body bytes for firmware data. hasNewFirmware reports "not
 * found" and "not newer" alike by returning an empty string instead of throwing. The header is a
 * fixed-length encoded file name followed by five extra bytes, and the body is the whole firmware
 * file read into memory.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.content.Context
import com.evtenor.lamp_control.other.encodeFixedUtf8
import com.zenmevel.common.helper.compareVersion
import com.zenmevel.common.helper.FileHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SettingW2ViewModel:CommonW2Model() {
    fun hasNewFirmware(context: Context,ver:String):String {
        val filePath = FileHelper.getExternalCacheDir(context, "firmware")
        val files = FileHelper.listFilesInDirWithFilter(filePath, "bin", false)
        if (files.isNullOrEmpty()){
            return ""
        }
        // 从文件列表中寻找名称匹配前缀的固件文件
         val fl= files.find { it.name.startsWith("", true) }
        if (fl==null){
            return ""
        }else{
            // The version is the second underscore-separated part of the name, so a name with no
            // underscore makes index 1 out of range and throws.
            val fileNames=fl.name.split("_")
            val fileVersion = fileNames[1].trimStart(*charArrayOf()).trimEnd(*charArrayOf())
            val verCompare=ver.trimStart(*charArrayOf())
            val compareVersion = fileVersion.compareVersion(verCompare)
            // Only a compareVersion result of 1 returns the file's absolute path; any other result
            // returns an empty string.
            if (compareVersion==1){
                return fl.absolutePath
            }else{
                return ""
            }
        }
    }

    suspend fun generateHeader()= withContext(Dispatchers.IO){
        val fileName = ("T1-2000W.bin")
        // 将文件名转换为固定长度的字节数组
        val file1 = fileName.encodeFixedUtf8().toMutableList()
        // The header is five bytes longer than the encoded name: one byte of value 2, then four
        // zero bytes.
        file1.add(2.toByte())
        file1.addAll(listOf<Byte>(0,
            0,
            0,
            0))
        file1
    }

    suspend fun generateBody(path:String)= withContext(Dispatchers.IO){
        // If readFile2Bytes returns null, an empty array is returned instead, so callers get no
        // error and must check its size.
        val firmwareBytes = FileHelper.readFile2Bytes(path) ?: byteArrayOf()
        firmwareBytes
    }
}
