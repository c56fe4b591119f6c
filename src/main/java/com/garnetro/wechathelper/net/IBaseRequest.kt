package com.garnetro.wechathelper.net

import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import io.reactivex.Observable

/**
 * 微信授权后的网络请求，由 App 实现
 */
interface IBaseRequest {

    /**
     * 用授权 code 换取 access_token
     */
    fun getAccessToken(appId: String, secret: String, code: String): Observable<AccessTokenInfo?>

    /**
     * 用 access_token 和 openid 获取用户信息
     */
    fun getWeChatUserInfo(accessToken: String, openId: String): Observable<WeChatUserInfo?>

}
