/*
 * Wraps a Paho MqttClient. open hands connect to a daemon thread, which retries on MqttException
 * for as long as OnOpenCallback.failure allows. It then subscribes every stored topic and wakes
 * senders blocked on lock. receivers holds topic handlers apart from the connection, so topics
 * added before open or while disconnected are subscribed on the next connect. The volatile closed
 * flag is checked by the connect loop, connectionLost and the send waits. close sets it first, so
 * none of them reconnects or keeps waiting.
 */
package com.zenmevel.socket

import java.nio.charset.Charset
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.MqttCallback
import org.eclipse.paho.client.mqttv3.MqttClient
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence

/**
 * MQTT：基于 Paho，连接 uriType://address:port + path
 * open 在后台线程连接，失败、掉线时按 OnOpenCallback 的结果重连
 */
class MQTT : IMqttSocket {

    override var enableDefaultLog: Boolean = true

    override var inCharset: Charset = Charsets.UTF_8

    override var outCharset: Charset = Charsets.UTF_8

    /**
     * Its ordinal is passed to Paho as the QoS level, so the enum's declaration order sets the
     * level.
     */
    override var qos: MqttQuality = MqttQuality.AtLeastOnce

    override var threadLock: Boolean = true

    override var timeOut: Int = 10

    override var keepAliveInterval: Int = 20

    override var uriType: String = "tcp"

    override var clientId: String = MqttClient.generateClientId()

    override var cleanSession: Boolean = true

    override var path: String = ""

    override var username: String = ""

    override var password: String = ""

    override var inMessageTopic: String = ""

    override var outMessageTopic: String = ""

    /**
     * Built by the first connect when null and then kept. Later changes to cleanSession, timeOut,
     * keepAliveInterval, username or password take effect only if this is set back to null.
     */
    override var options: MqttConnectOptions? = null

    private var host: String = ""
    private var port: Int = 1883

    @Volatile
    private var client: MqttClient? = null

    @Volatile
    private var closed = false

    private val openCallback: IOnOpenCallback = OnOpenCallback(this)

    /**
     * Topic → receiver. A receiver that returns false is removed.
     */
    private val receivers = ConcurrentHashMap<String, (data: String, message: Any) -> Boolean>()

    private val lock = Object()

    override val address: String
        get() = host

    override fun setAddress(address: String) {
        host = address
    }

    override fun setPort(port: Int) {
        this.port = port
    }

    /**
     * Paho keeps no receive buffer of its own; the size is not used.
     */
    override fun setBufferSize(size: Int) {}

    override fun open() {
        closed = false
        Thread({ connect() }, "MQTT-open").apply {
            isDaemon = true
            start()
        }
    }

    private fun connect() {
        val connectOptions = options ?: MqttConnectOptions().apply {
            isCleanSession = cleanSession
            connectionTimeout = timeOut
            keepAliveInterval = this@MQTT.keepAliveInterval
            if (this@MQTT.username.isNotEmpty()) userName = this@MQTT.username
            if (this@MQTT.password.isNotEmpty()) password = this@MQTT.password.toCharArray()
        }.also { options = it }
        while (!closed) {
            try {
                // The client is created once and reused on every retry and reconnect. Host, port,
                // path and uriType changed later are used only once client is null again, as after
                // close.
                val mqtt = client ?: MqttClient("$uriType://$host:$port$path", clientId, MemoryPersistence())
                mqtt.setCallback(callback)
                client = mqtt
                mqtt.connect(connectOptions)
                // close may have run while connect blocked; the new connection is then dropped
                // instead of kept.
                if (closed) {
                    mqtt.disconnect()
                    mqtt.close()
                    client = null
                    return
                }
                // Subscribes every stored topic on each connect, which covers topics added while
                // disconnected.
                receivers.keys.forEach { mqtt.subscribe(it, qos.ordinal) }
                synchronized(lock) { lock.notifyAll() }
                openCallback.success(this)
                return
            } catch (e: MqttException) {
                // When failure returns true the loop tries again at once. Any other exception
                // reports error and ends the thread.
                if (closed || !openCallback.failure(this)) return
            } catch (e: Exception) {
                openCallback.error(this, e)
                return
            }
        }
    }

    private val callback = object : MqttCallback {
        override fun connectionLost(cause: Throwable?) {
            // Reconnecting runs through open again, on a new thread, only while not closed and
            // only if loss agrees.
            if (!closed && openCallback.loss(this@MQTT)) open()
        }

        override fun messageArrived(topic: String, message: MqttMessage) {
            val receiver = receivers[topic] ?: return
            // Lookup is by the exact topic string of the message. remove(topic, receiver) leaves
            // in place a handler that replaced this one in the meantime.
            if (!receiver(String(message.payload, inCharset), message)) receivers.remove(topic, receiver)
        }

        override fun deliveryComplete(token: IMqttDeliveryToken?) {}
    }

