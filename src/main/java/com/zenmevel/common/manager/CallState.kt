package com.zenmevel.common.manager

/**
 * 电话通话状态
 */
enum class CallState {
    IDLE,       // 空闲
    RINGING,    // 电话旋律
    /**
     * The two dialing states differ only in which side started the call.
     */
    DIALING_OUT,// 拨号中-主动拨打
    DIALING_IN  // 拨号中-被动拨打
}
