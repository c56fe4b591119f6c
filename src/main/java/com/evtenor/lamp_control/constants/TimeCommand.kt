package com.evtenor.lamp_control.constants

/**
 * 时间控 写入定义
 */

data object TimeCommand {
    /**
     * Zero asks for the current configuration rather than setting a field.
     */
    const val QUERY = 0             //收到查询(查询当前配置)

    const val RESET = 0x20          //收到重置(回到出厂设置)

    const val MODE = 1              //当前所在模式 (收到)
    const val TYPE = 2              //收 到 模 式
    const val RTC = 3               //实时时间
    const val LATLON = 4            //时区经纬度
    const val TIME = 5              //时间模板
    const val CYCLE = 6             //循环次数
    const val COUNT = 7             //执行次数

    const val MODIFY = 0x22         //修改
    const val STATE = 0x8f          //查询当前状态
    /**
     * Response codes are request code plus 0x80: MODE 1 gives 0x81, TIME 5 gives 0x85, COUNT 7
     * gives 0x87.
     */
    const val MODE_RES = 0x81       //当前所在模式
    const val TYPE_RES = 0x82       //收到模式
    const val TIME_RES = 0x85       //收到时间
    const val CYCLE_RES = 0x86      //收到循环次数
    const val COUNT_RES = 0x87      //收到执行次数
}