    @Throws(MqttException::class)
    override fun addInMessageTopic(topic: String, onReceive: (data: String, message: Any) -> Boolean) {
        receivers[topic] = onReceive
        // When not connected, the topic is only stored and gets subscribed by the next connect.
        client?.takeIf { it.isConnected }?.subscribe(topic, qos.ordinal)
    }

    override fun removeInMessageTopic(topic: String) {
        receivers.remove(topic)
        try {
            client?.takeIf { it.isConnected }?.unsubscribe(topic)
        } catch (e: MqttException) {
            log.v("MQTT", "取消订阅 $topic 失败：${e.message}")
        }
    }

    override fun sendSync(message: String) {
        sendSync(outMessageTopic, message)
    }

    /**
     * With threadLock the call waits until connected; without it a message sent while
     * disconnected is dropped.
     */
    override fun sendSync(topic: String, message: String) {
        if (threadLock) synchronized(lock) {
            // Waits in one-second slices and checks again, so a missed notify delays the sender by
            // at most a second. close wakes it, and it then drops the message.
            while (!closed && client?.isConnected != true) lock.wait(1000)
        }
        val mqtt = client?.takeIf { it.isConnected } ?: run {
            log.v("MQTT", "$address:未连接，丢弃发往 $topic 的消息")
            return
        }
        try {
            mqtt.publish(topic, message.toByteArray(outCharset), qos.ordinal, false)
        } catch (e: MqttException) {
            log.v("MQTT", "发往 $topic 失败：${e.message}")
        }
    }

    @Throws(MqttException::class)
    override fun sendAndReceive(outTopic: String, inTopic: String, message: String, onReceive: (data: String, message: Any) -> Boolean) {
        // The receiver is registered before the message goes out, so a quick reply cannot arrive
        // unhandled.
        addInMessageTopic(inTopic, onReceive)
        send(outTopic, message)
    }

    /**
     * Returns the first message on inTopic, or "" when timeout (ms) passes first.
     */
    @Throws(InterruptedException::class, MqttException::class)
    override fun sendAndReceiveSync(outTopic: String, inTopic: String, message: String, timeout: Long): String {
        var result = ""
        val latch = CountDownLatch(1)
        addInMessageTopic(inTopic) { data, _ ->
            result = data
            latch.countDown()
            // Returning false makes messageArrived remove the receiver after the first message.
            false
        }
        val start = System.currentTimeMillis()
        if (timeout >= 0 && threadLock) {
            synchronized(lock) {
                while (!closed && client?.isConnected != true) {
                    val left = timeout - (System.currentTimeMillis() - start)
                    if (left <= 0) break
                    // Waits no longer than the time left: with timeout 3000 and 1200 ms gone, it
                    // waits at most 1800 ms, in slices of up to a second.
                    lock.wait(minOf(left, 1000L))
                }
            }
            // Still not connected when the time ran out: nothing is sent and "" is returned.
            if (client?.isConnected != true) {
                removeInMessageTopic(inTopic)
                return result
            }
        }
        sendSync(outTopic, message)
        // The same start time bounds both waits, so connecting and replying share one timeout; a
        // negative timeout waits without limit. The latch count-down makes result, written on
        // Paho's thread, visible here.
        if (timeout < 0) latch.await() else latch.await(maxOf(timeout - (System.currentTimeMillis() - start), 0L), TimeUnit.MILLISECONDS)
        removeInMessageTopic(inTopic)
        return result
    }

    /**
     * Blocks until onReceive returns false.
     */
    @Throws(MqttException::class)
    override fun sendAndReceiveSync(outTopic: String, inTopic: String, message: String, onReceive: (data: String, message: Any) -> Boolean) {
        val latch = CountDownLatch(1)
        addInMessageTopic(inTopic) { data, msg ->
            onReceive(data, msg).also { if (!it) latch.countDown() }
        }
        sendSync(outTopic, message)
        latch.await()
    }

    override fun send(topic: String, message: String) {
        Thread { sendSync(topic, message) }.start()
    }

    override fun send(topic: String, message: String, times: Int, delay: Long): Thread {
        return Thread {
            repeat(times) {
                sendSync(topic, message)
                Thread.sleep(delay)
            }
        }.apply { start() }
    }

    override fun close() {
        closed = true
        synchronized(lock) { lock.notifyAll() }
        client?.let {
            try {
                if (it.isConnected) it.disconnect()
                it.close()
            } catch (e: MqttException) {
                log.v("MQTT", "$address:关闭失败：${e.message}")
            }
        }
        // receivers are kept, so a later open subscribes them again on a new client.
        client = null
    }

}
