/*
 * Provides static extension setters on ISocket that set the charset for decoding incoming data and
 * the one for encoding outgoing data.
 */
package com.zenmevel.socket.utils

import com.zenmevel.socket.ISocket
import java.nio.charset.Charset

/**
 * @suppress Swallow内部使用接口，禁止调用
 */
class CharsetUtils {

    companion object {

        /**
         * @suppress Swallow内部使用接口，禁止调用/Kotlin
         */
        @JvmStatic
        fun ISocket.setInCharset(charset: Charset) {
            //绑定数据进来使用什么编码格式
            this.inCharset = charset
        }

        /**
         * @suppress Swallow内部使用接口，禁止调用/Kotlin
         */
        @JvmStatic
        fun ISocket.setOutCharset(charset: Charset) {
            //把数据发送出去时，使用什么格式
            this.outCharset = charset
        }
    }
}
