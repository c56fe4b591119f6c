/*
 * Decodes a device configuration from a flat array of byte values at fixed offsets, following the
 * layout given in each field comment. Read-only values are decoded on every access. Editable
 * values keep an in-memory override that starts as a sentinel (-1, empty string or empty array)
 * and falls back to the decoded bytes until it is set. toProjectJson merges overrides and decoded
 * values into one JSON object, and parses the port JSON string that portConfig builds.
 */
package com.evtenor.lamp_control.model

import com.king.logx.LogX
import com.zenmevel.common.extend.copySize
import com.zenmevel.common.extend.decodeToString
import com.zenmevel.common.extend.toInt
import com.zenmevel.common.extend.toJSONArray
import org.json.JSONArray
import org.json.JSONObject

/**
 * The highest offset read is 197, by playName (134 + 64 bytes), so data must hold at least 198
 * entries for every getter to work.
 */
class TwoWConfig(private val data: IntArray) {

    // 版本号：8个字符
    val version: String
        get() = data.copySize(0, 8).decodeToString().replace("\u0000", "")

    // 设备容量：4 BYTE
    val totalCap: Int
        get() = data.copySize(8, 4).toInt()

    // 剩余容量：4 BYTE
    var remainCap = -1
        get() =
            if (field < 0)
                /**
                 * Any negative value, including one passed to the setter, makes the getter return
                 * the decoded bytes again, so a negative override cannot be kept.
                 */
                data.copySize(12, 4).toInt()
            else field
        set(value) {
            LogX.d("剩余容量值：$value")
            field = value
        }

    // 备注信息：64 BYTE
    var memo = ""
        get() =
            if (field.isEmpty())
                /**
                 * Setting memo to an empty string restores the decoded 64-byte text rather than
                 * clearing it.
                 */
                data.copySize(16, 64).decodeToString().replace("\u0000", "")
            else field
        set(value) {
            LogX.d("备注信息：$value")
            field = value
        }

    // 画布长度：2 BYTE
    var layWidth = -1
        get() =
            if (field < 0)
                data.copySize(80, 2).toInt()
            else field
        set(value) {
            LogX.d("画布长度：$value")
            field = value
        }

    // 画布宽度：2 BYTE
    var layHeight = -1
        get() =
            if (field < 0)
                data.copySize(82, 2).toInt()
            else field
        set(value) {
            LogX.d("画布宽度：$value")
            field = value
        }

    // 端口配置：18 BYTE
    var portConfig = ""
        get() {
            // A non-empty override is returned as is; otherwise the array is rebuilt from data on
            // every read and is not cached.
            if (field.isNotEmpty()) return field

            // Each 9-byte port block holds direction (1), start X (2), start Y (2), width (2) and
            // height (2): the left block spans 84–92 and the right block 93–101.
            val jsonArr = JSONArray()

            // 左端口配置：9 BYTE
            val leftWidth = data.copySize(89, 2).toInt()
            val leftHeight = data.copySize(91, 2).toInt()
            // A port with zero width or height is left out. With the left port empty, the array
            // holds only the pNum 2 entry; with both ports empty, it is "[]".
            if (leftWidth > 0 && leftHeight > 0) {
                jsonArr.put(JSONObject().apply {
                    put("pNum", 1)
                    put("pWidth", leftWidth)
                    put("pHeight", leftHeight)
                    put("color", "#FF0000")
                    put("pWay", data[84].toInt())
                    put("startX", data.copySize(85, 2).toInt())
                    put("startY", data.copySize(87, 2).toInt())
                })
            }

            // 右端口配置：9 BYTE
            val rightWidth = data.copySize(98, 2).toInt()
            val rightHeight = data.copySize(100, 2).toInt()
            if (rightWidth > 0 && rightHeight > 0) {
                jsonArr.put(JSONObject().apply {
                    put("pNum", 2)
                    put("pWidth", rightWidth)
                    put("pHeight", rightHeight)
                    put("color", "#0000FF")
                    put("pWay", data[93].toInt())
                    put("startX", data.copySize(94, 2).toInt())
                    put("startY", data.copySize(96, 2).toInt())
                })
            }

            return jsonArr.toString()
        }
        set(value) {
            LogX.d("端口配置：$value")
            field = value
        }

