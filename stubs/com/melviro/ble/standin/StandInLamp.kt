/*
 * Stand-in for a BLE lamp of the vendor's families: not to be had here; written from the app's
 * side of the protocol (frames 55 LEN CMD DATA SUM AA). LampStandIn puts it behind Robolectric's
 * Bluetooth shadows.
 */
package com.melviro.ble.standin

import java.util.Random

/**
 * One lamp: its name and address as a scan shows them, and the state its frames read and write.
 * receive() takes the bytes written to AE01 (packets of a frame may come apart) and returns the
 * frames to notify on AE02.
 */
class StandInLamp(val family: Family, val name: String, val address: String) {

    /**
     * The device families, with the layout of their 0x23 status reply (index of each field in
     * the data bytes, -1 when the family has none).
     */
    enum class Family(
        val prefix: String,
        val version: Int,
        val statusSize: Int,
        val playMode: Int,
        val speed: Int,
        val bright: Int,
        val rate: Int,
        val chip: Int,
        val rgb: Int,
        val led: Int,
        val color: Int,
        val duration: Int = -1,
        val lightType: Int = -1,
        val white: Int = -1,
        val gamma: Int = -1,
        val custom: Int = -1,
        val mode: Int = -1,
        val current: Int = -1
    ) {
        MINI1000("T1-1000MINI", 15, 14, 1, 2, 3, 4, 7, 8, -1, 11),
        MINI_V2("T1-1000MINI", 21, 21, 1, 2, 3, 4, 7, 8, 13, 10, mode = 9, current = 15),
        S2000("T1-2000S", 20, 14, 1, 2, 3, 4, 7, 8, 10, 11),
        Q1("Q1-30A", 10, 14, 1, 2, 3, -1, -1, -1, -1, -1, duration = 4, custom = 5),
        DMX("D1-512MINI", 22, 25, 1, 2, 3, 4, 7, 8, 14, 11, lightType = 9, white = 18, gamma = 20),
        D2000("T1-2000D", 20, 19, 13, 4, 6, 3, 12, 5, 7, 9),
        TS("MX-LYKG", 10, 0, -1, -1, -1, -1, -1, -1, -1, -1);

        /** The LED count is two bytes, low first, where the layout has a wide field. */
        val wideLed get() = this == MINI_V2 || this == DMX || this == D2000
    }

    var password = DEFAULT_PASSWORD
    var memo = ByteArray(0)
    var status = defaultStatus()
    private var modeData = ByteArray(MODE_SIZE)
    private var resetCode: String? = null
    private val random = Random()
    private var buffer = ByteArray(0)

    /** A T1-2000D whose chip is fixed (0xEF answers 1). */
    var chipLocked = false

    /** Commands this lamp refuses: their answer is data[0] = 0, and nothing changes. */
    val refused = mutableSetOf<Int>()

    // Data kept by the writes and given back by the reads.
    private val groups = mutableMapOf<Int, ByteArray>()
    private val chunks = mutableMapOf<Int, ByteArray>()
    private val stars = ByteArray(17)
    private var lamp = byteArrayOf(0, 30, 0, 1, 0, 0)
    private var coding = ByteArray(7)
    private var customMode = 0
    private var custom = ByteArray(12)

    /** The DMX light test (0x09): the light lit last, [index lo, hi, R, G, B]. */
    var light = ByteArray(5)
        private set

    // Time switch (MX-LYKG); clock: what the last 0x03 set (year lo, hi, month, day, h, m, s, weekday)
    var clock = ByteArray(0)
        private set
    private var tsMode = 0
    private var tsType = 1
    // one group to begin with: on at 18:00, off at 23:00, every day
    private val timeGroups = mutableListOf(byteArrayOf(1, 0, 0x20, -3, 0, 0, 0x7F, 0, 0x70, 0x43, 1, 0, 0x7F, 0))
    private var cycle = ByteArray(9)
    private var countdown = ByteArray(5)

