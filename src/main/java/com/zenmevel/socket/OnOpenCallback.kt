/*
 * Keeps four swappable connection-event handlers (opened, failed to connect, connection lost,
 * error) and forwards each IOnOpenCallback call to whichever lambda is current. The defaults only
 * log, except that the failure handler waits before returning and the error handler rethrows. The
 * setter functions replace a handler at any time.
 */
package com.zenmevel.socket

import com.zenmevel.socket.utils.ILog
import com.zenmevel.socket.utils.ILoggable

/**
 * 功能：连接/重连回调
 */
class OnOpenCallback(
    loggable: ILoggable
) : IOnOpenCallback {

    private val log: ILog = loggable.log

    private var success: (socket: ISocket) -> Unit
    private var failure: (socket: ISocket) -> Boolean
    private var loss: (socket: ISocket) -> Boolean
    private var error: (socket: ISocket, throwable: Throwable) -> Unit

    init {
        success = {
            log.v("openCallback", "${it.address}:建立连接成功")
        }
        // The default blocks the calling thread for 5000 ms, logging before and after the wait,
        // and then returns true.
        failure = {
            log.v("openCallback", "${it.address}:建立连接失败，等待5秒后尝试重新连接")
            Thread.sleep(5000)
            log.v("openCallback", "${it.address}:尝试重新连接...")
            true
        }
        loss = {
            log.v("openCallback", "${it.address}:失去连接，尝试重新连接...")
            true
        }
        // The default prints the stack trace and then rethrows the same throwable, so
        // error(socket, throwable) throws unless a handler has been set with error(method).
        error = { _, throwable ->
            throwable.printStackTrace()
            throw throwable
        }
    }

    /**
     * 连接成功
     */
    fun success(method: (socket: ISocket) -> Unit) {
        // Every later success(socket) call uses the new lambda.
        success = method
    }

    /**
     * 建立连接失败
     */
    fun failure(method: (socket: ISocket) -> Boolean) {
        failure = method
    }

    /**
     * 失去连接回调
     */
    fun loss(method: (socket: ISocket) -> Boolean) {
        loss = method
    }

    /**
     * 连接异常
     */
    fun error(method: (socket: ISocket, throwable: Throwable) -> Unit) {
        error = method
    }

    override fun success(socket: ISocket) {
        success.invoke(socket)
    }

    override fun failure(socket: ISocket): Boolean {
        // This returns whatever the current handler returns.
        return failure.invoke(socket)
    }

    override fun loss(socket: ISocket): Boolean {
        return loss.invoke(socket)
    }

    override fun error(socket: ISocket, throwable: Throwable) {
        error.invoke(socket, throwable)
    }

}
