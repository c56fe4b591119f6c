/*
 * Stand-in for the T1-2000W Wi-Fi LED controller (a device, not rebuilt here): a UDP peer on
 * loopback that answers the frames of its protocol (PREFIX, 0x00, u16 command, u16 length,
 * checksum, data; little-endian) as the app's UdpViewModel and ProgramViewModel read them.
 * It keeps its state in [Registers] (what 0x1000 reads and the 0x10xx writes set) and in
 * [files] (the scenes, the program and the firmware uploaded with 0x2001/0x2005), and counts
 * the live frames (0x3000/0x3001). The setting -Dlamp.w2=[address] points the app at it.
 */
package com.evtenor.standin

import com.evtenor.lamp_control.constants.PREFIX
import com.evtenor.lamp_control.constants.TwoWCommand
import java.io.Closeable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketAddress
import java.net.SocketException
import java.util.Collections

class ControllerStandIn : Closeable {

    /** The controller's settings: each write command sets its field, 0x1000 reads them all. */
    class Registers {
        var version = "1.0.0"
        var totalCap = 16 * 1024                    // KB
        var memo = ""
        var layWidth = 16
        var layHeight = 8
        var ports = arrayOf(Port(0, 0, 0, 16, 8), Port(0, 0, 0, 0, 0))
        var switch = 1
        var speed = 25                              // fps
        var bright = ByteArray(8) { 100 }
        var chipIndex = 0
        var rgbType = 3
        var rgbIndex = byteArrayOf(0, 1, 2, 3, 4, 5, 6)
        var rgbAlign = byteArrayOf(0, 0)
        var gamma = 22
        var whiteIndex = ByteArray(4)
        var whiteValue = ByteArray(4)
        var mode = 2                                // 1 live frames, 2 stored program
        var bindCode = ""
        var reloads = 0
    }

    /** One output port: wiring direction, start and size in LEDs. */
    data class Port(val way: Int, val x: Int, val y: Int, val width: Int, val height: Int)

    /** A stored file: its 69-byte header (name, type, length) and the payload. */
    class StoredFile(val header: ByteArray, val payload: ByteArray) {
        val type get() = header[64].toInt()
    }

    val registers = Registers()

    /** Stored files by name ("<title>.led", "T1-2000W.bin"); the program is stored under "". */
    val files: MutableMap<String, StoredFile> = Collections.synchronizedMap(linkedMapOf())

    /** Live data received: 0x3000 chunks and 0x3001 frame updates. */
    @Volatile var syncChunks = 0
    @Volatile var syncFrames = 0

    /** False makes the controller silent, as one that is out of reach. */
    @Volatile var answering = true

    /** How many of the next uploads lose the controller's first ask for data (0x2002). */
    @Volatile var droppedAsks = 0

    /** The status that a firmware update ends with (0x4001): 0 is success, any other a failure. */
    @Volatile var updateResult = 0

    private val socket = DatagramSocket(0, InetAddress.getLoopbackAddress())
    private var upload: Pair<ByteArray, ByteArray>? = null      // header, payload received so far
    private var reading: StoredFile? = null                     // the file 0x2003 selected

    /** HOST:PORT for the lamp.w2 setting. */
    val address: String get() = "127.0.0.1:${socket.localPort}"

