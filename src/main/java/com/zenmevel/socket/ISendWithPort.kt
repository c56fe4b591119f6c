package com.zenmevel.socket

/**
 * Only the overload taking times and delay is asynchronous; it returns the Thread doing the sends.
 */
interface ISendWithPort {

    /**
     * 在指定端口，同步发送 数据
     * @param port 指定端口
     * @param message 发送的文本数据
     */
    fun send(port: Int, message: String)

    /**
     * 在指定端口，同步发送 数据
     * @param port 指定端口
     * @param data 发送的二进制数据
     */
    fun send(port: Int, data: ByteArray)

    /**
     * 在指定端口，异步的发送 数据
     * @param port 指定端口
     * @param message 发送的文本数据
     * @param times 外部设置，socket是否自动掉线重连，会数据重发的次数
     * @param delay 外部设置，每次重发的时间间隔（毫秒）
     */
    fun send(port: Int, message: String, times: Int, delay: Long): Thread

}
