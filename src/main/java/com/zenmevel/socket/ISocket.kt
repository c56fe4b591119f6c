/*
 * Common contract of the UDP, TCP and MQTT classes: set address, port and buffer size, then open
 * and close, with separate charsets for decoding and encoding. The companion gives each transport
 * a factory.
 */
package com.zenmevel.socket

import com.zenmevel.socket.utils.ILoggable
import java.net.UnknownHostException
import java.nio.charset.Charset

/**
 * Swallow 的 Socket 接口：UDP、TCP、MQTT 共用
 */
interface ISocket : ILoggable {

    /**
     * UDP() and TCPClient() also return a fresh, unopened object on each call.
     */
    companion object {
        @JvmStatic
        fun UDP(): UDP {
            // Fully qualified, so the call reaches the class constructor rather than this function.
            return com.zenmevel.socket.UDP()
        }

        @JvmStatic
        @Throws(UnknownHostException::class)
        fun TCPClient(): TCP {
            return TCP()
        }

        /**
         * A new, unopened instance on every read.
         */
        val MQTT: MQTT
            get() = IMqttSocket.MQTT()
    }

    /**
     * 远端地址
     */
    val address: String

    /**
     * 接收数据使用的编码
     */
    var inCharset: Charset

    /**
     * 发送数据使用的编码
     */
    var outCharset: Charset

    /**
     * 设置远端地址
     */
    fun setAddress(address: String)

    /**
     * 设置远端端口
     */
    fun setPort(port: Int)

    /**
     * 设置接收缓冲区大小
     */
    fun setBufferSize(size: Int)

    /**
     * 打开
     */
    fun open()

    /**
     * 关闭
     */
    fun close()

}
