package com.zenmevel.wifiscanner.mode

// 定义数据类来表示Wi-Fi扫描结果
data class WifiResultData(
    val name: String,
    val rssi: Int,
    val mac: String
)