    private fun defaultStatus(): ByteArray = ByteArray(family.statusSize).also {
        if (it.isEmpty()) return it
        // [0] switch: 0 is on.
        it[family.speed] = 10
        it[family.bright] = 100
        if (family.rate >= 0) it[family.rate] = 1
        if (family.duration >= 0) it[family.duration] = 10
        if (family.led >= 0) {
            // 300 LEDs
            it[family.led] = if (family.wideLed) 0x2C else 1
            if (family.wideLed) it[family.led + 1] = 1
        }
        if (family == Family.S2000) it[9] = 3
    }

    /**
     * Takes written bytes; returns the reply frames of every frame they complete.
     */
    fun receive(bytes: ByteArray): List<ByteArray> {
        buffer += bytes
        val replies = mutableListOf<ByteArray>()
        while (buffer.isNotEmpty()) {
            if (buffer[0] != HEAD) {
                buffer = buffer.copyOfRange(1, buffer.size)
                continue
            }
            if (buffer.size < 2) break
            val length = (buffer[1].toInt() and 0xFF) + 2
            if (buffer.size < length) break
            val frame = buffer.copyOfRange(0, length)
            buffer = buffer.copyOfRange(length, buffer.size)
            if (length < 5 || frame[length - 1] != TAIL) continue
            val cmd = frame[2].toInt() and 0xFF
            replies += answer(cmd, frame.copyOfRange(3, length - 2))
        }
        return replies
    }

    private fun answer(cmd: Int, data: ByteArray): List<ByteArray> {
        if (cmd in refused) return listOf(frame(cmd, 0))
        if (family == Family.TS) answerTs(cmd, data)?.let { return it }
        return when (cmd) {
            0x21 -> {
                val digits = data.joinToString("") { it.toString() }
                val result = when (digits) {
                    password -> 1
                    resetCode -> {
                        password = DEFAULT_PASSWORD
                        resetCode = null
                        2
                    }
                    else -> 255
                }
                listOf(frame(0x21, result))
            }
            0x22 -> {
                // six digits, or the lamp keeps its password and refuses
                if (data.size != 6 || data.any { it !in 0..9 }) return listOf(frame(cmd, 0))
                password = data.joinToString("") { it.toString() }
                listOf(ack(cmd))
            }
            0x2F -> {
                val code = ByteArray(6).also { random.nextBytes(it) }
                resetCode = resetDigits(code)
                listOf(frame(0x2F, *code.toIntArray()))
            }
            0xEE -> listOf(frame(0xEE, family.version))
            0xEF -> listOf(frame(0xEF, if (chipLocked) 1 else 0))
            0xF1 -> {
                memo = data
                listOf(ack(cmd))
            }
            0xF2 -> listOf(frame(0xF2, *memo.toIntArray()))
            0x20 -> {
                status = defaultStatus()
                password = DEFAULT_PASSWORD
                listOf(ack(cmd))
            }
            0x23 -> listOf(if (status.isEmpty()) ack(cmd) else frame(0x23, *status.toIntArray()))
            0x25 -> listOf(frame(0x25, *modeData.toIntArray()))
            // the mini's custom effect: its index, then what 0x30 wrote
            0x31 -> listOf(frame(0x31, customMode, *custom.toIntArray()))
            0x41 -> listOf(frame(0x41, *lamp.toIntArray()))
            0x8E -> listOf(frame(0x8E, *coding.toIntArray()))
            0xA1 -> listOf(frame(0xA1, *(chunks[data.at(0)] ?: defaultChunk(data.at(0))).toIntArray()))
            0xB1 -> listOf(frame(0xB1, *(groups[data.at(0)] ?: ByteArray(10)).toIntArray()))
            0xB5 -> listOf(frame(0xB5, *stars.toIntArray()))
            0xBC -> {
                val bits = groups.keys.filter { it in 0..15 }.fold(0) { acc, group -> acc or (1 shl group) }
                listOf(frame(0xBC, bits and 0xFF, bits shr 8))
            }
            0xF3 -> {
                // the DMX status keeps the paired remote's code and count at [21..24]
                if (family == Family.DMX) byteArrayOf(0x34, 0x12, 1, 0).forEachIndexed { i, b -> status.put(21 + i, b) }
                listOf(frame(0xF4, 0x34, 0x12, 1, 0))
            }
            0x80 -> {
                coding = data.copyOf(7)
                listOf(frame(0x8F, 1))
            }
            else -> {
                write(cmd, data)
                listOf(ack(cmd))
            }
        }
    }

