/*
 * Defines the option tables that the device screens pick from. Each OptionBean pairs a shown label
 * with the string value the code writes or compares. That value is usually the item's index ("0",
 * "1", …), index + 1 for the channel counts, or Gamma × 10, so "1.4" carries "14". The vals are
 * built once, when the file is first loaded. The functions build a fresh list on every call, and
 * the resource-backed ones re-read and split their string resource each time. A chip code only has
 * meaning with its table: UCS1903 is "2" in OPTION_CHIP and OPTION_CHIP_V2 but "1" in CHIP_W2.
 */
package com.evtenor.lamp_control.constants

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.ControlItem
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.getString
import com.zenmevel.ledeffects.model.WhiteMode
import com.zenmevel.objectbox.model.ColorData

/**
 * 走线方式, 顺序与 Line 一致 (SV/ZV/SH/ZH × 左上/左下/右上/右下)
 */
val LINE_WAY = listOf(
    ControlItem(R.drawable.ic_lamp_sv01, "SV-1"),
    ControlItem(R.drawable.ic_lamp_sv02, "SV-2"),
    ControlItem(R.drawable.ic_lamp_sv03, "SV-3"),
    ControlItem(R.drawable.ic_lamp_sv04, "SV-4"),
    ControlItem(R.drawable.ic_lamp_zv01, "ZV-1"),
    ControlItem(R.drawable.ic_lamp_zv02, "ZV-2"),
    ControlItem(R.drawable.ic_lamp_zv03, "ZV-3"),
    ControlItem(R.drawable.ic_lamp_zv04, "ZV-4"),
    ControlItem(R.drawable.ic_lamp_sh01, "SH-1"),
    ControlItem(R.drawable.ic_lamp_sh02, "SH-2"),
    ControlItem(R.drawable.ic_lamp_sh03, "SH-3"),
    ControlItem(R.drawable.ic_lamp_sh04, "SH-4"),
    ControlItem(R.drawable.ic_lamp_zh01, "ZH-1"),
    ControlItem(R.drawable.ic_lamp_zh02, "ZH-2"),
    ControlItem(R.drawable.ic_lamp_zh03, "ZH-3"),
    ControlItem(R.drawable.ic_lamp_zh04, "ZH-4"),
)

/**
 * 列表序号颜色 (按 10 循环)
 */
val LIST_COLOR = listOf(
    0xFFE5534B, 0xFFF0883E, 0xFFD4A72C, 0xFF57AB5A, 0xFF39C5CF,
    0xFF539BF5, 0xFF986EE2, 0xFFE275AD, 0xFF8B949E, 0xFF6CB6FF,
).map { it.toInt() }

/**
 * 参考色 (彩色 / 黑白)
 */
val REF_COLOR = listOf(
    "#FF0000", "#FF8000", "#FFFF00", "#80FF00", "#00FF00", "#00FF80",
    "#00FFFF", "#0080FF", "#0000FF", "#8000FF", "#FF00FF", "#FF0080",
).map { ColorData(red = it.substring(1, 3).toInt(16), green = it.substring(3, 5).toInt(16), blue = it.substring(5, 7).toInt(16), alpha = 1f, hex = it) }

/**
 * Parsed like REF_COLOR: "#FFF4E0" becomes red 255, green 244 and blue 224, with alpha 1f and the
 * string kept as hex. Every entry must be "#" followed by six hex digits; otherwise substring or
 * toInt throws while the file's values are loaded.
 */
val REF_BW = listOf(
    "#FFFFFF", "#E0E0E0", "#C0C0C0", "#A0A0A0", "#808080", "#606060",
    "#404040", "#202020", "#000000", "#FFF4E0", "#FFE8C0", "#E0F0FF",
).map { ColorData(red = it.substring(1, 3).toInt(16), green = it.substring(3, 5).toInt(16), blue = it.substring(5, 7).toInt(16), alpha = 1f, hex = it) }

/**
 * RGB顺序, 值为写入的索引
 */
