package com.zenmevel.socket

/**
 * MQTT 协议消息等级
 */
enum class MqttQuality {

    /**
     * 最多一次 接收失败将不再重试
     * 一个数据包只需要发送一次，不保证一定到达
     */
    AtMostOnce,

    /**
     * 最少一次其实就是至少确保订阅者收到消息一次、一次、一次
     * 一个数据包可能会需要发送多次，到达一次确认一次，没有确认一定是多次
     * 可能产生一个问题：消息重复
     */
    AtLeastOnce,

    /**
     * 确保消息无丢失，也确保消息不重复
     */
    ExactlyOnce

}
