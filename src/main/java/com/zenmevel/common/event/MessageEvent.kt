package com.zenmevel.common.event

/**
 * 通用消息事件
 *
 * @param eventCode 事件码
 * @param t 事件携带的数据
 */
class MessageEvent(val eventCode: Int, val t: Any?)