    // 场景高度：一个场景占用的字节数
    val sceneSize: Int
        get() = data[102].toInt()

    // 一般为4,每个图库场景可显示N个图片
    val gramSize: Int
        get() = data[103].toInt()

    // 不联网电子墨水屏显示开关;0：关闭；1：开启
    val switch: Int
        get() = data[104].toInt()

    // 开关开启时，帧间间隔时间
    val speed: Int
        get() = data[105].toInt()

    // 总/通道亮度
    var bright = intArrayOf()
        get() =
            if (field.isEmpty())
                /**
                 * These are the eight brightness values starting at offset 106; setting an empty
                 * array falls back to them.
                 */
                data.copySize(106, 8)
            else field
        set(value) {
            LogX.d("总/通道亮度：$value")
            field = value
        }

    // 芯片值：1 BYTE
    var chipIndex = -1
        get() =
            if (field < 0)
                data[114]
            else field
        set(value) {
            LogX.d("芯片值：$value")
            field = value
        }

    // RGB字段数量：1 BYTE，3|4
    var rgbType = -1
        get() =
            if (field < 0)
                data[115]
            else field
        set(value) {
            LogX.d("RGB字段数量：$value")
            field = value
        }

    // RGB(W)顺序索引：7 BYTE，带FF
    var rgbIndex = intArrayOf()
        get() =
            if (field.isEmpty())
                /**
                 * rgbOrders keeps only the first rgbType of these seven entries, so rgbType 3
                 * yields the first three indices.
                 */
                data.copySize(116, 7)
            else field
        set(value) {
            LogX.d("RGB(W)顺序索引：$value")
            field = value
        }

    // Gamma校正值：1 BYTE
    var gamma = -1
        get() =
            if (field < 0)
                data[123]
            else field
        set(value) {
            LogX.d("Gamma值：$value")
            field = value
        }

    // 白光模式：4 BYTE
    var whiteIndex = intArrayOf()
        get() =
            if (field.isEmpty())
                data.copySize(124, 4)
            else field
        set(value) {
            LogX.d("白光模式：$value")
            field = value
        }

    // 白光模式阈值：4 BYTE
    var whiteValue = intArrayOf()
        get() =
            if (field.isEmpty())
                data.copySize(128, 4)
            else field
        set(value) {
            LogX.d("白光模式阈值：$value")
            field = value
        }

    // 当前所使用的接口模式：0：不联网；1：联网
    val mode: Int
        get() = data[132]

    // 播放模式：0：not_del_and_imd; 1：del_except_sleep; 2：del_all_imd
    val playMode: Int
        get() = data[133]

    // 播放默认文件的名称：64 BYTE
    val playName: String
        get() =
            data.copySize(134, 64).decodeToString().replace("\u0000", "")
                .replace(".led", "")

    // 获取 RGB(W) 排序
    fun rgbOrders() = rgbIndex.copySize(0, rgbType).toList()

    /**
     * portConfig must hold a JSON array string here, because JSONArray(portConfig) throws
     * JSONException on any other text. Each value goes through its getter, so set overrides take
     * the place of decoded bytes, while speed always comes from data.
     */
    fun toProjectJson() = JSONObject().apply {
        put("device", "T1-2000W")
        put("width", layWidth)
        put("height", layHeight)
        put("portConfig", JSONArray(portConfig))
        put("chip_index", chipIndex)
        put("chip_field", rgbType)
        put("rgbArr", rgbIndex.toJSONArray())
        put("whiteIArr", whiteIndex.toJSONArray())
        put("whiteVArr", whiteValue.toJSONArray())
        put("gamma", gamma)
        put("speed", speed)
        put("brightArr", bright.toJSONArray())
    }

}