    /**
     * The writes that set status fields or kept data; each is acknowledged by the caller.
     */
    private fun write(cmd: Int, data: ByteArray) {
        val first = data.at(0).toByte()
        when (cmd) {
            0x1F -> status.put(0, first) // the switch byte as the screens write it: 0 on, 1 off
            0x03 -> status.put(family.speed, first)
            0x16 -> status.put(family.bright, first)
            0x01 -> status.put(family.rate, (first + 1).toByte())
            0x05 -> status.put(family.chip, first)
            0x26 -> status.put(family.rgb, first)
            0x24 -> status.put(family.duration, first)
            0x28 -> status.put(family.lightType, first)
            0x32 -> status.put(family.gamma, first)
            0x29 -> if (family.white >= 0) {
                status.put(family.white, first)
                status.put(family.white + 1, data.at(1).toByte())
            }
            0x27 -> {
                status.put(family.led, first)
                if (family.wideLed) status.put(family.led + 1, data.at(1).toByte())
            }
            0x02 -> if (family == Family.DMX) {
                // [mode, play, index]: the mode at [10], single or all at [1], the index at [16]
                // ([17] for a favourite)
                status.put(10, first)
                if (data.size > 1) status.put(family.playMode, data[1])
                if (data.size > 2) status.put(if (first.toInt() == 3) 17 else 16, data[2])
            } else if (family.mode >= 0) {
                // the mini v2: [mode, play mode, current]
                status.put(family.mode, first)
                status.put(family.playMode, data.at(1))
                status.put(family.current, data.at(2))
            } else if (family == Family.D2000) {
                // T1-2000D: [mode, play, item]: its mode list (0) or SD files (3) and how they
                // play; 1 is the static colour, 2 the custom effect
                status.put(1, first)
                if (first.toInt() == 0 || first.toInt() == 3) {
                    val at = if (first.toInt() == 0) family.playMode else 15
                    status.put(at, data.at(1))
                    status.put(at + 1, data.at(2))
                }
            } else {
                // [sub-mode, ...]: the sub-mode is the play mode, the rest is what 0x25 reads.
                status.put(family.playMode, first)
                if (first.toInt() == 4) customMode = data.at(1)
                modeData = data.copyOfRange(minOf(1, data.size), data.size).copyOf(MODE_SIZE)
                // [4, i]: custom mode i where the layout keeps it (Q1)
                if (first.toInt() == 4) status.put(family.custom, data.at(1))
                if (first.toInt() == 3 && data.size >= 4 && family.color >= 0) {
                    for (i in 0..2) status.put(family.color + i, data[1 + i])
                }
            }
            0x04 -> {
                // Static colour where the layout has one, otherwise a multi-mode mask.
                if (data.size == 3 && family.color >= 0) for (i in 0..2) status.put(family.color + i, data[i])
                else {
                    modeData = data.copyOf(MODE_SIZE)
                    status.put(family.playMode, 1)
                }
            }
            0x30 -> custom = data.copyOf(12)
            0x40 -> lamp = data.copyOf(6)
            0x09 -> light = data.copyOf(5)
            0xA0 -> chunks[data.at(1)] = data
            0xB0 -> groups[data.at(0)] = data.copyOfRange(minOf(1, data.size), data.size)
            0xB3, 0xB4 -> {
                val index = data.at(0)
                if (index / 8 < stars.size) {
                    val bit = 1 shl (index % 8)
                    val old = stars[index / 8].toInt()
                    stars[index / 8] = (if (cmd == 0xB3) old or bit else old and bit.inv()).toByte()
                }
            }
        }
    }

