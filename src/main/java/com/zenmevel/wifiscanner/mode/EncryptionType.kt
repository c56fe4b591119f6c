/*
 * Closed set of security modes that decides how a connection request is configured.
 */
package com.zenmevel.wifiscanner.mode

// 定义加密方式的密封类
sealed class EncryptionType {
    object WPA : EncryptionType()
    object WPA2 : EncryptionType()
    object WPA3 : EncryptionType()
    object WEP : EncryptionType()
    object OPEN : EncryptionType()
}
