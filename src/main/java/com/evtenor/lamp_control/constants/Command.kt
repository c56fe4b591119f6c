package com.evtenor.lamp_control.constants

/**
 * 铭默写入定义
 */
data object Command {

    /*
     * 握手包
     * 无随机码    (APP->) 0x2f
     * 登录密码    (APP->) 0x21
     */
    const val HANDSHAKE = 0x99          //握手包
    /**
     * Each code fits in one byte. 0x2f and 0x21 begin the login exchange.
     */
    const val RANDOM_CODE = 0x2f        //请求随机码
    const val LOGIN_PASSWORD = 0x21     //登录发送密码
    const val READ_NOTE = 0xf2          //读备注内容

    const val VERSION_CONTROL = 0xee    //小程序控制版本
}
