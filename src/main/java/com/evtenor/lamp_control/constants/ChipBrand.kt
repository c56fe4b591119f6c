/*
 * Chip brands, each holding the display name shown for it.
 */
package com.evtenor.lamp_control.constants

/**
 * 芯片品牌
 */
enum class ChipBrand(val type: String) {
    SM("明微"),
    TM("天微"),
    GS("君略"),
    MT("美矽微"),
    WS("华彩威"),
    UCS("联芯科"),
    UNKOWN("其他")
}
