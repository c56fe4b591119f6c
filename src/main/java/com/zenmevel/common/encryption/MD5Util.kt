package com.zenmevel.common.encryption

import com.zenmevel.common.helper.MD5

/**
 * MD5加密, 同helper/MD5
 */
object MD5Util {

    /**
     * 字符串MD5, 32位小写
     */
    @JvmStatic
    fun encryptStr(string: String): String = MD5.md5(string)
}
