/*
 * Mutable record pairing a deviceId with its entered inputPwd and inputMemo text.
 */
package com.zenmevel.objectbox.model

data class DeviceMemo(
    var id: Long = 0,

    var deviceId: String = "",

    var inputPwd: String = "",

    var inputMemo: String = "",

)