val OPTION_RGB = listOf("RGB", "RBG", "GRB", "GBR", "BRG", "BGR").mapIndexed { i, s -> OptionBean(s, "$i") }

/**
 * 倍频, 值即写入的索引, 设备返回 索引+1
 */
val OPTION_RATE = listOf("×1", "×2", "×3", "×4").mapIndexed { i, s -> OptionBean(s, "$i") }

/**
 * LED数量, 值为写入的索引
 */
val OPTION_LED = listOf("256", "512", "1024", "2048").mapIndexed { i, s -> OptionBean(s, "$i") }

/**
 * 芯片 (2000S / 2000D), 值为设备芯片编号
 */
val OPTION_CHIP = listOf(
    ChipBean("WS2811", "0", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.WS),
    ChipBean("WS2812B", "1", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.WS),
    ChipBean("UCS1903", "2", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.UCS),
    ChipBean("SM16703", "3", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.SM),
    ChipBean("TM1814", "4", ChipType.TTL, ChipChannel.FOUR, ChipRate.EH, ChipBrand.TM),
    ChipBean("GS8208", "5", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.GS),
)

/**
 * 芯片 (1000MINI 新版 / 虚拟设备)
 */
val OPTION_CHIP_V2 = listOf(
    ChipBean("WS2811", "0", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.WS),
    ChipBean("WS2812B", "1", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.WS),
    ChipBean("UCS1903", "2", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.UCS),
    ChipBean("SM16703", "3", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.SM),
    ChipBean("TM1814", "4", ChipType.TTL, ChipChannel.TF, ChipRate.EH, ChipBrand.TM),
    ChipBean("GS8208", "5", ChipType.TTL, ChipChannel.THREE, ChipRate.EOSH, ChipBrand.GS),
    ChipBean("UCS8904", "6", ChipType.TTL, ChipChannel.TF, ChipRate.EOSH, ChipBrand.UCS),
    ChipBean("SK6812", "7", ChipType.TTL, ChipChannel.TF, ChipRate.EH, ChipBrand.UNKOWN),
)

/**
 * 芯片 (T1-2000W), 值为芯片索引
 */
val CHIP_W2 = listOf(
    ChipBean("WS2811", "0", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.WS),
    ChipBean("UCS1903", "1", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.UCS),
    ChipBean("SM16703", "2", ChipType.TTL, ChipChannel.THREE, ChipRate.EH, ChipBrand.SM),
    ChipBean("TM1814", "3", ChipType.TTL, ChipChannel.TF, ChipRate.EH, ChipBrand.TM),
    ChipBean("GS8208", "4", ChipType.TTL, ChipChannel.THREE, ChipRate.EOSTOH, ChipBrand.GS),
    ChipBean("UCS8904", "5", ChipType.TTL, ChipChannel.TF, ChipRate.EOSH, ChipBrand.UCS),
    ChipBean("MT1916", "6", ChipType.TTL, ChipChannel.TFFS, ChipRate.EOSH, ChipBrand.MT),
    ChipBean("UCS512", "7", ChipType.FOT, ChipChannel.TFFSS, ChipRate.TFFZSFT, ChipBrand.UCS),
)

/**
 * 芯片 (512MINI), 值为写入的索引
 */
val OPTION_CHIP512 = listOf("DMX512", "UCS512", "SM17512", "TM512", "GS8512").mapIndexed { i, s -> OptionBean(s, "$i") }

/**
 * 写码芯片, 索引即芯片编号
 */
val OPTION_CODE = listOf("UCS512C", "UCS512D", "SM17512P", "SM1752x", "TM512AC", "GS8512").mapIndexed { i, s -> OptionBean(s, "$i") }

/**
 * RGBW顺序 (512MINI), 值为写入的索引
 */
val OPTION_RGBW = listOf(
    "RGB", "RBG", "GRB", "GBR", "BRG", "BGR",
    "RGBW", "RBGW", "GRBW", "GBRW", "BRGW", "BGRW",
).mapIndexed { i, s -> OptionBean(s, "$i") }

