package com.evtenor.lamp_control.constants

/**
 * T1-2000W UDP 帧头 (4 BYTE)
 */
val PREFIX = byteArrayOf(0x5A, 0xA5.toByte(), 0x5A, 0xA5.toByte())

/**
 * 端口名称
 */
val EFFECT_PORT = listOf("P1", "P2", "P3", "P4")
