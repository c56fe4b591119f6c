/*
 * Registers WeChatAuthSuccessBlock as the success handler on the WeChat login listener.
 */
package com.evtenor.lamp_control.ui.login

import com.garnetro.wechathelper.listener._OnWeChatAuthLoginListener

internal val WeChatAuthLoginBlock: (_OnWeChatAuthLoginListener) -> Unit = {
    it.onWeChatAuthLoginSuccess(WeChatAuthSuccessBlock)
}
