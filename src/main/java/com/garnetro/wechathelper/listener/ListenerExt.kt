package com.garnetro.wechathelper.listener

import com.garnetro.wechathelper.WeChatHelper

/**
 * 微信授权登录
 */
fun WeChatHelper.login(listener: _OnWeChatAuthLoginListener.() -> Unit) {
    // The handlers are set before the request goes out.
    login(_OnWeChatAuthLoginListener().apply(listener))
}