/**
 * RGBW 通道数 (1~7), 索引 = 通道数-1, 值为通道数
 */
val OPTION_RGBW_ALL = listOf("R", "RG", "RGB", "RGBW1", "RGBW1W2", "RGBW1W2W3", "RGBW1W2W3W4")
    .mapIndexed { i, s -> OptionBean(s, "${i + 1}") }

/**
 * Gamma, 值为 Gamma×10
 */
val OPTION_GAMMA = (10..30 step 2).map { OptionBean("${it / 10}.${it % 10}", "$it") }

// 模式名称 (逗号分隔的字符串资源)
fun list2s() = getString(R.string.mode_list_2s).split(",")

/**
 * Like list2s, each call reads the resource again and splits it on commas without trimming, so a
 * space after a comma stays part of the next name.
 */
fun listTest() = getString(R.string.mode_list_test).split(",")

fun listMini() = getString(R.string.mode_list_mini).split(",")

/**
 * Split from its own resource, separate from listMini's, so the two lists can differ in length and
 * order.
 */
fun listMiniLow() = getString(R.string.mode_list_minilow).split(",")

/**
 * Each call returns a new list, so a change to one result never reaches another.
 */
fun listQ1() = getString(R.string.mode_list_q1).split(",")

// 自定义模式名称
fun customMini() = listOf("静态", "拖尾", "波浪", "跑点", "分段", "刷色", "渐变", "呼吸", "闪烁", "来回", "色块")

/**
 * Fixed strings rather than string resources, so these names stay the same whatever the app
 * language.
 */
fun customQ1() = listOf("静态", "跳变", "渐变", "呼吸", "闪烁")

/**
 * This is customMini without 呼吸, so from 闪烁 on every position is one lower here: 闪烁 is 8 in
 * customMini and 7 in customDmx.
 */
fun customDmx() = listOf("静态", "拖尾", "波浪", "跑点", "分段", "刷色", "渐变", "闪烁", "来回", "色块")

// 渐变方式 (0 呼吸, 1 渐变)
fun gradientDmx() = listOf("呼吸", "渐变")

// 流水方向, 索引对应 Direction (LEFT, RIGHT, TOP, BOTTOM)
fun stripDirect() = listOf("正向 →", "反向 ←").mapIndexed { i, s -> OptionBean(s, "$i") }

/**
 * The values "0" to "3" follow list order; stripDirect numbers its two entries "0" and "1" the
 * same way.
 */
fun matrixDirect() = listOf("向右 →", "向左 ←", "向下 ↓", "向上 ↑").mapIndexed { i, s -> OptionBean(s, "$i") }

// 测试颜色, 值为 RRGGBB
fun optionLight() = listOf(
    OptionBean("红", "FF0000"), OptionBean("绿", "00FF00"),
    OptionBean("蓝", "0000FF"), OptionBean("白", "FFFFFF"),
)

// 颜色类型 (512MINI), 设备返回 通道数, 索引 = 通道数-1
fun optionType() = listOf("W", "CW", "RGB", "RGBW").mapIndexed { i, s -> OptionBean(s, "${i + 1}") }

// 白光模式 (512MINI), 3 与 4 需要阈值
fun optionWhite() = listOf(
    WhiteMode.RGB_MIX.title, WhiteMode.RGB_MIX_W.title, "RGB混合白光",
    WhiteMode.RGB_THRESHOLD.title, WhiteMode.W_FIX.title,
).mapIndexed { i, s -> OptionBean(s, "$i") }

// RGBW 类型 (T1-2000W), 索引 = 通道数-1, 值为通道数
fun rgbwType() = OPTION_RGBW_ALL

// 白光模式 (T1-2000W), 索引即 WhiteMode.ordinal
fun whiteType() = WhiteMode.entries.map { OptionBean(it.title, "${it.ordinal}") }
