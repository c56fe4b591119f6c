/*
 * Channel counts a chip supports; combined entries hold comma-separated counts.
 */
package com.evtenor.lamp_control.constants

/**
 * 芯片通道
 */
enum class ChipChannel(val type: String) {
    THREE("3"),
    FOUR("4"),
    FIVE("5"),
    TF("3,4"),
    TFFS("3,4,5,6"),
    TFFSS("3,4,5,6,7")
}
