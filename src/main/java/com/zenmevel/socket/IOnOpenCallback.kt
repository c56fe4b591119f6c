package com.zenmevel.socket

/**
 * 异步打开监听
 */
interface IOnOpenCallback {

    /**
     * 异步打开监听 判断是否可以连接
     */
    fun loss(socket: ISocket): Boolean

    /**
     * 异步打开监听 是否连接操作成功
     */
    fun success(socket: ISocket)

    /**
     * 异步打开监听 打开失败处理事件
     */
    fun failure(socket: ISocket): Boolean

    /**
     * 异步打开监听 打开失败处理事件
     */
    fun error(socket: ISocket, throwable: Throwable)

}
