/*
 * Wraps single-argument receive callbacks into the two-argument form that IMqttSocket's methods
 * take, and adds an ISocket companion factory for MQTT.
 */
@file:JvmName("IMqttSocketKt")

package com.zenmevel.socket

import org.eclipse.paho.client.mqttv3.MqttException

/**
 * 根据指定Topic发送 数据，并监听同时相应的Topic输出，并获取这个操作的结果
 */
@Throws(MqttException::class)
fun IMqttSocket.sendAndReceive(
    outTopic: String,
    inTopic: String,
    message: String,
    onReceive: (data: String) -> Boolean
) {
    // Drops the second callback argument and passes onReceive's Boolean result back unchanged.
    sendAndReceive(outTopic, inTopic, message) { data, _ -> onReceive(data) }
}

/**
 * 根据指定Topic发送 数据，并监听同时相应的Topic输出，并获取这个操作的结果
 * 会阻塞当前线程
 */
@Throws(MqttException::class)
fun IMqttSocket.sendAndReceiveSync(
    outTopic: String,
    inTopic: String,
    message: String,
    onReceive: (data: String) -> Boolean
) {
    sendAndReceiveSync(outTopic, inTopic, message) { data, _ -> onReceive(data) }
}

/**
 * Returns a new instance without opening it, unlike getMQTT(build), which calls open on the
 * builder's result.
 */
fun ISocket.Companion.getMQTT(): MQTT {
    return IMqttSocket.MQTT()
}
