package com.zenmevel.objectbox.model

/**
 * Every field has a default, so Device() gives an empty record whose deviceType is "ap".
 */
data class Device(
    var id: Long = 0,
    var deviceName: String = "", // 设备名称
    var deviceAddress: String = "", // 设备地址
    var deviceMode: String = "", // 设备型号
    var deviceType: String = "ap", // 设备类型
    var deviceMemo: String = "", // 设备备注
    var devicePwd: String = "12345678", // 设备密码
    var rssi: Int = 0, // 信号强度
    var project: String = "", // 关联的工程
    var projectLast: String = "",
)
