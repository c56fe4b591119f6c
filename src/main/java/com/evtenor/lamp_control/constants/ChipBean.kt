package com.evtenor.lamp_control.constants

/**
 * Channel and rate may list several values as comma-separated text.
 */
data class ChipBean(
    val title: String,          //标题
    val value: String,          //值
    val type: ChipType,         //芯片类型
    val channel: ChipChannel,   //芯片通道
    val rate: ChipRate,         //芯片刷新率
    val brand: ChipBrand        //芯片品牌
)
