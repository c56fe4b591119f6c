/*
 * Chip interface types, each holding its label: TTL or 512.
 */
package com.evtenor.lamp_control.constants

/**
 * 芯片类型
 */
enum class ChipType(val type: String) {
    TTL("TTL"),
    FOT("512")
}