    fun start(): ControllerStandIn {
        Thread({
            val buffer = ByteArray(4096)
            while (!socket.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    socket.receive(packet)
                } catch (e: SocketException) {
                    break
                }
                val frame = packet.data.copyOf(packet.length)
                if (answering && frame.size >= 10 && frame.copyOf(4).contentEquals(PREFIX)) {
                    val length = u16(frame, 7)
                    handle(u16(frame, 5), frame.copyOfRange(10, minOf(frame.size, 10 + length)), packet.socketAddress)
                }
            }
        }, "T1-2000W-stand-in").apply { isDaemon = true }.start()
        return this
    }

    override fun close() = socket.close()

    private fun handle(cmd: Int, data: ByteArray, to: SocketAddress) {
        val r = registers
        when (cmd) {
            TwoWCommand.QUERY -> reply(to, cmd, configBlock())
            TwoWCommand.SPEED -> operate(to, cmd) { r.speed = u8(data, 0) }
            TwoWCommand.BRIGHT -> operate(to, cmd) { r.bright = data.copyOf(8) }
            TwoWCommand.CHIP -> operate(to, cmd) { r.chipIndex = u8(data, 0) }
            TwoWCommand.MODE -> operate(to, cmd) { r.mode = u8(data, 0) }
            TwoWCommand.POWER -> operate(to, cmd) { r.switch = u8(data, 0) }
            TwoWCommand.RGB_ORDER -> operate(to, cmd) { r.rgbIndex = data.copyOf(7) }
            TwoWCommand.RGB_ALIGN -> operate(to, cmd) { r.rgbAlign = data.copyOf(2) }
            TwoWCommand.GAMMA -> operate(to, cmd) { r.gamma = u8(data, 0) }
            TwoWCommand.NOTE -> operate(to, cmd) { r.memo = text(data, 0, 64) }
            TwoWCommand.LAYOUT -> operate(to, cmd) { readLayout(data, 0) }
            TwoWCommand.WHITE -> operate(to, cmd) {
                r.whiteIndex = data.copyOf(4)
                r.whiteValue = data.copyOfRange(4, 8)
            }
            TwoWCommand.RGB_TYPE -> operate(to, cmd) { r.rgbType = u8(data, 0) }
            TwoWCommand.SET_ALL -> operate(to, cmd) { writeAll(data) }
            TwoWCommand.RELOAD -> operate(to, cmd) { r.reloads++ }
            TwoWCommand.BIND_CODE -> operate(to, cmd) { r.bindCode = text(data, 0, 6) }
            TwoWCommand.READ_SCENE -> {
                files.values.toList().filter { it.type == 0 }.forEach { reply(to, cmd, it.header + it.payload.copyOf(minOf(it.payload.size, 512))) }
                reply(to, TwoWCommand.RESPONE, status(cmd, 0))
            }
            TwoWCommand.HEADER -> {
                upload = data.copyOf(69) to ByteArray(0)
                nextPacket(to)
            }
            TwoWCommand.PACKAGE -> upload?.let { (header, payload) ->
                upload = header to payload + data.copyOfRange(4, minOf(data.size, 4 + u32(data, 0)))
                nextPacket(to)
            }
            TwoWCommand.READ_HEADER -> {
                reading = files[text(data, 0, 64)]
                reading?.let { reply(to, cmd, it.header) } ?: reply(to, TwoWCommand.RESPONE, status(cmd, 1))
            }
            TwoWCommand.READ_PACKAGE -> reading?.takeIf { u32(data, 4) > 0 }?.let {
                val from = minOf(u32(data, 0), it.payload.size)
                val chunk = it.payload.copyOfRange(from, minOf(from + u32(data, 4), it.payload.size))
                reply(to, TwoWCommand.PACKAGE, le(chunk.size, 4) + chunk)
            }
            TwoWCommand.DELETE -> reply(to, TwoWCommand.RESPONE, status(cmd, if (files.remove(text(data, 1, 64)) != null) 0 else 1))
            TwoWCommand.FORMAT -> operate(to, cmd) { files.clear() }
            TwoWCommand.SYNC_DATA -> syncChunks++
            TwoWCommand.SYNC_UPDATE -> syncFrames++
        }
    }

    /** Puts a file in the storage as an upload would (type 0 scene, 1 program, 2 firmware). */
    fun store(name: String, type: Int, payload: ByteArray) {
        files[name] = StoredFile(name.toByteArray().copyOf(64) + byteArrayOf(type.toByte()) + le(payload.size, 4), payload)
    }

    /** Asks for the next 1 KB of the upload, or stores the file when it is whole. */
    private fun nextPacket(to: SocketAddress) {
        val (header, payload) = upload ?: return
        val length = u32(header, 65)
        if (payload.size < length) {
            if (payload.isEmpty() && droppedAsks > 0) {
                droppedAsks--
                return
            }
            reply(to, TwoWCommand.ISSUE, le(payload.size, 4) + le(minOf(1024, length - payload.size), 4))
            return
        }
        upload = null
        files[text(header, 0, 64)] = StoredFile(header, payload)
        reply(to, TwoWCommand.RESPONE, status(TwoWCommand.PACKAGE, 0))
        // 固件：升级进度，然后升级结果
        if (header[64].toInt() == 2) {
            for (percent in 0..100 step 25) {
                Thread.sleep(20)
                reply(to, TwoWCommand.RESPONE, le(TwoWCommand.OTA_PERCENT, 2) + le(2, 2) + le(percent, 2))
            }
            reply(to, TwoWCommand.RESPONE, le(TwoWCommand.OTA_RESULT, 2) + le(2, 2) + le(updateResult, 2))
        }
    }

    private fun operate(to: SocketAddress, cmd: Int, write: () -> Unit) {
        write()
        reply(to, TwoWCommand.RESPONE, status(cmd, 0))
    }

    private fun readLayout(data: ByteArray, at: Int) {
        registers.layWidth = u16(data, at)
        registers.layHeight = u16(data, at + 2)
        registers.ports = Array(2) {
            val p = at + 4 + it * 9
            Port(u8(data, p), u16(data, p + 1), u16(data, p + 3), u16(data, p + 5), u16(data, p + 7))
        }
    }

    /** 0x100F: chip, speed, brightness, 0x02, channel count, order, gamma, layout, white. */
    private fun writeAll(data: ByteArray) = with(registers) {
        chipIndex = u8(data, 0)
        speed = u8(data, 1)
        bright = data.copyOfRange(2, 10)
        rgbType = u8(data, 11)
        rgbIndex = data.copyOfRange(12, 12 + rgbIndex.size)
        gamma = u8(data, 19)
        readLayout(data, 20)
        whiteIndex = data.copyOfRange(42, 46)
        whiteValue = data.copyOfRange(46, 50)
    }

    /** The 198-byte block that 0x1000 answers with (the layout model/TwoWConfig reads). */
    fun configBlock(): ByteArray = with(registers) {
        val used = files.values.sumOf { it.payload.size + 69 } / 1024
        val block = ByteArray(198)
        put(block, 0, version.toByteArray().copyOf(8))
        put(block, 8, le(totalCap, 4))
        put(block, 12, le(totalCap - used, 4))
        put(block, 16, memo.toByteArray().copyOf(64))
        put(block, 80, le(layWidth, 2) + le(layHeight, 2))
        ports.forEachIndexed { i, p ->
            put(block, 84 + i * 9, byteArrayOf(p.way.toByte()) + le(p.x, 2) + le(p.y, 2) + le(p.width, 2) + le(p.height, 2))
        }
        block[102] = files.values.count { it.type == 0 }.toByte()
        block[103] = files.values.count { it.type == 1 }.toByte()
        block[104] = switch.toByte()
        block[105] = speed.toByte()
        put(block, 106, bright)
        block[114] = chipIndex.toByte()
        block[115] = rgbType.toByte()
        put(block, 116, rgbIndex)
        block[123] = gamma.toByte()
        put(block, 124, whiteIndex + whiteValue)
        block[132] = mode.toByte()
        block
    }

    private fun reply(to: SocketAddress, cmd: Int, data: ByteArray) {
        val frame = PREFIX + byteArrayOf(0) + le(cmd, 2) + le(data.size, 2) +
            byteArrayOf(data.sumOf { it.toInt() and 0xFF }.toByte()) + data
        if (!socket.isClosed) socket.send(DatagramPacket(frame, frame.size, to))
    }

    /** The 0x6666 answer: echoed command, a 1-byte status (0 = done). */
    private fun status(cmd: Int, value: Int) = le(cmd, 2) + le(1, 2) + byteArrayOf(value.toByte())

    private fun put(block: ByteArray, at: Int, bytes: ByteArray) = bytes.copyInto(block, at)

    private fun u8(data: ByteArray, at: Int) = if (at < data.size) data[at].toInt() and 0xFF else 0

    private fun u16(data: ByteArray, at: Int) = u8(data, at) or (u8(data, at + 1) shl 8)

    private fun u32(data: ByteArray, at: Int) = u16(data, at) or (u16(data, at + 2) shl 16)

    private fun le(value: Int, size: Int) = ByteArray(size) { (value shr (8 * it)).toByte() }

    private fun text(data: ByteArray, at: Int, size: Int) =
        String(data.copyOfRange(minOf(at, data.size), minOf(at + size, data.size))).trimEnd('\u0000')

    companion object {
        /** The controller's hotspot name, which the app keeps as the device's name. */
        const val NAME = "T1-2000W-01"
    }
}
