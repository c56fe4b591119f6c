package com.zenmevel.socket

import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException

interface IMqttSocket : ISocket {
    companion object {
        @JvmStatic
        fun MQTT(): MQTT {
            // Fully qualified so the call reaches the class constructor; an unqualified MQTT()
            // here would resolve to this same function and recurse.
            return com.zenmevel.socket.MQTT()
        }

        /**
         * Configures and opens in one step: build receives a fresh instance and returns the socket
         * to open, or null to leave it closed.
         */
        @JvmStatic
        fun getMQTT(build: (IMqttSocket) -> IMqttSocket?): IMqttSocket {
            // This instance is returned whether or not build returns null, so callers always get a
            // socket even when it was never opened.
            val socket = MQTT()
            // A null from build skips open(). open() runs on whatever build returns, which need
            // not be this same socket.
            build(socket)?.open()
            return socket
        }
    }

    /**
     * MQTT 消息的等级
     */
    var qos: MqttQuality

    /**
     * 设置同步调用中 网络未连接时的阻塞功能
     */
    var threadLock: Boolean

    /**
     * MQTT 连接超时时间
     */
    var timeOut: Int

    /**
     * 心跳包时间 通讯时保持在线时间
     */
    var keepAliveInterval: Int

    /**
     * MQTT URI选择
     */
    var uriType: String

    /**
     * clientId
     */
    var clientId: String

    /**
     * 是否 清理 session
     */
    var cleanSession: Boolean

    /**
     * MQTT 自定义地址路径
     */
    var path: String

    /**
     * 外部传入
     */
    var username: String

    /**
     * 外部传入
     */
    var password: String

    /**
     * 接收消息的主题
     */
    var inMessageTopic: String

    /**
     * 发出数据的主题
     */
    var outMessageTopic: String

    /**
     * 在外界可更改此属性，自定义高级设置
     */
    var options: MqttConnectOptions?

    /**
     * 添加输入监听
     * @param topic 输入监听Topic
     * @param onReceive 收到消息时回调
     */
    @Throws(MqttException::class)
    fun addInMessageTopic(topic: String, onReceive: (data: String, message: Any) -> Boolean)

    /**
     * 移除输入监听
     * @param topic 输入监听Topic
     */
    fun removeInMessageTopic(topic: String)

    /**
     * 同步发送 数据
     * @param message 发送的文本数据
     */
    fun sendSync(message: String)

    /**
     * 同步发送 根据指定Topic发送 数据
     * @param topic 指定Topic
     * @param message 发送的文本数据
     */
    fun sendSync(topic: String, message: String)

    /**
     * 根据指定Topic发送 数据，并监听同时相应的Topic输出
     */
    @Throws(MqttException::class)
    fun sendAndReceive(outTopic: String, inTopic: String, message: String, onReceive: (data: String, message: Any) -> Boolean)

    /**
     * 根据指定Topic发送 数据，并监听同时相应的Topic输出，并获取这个操作的结果
     * 会阻塞当前线程
     * timeout超时后会强制停止的操作，默认值：-1 表示不超时
     */
    @Throws(InterruptedException::class, MqttException::class)
    fun sendAndReceiveSync(outTopic: String, inTopic: String, message: String, timeout: Long = -1): String

    /**
     * 根据指定Topic发送 数据，并监听同时相应的Topic输出，并获取这个操作的结果
     * 会阻塞当前线程
     */
    @Throws(MqttException::class)
    fun sendAndReceiveSync(outTopic: String, inTopic: String, message: String, onReceive: (data: String, message: Any) -> Boolean)

    /**
     * 异步发送 数据
     * @param topic 指定Topic
     * @param message 发送的文本数据
     */
    fun send(topic: String, message: String)

    /**
     * 异步的发送 数据到指定Topic
     * @param topic 指定Topic
     * @param message 发送的文本数据
     * @param times 外部设置，socket是否自动掉线重连，会数据重发的次数
     * @param delay 外部设置，每次重发的时间间隔（毫秒）
     */
    fun send(topic: String, message: String, times: Int, delay: Long): Thread
}
