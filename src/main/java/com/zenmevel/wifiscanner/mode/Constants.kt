package com.zenmevel.wifiscanner.mode

// 定义错误码
object Constants {
    // Wi-Fi未开启 (100)
    const val WIFI_NOT_ENABLE = 100

    // 位置未开启 (101)
    const val LOCATION_NOT_ENABLE = 101

    // 扫描并获取结果失败 (102)
    const val SCAN_RESULT_FAILED = 102

    // 连接失败 (103)
    const val CONNECT_FAILED = 103

    // 添加配置失败 (104)
    const val CONNECT_ADD_FAILED = 104

    // 启用网络失败 (105)
    const val CONNECT_ENABLE_FAILED = 105
}
