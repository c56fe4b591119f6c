/*
 * Connects a java.net.Socket to address:port on a daemon thread and retries while
 * OnOpenCallback.failure returns true. The socket is stored only if close has not run. The store
 * and close share the object's monitor, so one of them always sees the other.
 */
package com.zenmevel.socket

import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.charset.Charset

/**
 * TCP 客户端：open 在后台线程连接 address:port，失败时按 OnOpenCallback 的结果重连
 */
class TCP : ISocket {

    override var enableDefaultLog: Boolean = true

    override var inCharset: Charset = Charsets.UTF_8

    override var outCharset: Charset = Charsets.UTF_8

    private var host: String = ""
    private var port: Int = 0
    private var bufferSize: Int = 1024

    @Volatile
    private var socket: Socket? = null

    @Volatile
    private var closed = false

    private val openCallback: IOnOpenCallback = OnOpenCallback(this)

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

    override fun open() {
        closed = false
        Thread({
            while (!closed) {
                // A fresh Socket for each try, since one whose connect failed is closed here and
                // cannot connect again.
                val tcp = Socket()
                try {
                    // Set before connect, because the receive window it asks for is negotiated
                    // during the handshake.
                    tcp.receiveBufferSize = bufferSize
                    tcp.connect(InetSocketAddress(host, port))
                    // Checked under the same lock as close: either close finds this socket and
                    // closes it, or this check sees closed and discards it.
                    synchronized(this) {
                        if (closed) {
                            tcp.close()
                            return@Thread
                        }
                        socket = tcp
                    }
                    openCallback.success(this)
                    return@Thread
                } catch (e: IOException) {
                    tcp.close()
                    if (closed || !openCallback.failure(this)) return@Thread
                } catch (e: Exception) {
                    tcp.close()
                    openCallback.error(this, e)
                    return@Thread
                }
            }
        }, "TCP-open").apply {
            isDaemon = true
            start()
        }
    }

    override fun close() {
        synchronized(this) {
            closed = true
            socket?.close()
            socket = null
        }
    }

}
