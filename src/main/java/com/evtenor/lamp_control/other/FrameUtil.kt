/*
 * Builds and parses the byte frames used by the rest of the code. createFrame wraps a command and
 * payload between 0x55 and 0xAA, with a length byte and an additive checksum. createUdpFrame
 * instead writes PREFIX and places the command, payload length and payload sum at fixed offsets.
 * parseResult reads that PREFIX layout back, while parsePassword and parseScene turn reply values
 * into six digits and a SceneData at fixed offsets.
 */
package com.evtenor.lamp_control.other

import com.evtenor.lamp_control.constants.PREFIX
import com.zenmevel.common.extend.copySize
import com.zenmevel.common.extend.decodeToString
import com.zenmevel.common.extend.to2Bytes
import com.zenmevel.common.extend.toInt
import com.zenmevel.objectbox.model.SceneData
import org.json.JSONArray
import org.json.JSONObject

/**
 * 创建数据帧
 */
fun Int.createFrame(data: List<Byte> = listOf()): ByteArray {
    val arrayList = ArrayList<Byte>()
    arrayList.add(0x55.toByte())
    arrayList.add(0x00)
    arrayList.add(this.toByte())
    if (data.isNotEmpty()) {
        arrayList.addAll(data)
    }
    arrayList.add(0x00)
    arrayList.add(0xAA.toByte())
    // Length is the total size minus two, so an empty payload gives 3. It is set before the
    // checksum because the checksum covers it, and toByte keeps only its low eight bits.
    arrayList[1] = (arrayList.size - 2).toByte()
    // The checksum slot still holds 0 while summing, so it adds nothing. With command 0x10 and no
    // data the result is 3 + 0x10 = 0x13.
    arrayList[arrayList.size - 2] = arrayList.verifyFrameData().toByte()
    return arrayList.toByteArray()
}

/**
 * 创建数据帧 (指令在前的写法)
 */
@JvmName("createCmdFrame")
fun createFrame(cmd: Int, data: List<Byte> = listOf()): ByteArray = cmd.createFrame(data)

/**
 * 创建 udp 数据帧
 */
fun Int.createUdpFrame(vararg data: Byte): ByteArray {
    val arrayList = ArrayList<Byte>()
    arrayList.addAll(PREFIX.toList())
    // The fixed indices 7–9 here, and parseResult's offsets 5, 7 and 10, match this layout only
    // when PREFIX is four bytes long: one zero, two command bytes, a two-byte length, then one sum
    // byte.
    arrayList.add(0x00)
    arrayList.addAll(this.to2Bytes().toList())
    arrayList.add(0x00)
    arrayList.add(0x00)
    arrayList.add(0x00)
    arrayList.addAll(data.toList())
    // With no payload, the length and sum bytes stay zero.
    if (data.isNotEmpty()) {
        val dataSize = data.size.to2Bytes()
        arrayList[7] = dataSize[0]
        arrayList[8] = dataSize[1]
        // Only the low byte of the sum is kept, and sign extension by toUInt leaves those eight
        // bits unchanged.
        arrayList[9] = data.sumOf { it.toUInt() }.toByte()
    }
    return arrayList.toByteArray()
}

/**
 * 创建 udp 数据帧（指令作参数）
 */
@JvmName("createUdpFrameOf")
fun createUdpFrame(cmd: Int, vararg data: Byte): ByteArray = cmd.createUdpFrame(*data)

/**
 * 校验数据和
 */
private fun ArrayList<Byte>.verifyFrameData(): UInt {
    // Dropping the 0x55 header and 0xAA trailer leaves the length, command, payload and checksum
    // slot in the sum.
    return drop(1).dropLast(1).sumOf { it.toUInt() }
}

/**
 * 解析返回的密码
 */
fun List<Int>.parsePassword(): ArrayList<Int> {
    // Needs at least six values and emits them in the order of inputs 2, 3, 0, 1, 4, 5.
    val password = ArrayList<Int>()

    // Infix and binds looser than +, so each digit is ((x shr 4) + 0x0f) and x and 0x0f, then mod
    // 10. For x = 0x37 that gives 0x12 and 0x37 = 0x12, low nibble 2, so the digit is 2.
    password.add(((this[2] shr 4) + 0x0f and this[2] and 0x0f) % 10)
    password.add(((this[3] shr 4) + 0x0f and this[3] and 0x0f) % 10)
    password.add(((this[0] shr 4) + 0x0f and this[0] and 0x0f) % 10)
    password.add(((this[1] shr 4) + 0x0f and this[1] and 0x0f) % 10)
    password.add((this[4] and ((this[4] shr 4) + 0x0f) and 0x0f) % 10)
    password.add(((this[5] shr 4) + 0x0f and this[5] and 0x0f) % 10)

    return password
}

