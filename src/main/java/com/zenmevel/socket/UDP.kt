/*
 * Opens a DatagramSocket on a system-chosen local port and sends strings or bytes to host at a
 * given port. Received datagrams go to a replaceable receiver from one background thread. That
 * thread ends when close closes the socket, since receive then throws. open, close and
 * startReceiveByte are synchronized, so the socket and thread fields change together.
 */
package com.zenmevel.socket

import com.zenmevel.socket.utils.runOnMainThreadSafely
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException
import java.nio.charset.Charset

/**
 * UDP：本地端口由系统分配，发送到 address:port，回复由同一个端口接收
 */
class UDP : ISocket, ISendWithPort {

    override var enableDefaultLog: Boolean = true

    override var inCharset: Charset = Charsets.UTF_8

    override var outCharset: Charset = Charsets.UTF_8

    private var host: String = ""
    private var port: Int = 0
    private var bufferSize: Int = 1024

    private var socket: DatagramSocket? = null

    /**
     * The one receive loop of this socket; it hands each datagram to the current receiver.
     */
    private var receiveThread: Thread? = null

    /**
     * Set by startReceiveByte, cleared by stopReceive or when the receiver returns false.
     * Datagrams that arrive while it is null are dropped.
     */
    @Volatile
    private var receiver: ((data: ByteArray, packet: DatagramPacket) -> Boolean)? = null

    override val address: String
        get() = host

    override fun setAddress(address: String) {
        host = address
    }

    override fun setPort(port: Int) {
        this.port = port
    }

    override fun setBufferSize(size: Int) {
        bufferSize = size
    }

    @Synchronized
    override fun open() {
        // A second open while the socket is open does nothing; after close, a new socket gets a
        // new local port.
        if (socket?.isClosed == false) return
        socket = DatagramSocket()
        log.v("UDP", "$host:$port 已打开，本地端口 ${socket?.localPort}")
    }

    override fun send(port: Int, message: String) {
        send(port, message.toByteArray(outCharset))
    }

    override fun send(port: Int, data: ByteArray) {
        val udp = socket ?: throw SocketException("UDP is not open")
        // host is resolved on every send, and a SocketException is thrown before open or after
        // close.
        udp.send(DatagramPacket(data, data.size, InetAddress.getByName(host), port))
        log.v("UDP", "发送 ${data.size} 字节到 $host:$port")
    }

    override fun send(port: Int, message: String, times: Int, delay: Long): Thread {
        return Thread {
            // An exception from send ends the thread and skips the remaining repeats.
            repeat(times) {
                send(port, message)
                Thread.sleep(delay)
            }
        }.apply { start() }
    }

    /**
     * 接收二进制数据
     * Replaces the previous receiver. onReceive runs on the main thread; returning true keeps
     * receiving, false stops.
     */
    @Synchronized
    fun startReceiveByte(onReceive: (data: ByteArray, packet: DatagramPacket) -> Boolean) {
        val udp = socket ?: throw SocketException("UDP is not open")
        receiver = onReceive
        // With a loop already running, only the receiver is swapped.
        if (receiveThread?.isAlive == true) return
        receiveThread = Thread({
            // Datagrams longer than bufferSize are truncated to it.
            val buffer = ByteArray(bufferSize)
            // Bound to the socket captured above, so a thread left from before a close ends with
            // that socket and never reads a newer one.
            while (!udp.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    udp.receive(packet)
                } catch (e: SocketException) {
                    break
                }
                val current = receiver ?: continue
                // Copies only the received length, so data stays valid after the shared buffer is
                // reused; packet.data is that shared buffer.
                val data = packet.data.copyOf(packet.length)
                log.v("UDP", "收到 ${data.size} 字节，来自 ${packet.address.hostAddress}:${packet.port}")
                // Only the receiver that said stop is cleared; one set meanwhile stays.
                if (!runOnMainThreadSafely { current(data, packet) }) stopReceive(current)
            }
        }, "UDP-receive").apply {
            isDaemon = true
            start()
        }
    }

    /**
     * 停止接收
     */
    fun stopReceive() {
        receiver = null
    }

    @Synchronized
    private fun stopReceive(current: (ByteArray, DatagramPacket) -> Boolean) {
        if (receiver === current) receiver = null
    }

    @Synchronized
    override fun close() {
        receiver = null
        socket?.close()
        socket = null
        // Cleared so the next startReceiveByte after a reopen starts a new loop on the new socket.
        receiveThread = null
        log.v("UDP", "$host:$port 已关闭")
    }

}
