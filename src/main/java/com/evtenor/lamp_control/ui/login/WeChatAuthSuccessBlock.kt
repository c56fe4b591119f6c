/*
 * Receives the access token info and WeChat user info after authorization; its body uses neither.
 */
package com.evtenor.lamp_control.ui.login

import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo

internal val WeChatAuthSuccessBlock: (accessTokenInfo: AccessTokenInfo, userInfo: WeChatUserInfo) -> Unit =
    { _, _ ->

    }
