/*
 * Holds integer command codes as compile-time constants, grouped into blocks by their leading hex
 * digit.
 */
package com.evtenor.lamp_control.constants

/**
 * Being const, each value is inlined where it is used, so changing one means recompiling its
 * callers.
 */
data object TwoWCommand {
    const val QUERY = 0x1000
    const val SPEED = 0x1001
    const val BRIGHT = 0x1002
    const val CHIP = 0x1003
    const val MODE = 0x1005
    const val POWER = 0x1006
    const val RGB_ORDER = 0x1007
    const val RGB_ALIGN = 0x1008
    const val GAMMA = 0x1009
    const val NOTE = 0x100A
    const val LAYOUT = 0x100B
    const val WHITE = 0x100C
    const val RGB_TYPE = 0x100D
    const val SET_ALL = 0x100F
    const val RELOAD = 0x1010
    const val BIND_CODE = 0x1011
    /**
     * Codes from here sit in the 0x2000 block, where 0x2007 is not assigned.
     */
    const val READ_SCENE = 0x2000
    const val HEADER = 0x2001
    const val ISSUE = 0x2002
    const val READ_HEADER = 0x2003
    const val READ_PACKAGE = 0x2004
    const val PACKAGE = 0x2005
    const val DELETE = 0x2006
    const val FORMAT = 0x2008
    const val SYNC_DATA = 0x3000
    const val SYNC_UPDATE = 0x3001
    const val OTA_PERCENT = 0x4000
    const val OTA_RESULT = 0x4001
    /**
     * RESPONE stands apart from every block at 0x6666.
     */
    const val RESPONE = 0x6666
}
