package com.garnetro.wechathelper.net.response

/**
 * sns/userinfo 的返回；字段名即 JSON 的键
 */
data class WeChatUserInfo(
    val openid: String = "",
    val nickname: String = "",
    val sex: Int = 0,
    val province: String = "",
    val city: String = "",
    val country: String = "",
    val headimgurl: String = "",
    val privilege: List<String> = emptyList(),
    val unionid: String = ""
)
