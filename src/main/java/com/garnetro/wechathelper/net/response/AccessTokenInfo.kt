package com.garnetro.wechathelper.net.response

/**
 * sns/oauth2/access_token 的返回；字段名即 JSON 的键
 */
data class AccessTokenInfo(
    val access_token: String = "",
    val expires_in: Long = 0,
    val refresh_token: String = "",
    val openid: String = "",
    val scope: String = "",
    val unionid: String = ""
)
