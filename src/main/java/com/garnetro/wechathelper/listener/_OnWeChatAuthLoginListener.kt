/*
 * Holds the success and failure blocks of one WeChat login. The two setter methods store the
 * blocks, and onSuccess and onFailure, which WeChatHelper calls, forward to them. Both are open,
 * so a subclass can override them instead of setting blocks.
 */
package com.garnetro.wechathelper.listener

import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo

/**
 * 微信授权登录回调；未设置的回调什么也不做，重复设置以最后一次为准
 */
open class _OnWeChatAuthLoginListener {

    private var _onSuccess: ((AccessTokenInfo, WeChatUserInfo) -> Unit)? = null
    private var _onFailure: ((code: Int, msg: String) -> Unit)? = null

    fun onWeChatAuthLoginSuccess(listener: (AccessTokenInfo, WeChatUserInfo) -> Unit) {
        _onSuccess = listener
    }

    fun onWeChatAuthLoginFailure(listener: (code: Int, msg: String) -> Unit) {
        _onFailure = listener
    }

    open fun onSuccess(token: AccessTokenInfo, userInfo: WeChatUserInfo) {
        _onSuccess?.invoke(token, userInfo)
    }

    open fun onFailure(code: Int, msg: String) {
        _onFailure?.invoke(code, msg)
    }

}
