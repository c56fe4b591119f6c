package com.zenmevel.socket.dsl

import com.zenmevel.socket.IMqttSocket
import com.zenmevel.socket.ISocket
import com.zenmevel.socket.MQTT
import com.zenmevel.socket.TCP
import com.zenmevel.socket.UDP
import java.net.UnknownHostException

/**
 * 创建 UDP
 *
 * @param builder Function1<@ParameterName(name = "")[ISocket], Unit>
 */
fun udp(builder: ISocket.() -> Unit): UDP {
    // Each call builds a new UDP instance, and the builder configures it before it is returned.
    val udp = ISocket.UDP()
    udp.builder()
    return udp
}

/**
 * 创建 TCP
 *
 * @param builder Function1<@ParameterName(name = "")[ISocket], Unit>
 */
@Throws(UnknownHostException::class)
fun tcp(builder: ISocket.() -> Unit): TCP {
    // A new TCP client is created per call. The @Throws declaration lets Java callers catch
    // UnknownHostException.
    val tcp = ISocket.TCPClient()
    tcp.builder()
    return tcp
}

/**
 * 创建 MQTT
 *
 * @param builder Function1<@ParameterName(name = "")[IMqttSocket], Unit>
 */
fun mqtt(builder: IMqttSocket.() -> Unit): MQTT {
    // Unlike udp and tcp, nothing is constructed here. The builder configures whatever
    // ISocket.MQTT refers to.
    val mqtt = ISocket.MQTT
    mqtt.builder()
    return mqtt
}
