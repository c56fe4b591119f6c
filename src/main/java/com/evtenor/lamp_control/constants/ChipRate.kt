/*
 * Refresh rates as strings; combined entries join rates with commas.
 */
package com.evtenor.lamp_control.constants

/**
 * 芯片刷新率
 */
enum class ChipRate(val type: String) {
    ZERO("0"),
    TH("200"),
    EH("800"),
    OTH("1200"),
    EOSH("800,1600"),
    EOSTOH("800,1600,3100"),
    TFFZSFT("250,500,750")
}