/**
 * 判断字节数组是否以指定前缀开头
 */
fun ByteArray.startsWith(prefix: ByteArray): Boolean {
    if (prefix.size > size) return false
    for (i in prefix.indices) {
        if (this[i] != prefix[i]) return false
    }
    return true
}

/**
 * 数据帧的指令 (55 LEN CMD ...)
 */
fun ByteArray.read(): Int = this[2].toInt() and 0xFF

/**
 * 解析返回数据
 */
fun ByteArray.parseResult(): Pair<Int, IntArray> {
    // A frame without PREFIX yields type 0 and an empty array rather than an error.
    if (!startsWith(PREFIX)) return 0 to intArrayOf()

    val type = copySize(5, 2).toInt()
    // The payload length comes from offsets 7–8 and the payload starts at 10, as createUdpFrame
    // writes them. Each byte is masked to 0–255.
    val data = copySize(10, copySize(7, 2).toInt()).map { it.toInt() and 0xFF }

    return type to data.toIntArray()
}

/**
 * 解析方案数据
 */
fun IntArray.parseScene(device: String): SceneData {
    // Values 0–63 hold the name, stripped of NUL padding and ".led". Value 64 picks the layout.
    val name = copySize(0, 64).decodeToString().replace("\u0000", "").replace(".led", "")
    val index = this[64]
    val platformId = copySize(65, 4).toInt()

    return if (index == 0) {
        val canvasWidth = copySize(85, 2).toInt()
        val canvasHeight = copySize(87, 2).toInt()
        val array = JSONArray()

        val width = copySize(95, 2).toInt()
        val height = copySize(97, 2).toInt()
        // A port block is added only when both its width and height are positive. The two blocks
        // sit ten apart, at 90–97 and 100–107.
        if (width > 0 && height > 0) {
            val jsonObj = JSONObject()
            jsonObj.put("pNum", 1)
            jsonObj.put("pWidth", width)
            jsonObj.put("pHeight", height)
            jsonObj.put("color", "#FF0000")
            jsonObj.put("pWay", this[90])
            jsonObj.put("startX", copySize(91, 2).toInt())
            jsonObj.put("startY", copySize(93, 2).toInt())
            array.put(jsonObj)
        }

        val width1 = copySize(105, 2).toInt()
        val height1 = copySize(107, 2).toInt()
        if (width1 > 0 && height1 > 0) {
            val jsonObj1 = JSONObject()
            jsonObj1.put("pNum", 2)
            jsonObj1.put("pWidth", width1)
            jsonObj1.put("pHeight", height1)
            jsonObj1.put("color", "#0000FF")
            jsonObj1.put("pWay", this[100])
            jsonObj1.put("startX", copySize(101, 2).toInt())
            jsonObj1.put("startY", copySize(103, 2).toInt())
            array.put(jsonObj1)
        }

        // 解析剩余部分
        val pWidth = copySize(137, 2).toInt()
        val pHeight = copySize(139, 2).toInt()
        val json = array.toString()
        val mode1Speed = this[141]
        val mode1Brightness = this[142]
        val mode3Eye = this[158]
        val mode3WhiteI = this[159]
        val mode3WhiteV = this[160]
        val mode3Speed = this[161]
        val lightTTLight = this[162]
        val lightTTFull = this[163]

        val data = SceneData(
            title = name, name = name, device = device,
            size = platformId, type = index,
            width = canvasWidth, height = canvasHeight, ports = json,
            frame = pWidth, offset = pHeight,
            chipIndex = mode1Speed, rgbType = mode1Brightness,
            gamma = mode3Eye, mode = mode3WhiteI, blend = mode3WhiteV,
            layers = mode3Speed, layerType1 = lightTTLight, layerType2 = lightTTFull
        )

        data.rgbList = copySize(143, 7).toList()
        data.whiteIList = copySize(150, 4).toList()
        data.whiteVList = copySize(154, 4).toList()

        data
    } else {
        // Each entry is 66 values starting at 86: id, num, then a 64-value name. Entry 1 therefore
        // uses 152, 153 and 154–217, and the array must hold 86 + 66 × num values.
        val num = this[85]
        val array = JSONArray()
        for (i in 0 until num) {
            val start = i * 66
            val itemName = copySize(start + 88, 64).decodeToString().replace("\u0000", "")
                .replace(".led", "")
            val jsonObj = JSONObject()
            jsonObj.put("id", this[start + 86])
            jsonObj.put("num", this[start + 87])
            jsonObj.put("name", itemName)
            array.put(jsonObj)
        }

        SceneData(
            title = name, name = name, device = device,
            size = platformId, type = index, count = num, config = array.toString(),
        )
    }
}