    /**
     * The time switch's own commands; null for those it shares with the other families.
     */
    private fun answerTs(cmd: Int, data: ByteArray): List<ByteArray>? = when (cmd) {
        0x00 -> when (data.at(0)) {
            0x01 -> listOf(frame(0x81, tsMode))
            0x02 -> listOf(frame(0x82, tsType))
            0x05 -> {
                val index = data.at(1)
                val group = (timeGroups.getOrNull(index) ?: ByteArray(14)).copyOf()
                group[0] = timeGroups.size.toByte()
                group[1] = index.toByte()
                listOf(frame(0x85, *group.toIntArray()))
            }
            0x06 -> listOf(frame(0x86, *cycle.toIntArray()))
            0x07 -> listOf(frame(0x87, *countdown.toIntArray()))
            else -> listOf(ack(cmd))
        }
        0x01 -> {
            tsMode = data.at(0)
            listOf(ack(cmd), frame(0x8F, if (tsMode == 0) 0 else 1))
        }
        0x02 -> {
            tsType = data.at(0)
            listOf(ack(cmd))
        }
        0x03 -> {
            clock = data
            listOf(ack(cmd))
        }
        0x05 -> {
            // [count, position from 1, ...]: one frame a group; the count trims what was there before.
            val count = data.at(0)
            val index = maxOf(data.at(1) - 1, 0)
            while (timeGroups.size > count) timeGroups.removeAt(timeGroups.size - 1)
            while (timeGroups.size <= index) timeGroups.add(ByteArray(14))
            timeGroups[index] = data.copyOf(14)
            listOf(ack(cmd))
        }
        0x06 -> {
            cycle = data.copyOf(9)
            listOf(ack(cmd))
        }
        0x07 -> {
            countdown = data.copyOf(5)
            listOf(ack(cmd))
        }
        else -> null
    }

    private fun ack(cmd: Int) = frame(cmd, 1)

    /**
     * The custom colours before any are written: none, or one red colour: RGB on the Q1, packed
     * index, hue, saturation and value on the mini.
     */
    private fun defaultChunk(index: Int) = when (family) {
        Family.Q1 -> byteArrayOf(1, index.toByte(), 3, -1, 0, 0)
        Family.MINI1000 -> byteArrayOf(1, index.toByte(), 4, 0, 0, 0x32, 0x64)
        else -> byteArrayOf(1, index.toByte(), 0)
    }

    private fun ByteArray.put(index: Int, value: Byte) {
        if (index in indices) this[index] = value
    }

    private fun ByteArray.put(index: Int, value: Int) = put(index, value.toByte())

    private fun ByteArray.at(index: Int): Int = if (index in indices) this[index].toInt() and 0xFF else 0

    private fun ByteArray.toIntArray() = IntArray(size) { this[it].toInt() and 0xFF }

    companion object {
        const val DEFAULT_PASSWORD = "000000"
        private const val HEAD = 0x55.toByte()
        private const val TAIL = 0xAA.toByte()
        private const val MODE_SIZE = 15

        /**
         * 55 LEN CMD DATA SUM AA: LEN counts LEN..SUM, SUM is the low byte of LEN + CMD + DATA.
         */
        fun frame(cmd: Int, vararg data: Int): ByteArray {
            val length = data.size + 3
            val sum = length + cmd + data.sum()
            return byteArrayOf(0x55, length.toByte(), cmd.toByte()) +
                    ByteArray(data.size) { data[it].toByte() } + byteArrayOf(sum.toByte(), TAIL)
        }

        /**
         * The six digits a reset login must send for a 0x2F code: digit i comes from code byte
         * 2, 3, 0, 1, 4, 5 in turn, as ((b shr 4) + 0x0f and b and 0x0f) % 10.
         */
        fun resetDigits(code: ByteArray): String = intArrayOf(2, 3, 0, 1, 4, 5).joinToString("") {
            val b = code[it].toInt() and 0xFF
            (((b shr 4) + 0x0f and b and 0x0f) % 10).toString()
        }
    }
}
