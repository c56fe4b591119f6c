/*
 * Performs the two WeChat OAuth web calls through OkGo and returns each one as an RxJava
 * Observable of the parsed JSON response. getAccessToken exchanges an authorization code, together
 * with the app id and secret, for an access token. getWeChatUserInfo needs that token and the
 * openId to fetch the user's profile, so the two calls must run in that order.
 */
package com.evtenor.lamp_control.model

import com.garnetro.wechathelper.net.IBaseRequest
import com.garnetro.wechathelper.net.response.AccessTokenInfo
import com.garnetro.wechathelper.net.response.WeChatUserInfo
import com.ixretor.extend.JsonConvert
import com.ixretor.okrx.adapter.ObservableBody
import com.lzy.okgo.OkGo
import com.zenmevel.common_ui.utils.applyObservableSchedulers
import io.reactivex.Observable

class WXRequest : IBaseRequest {

    override fun getAccessToken(appId: String, secret: String, code: String): Observable<AccessTokenInfo?> {
        // grant_type is fixed to authorization_code, so code must be the code returned by the
        // WeChat login step.
        return OkGo.get<AccessTokenInfo?>("https://api.weixin.qq.com/sns/oauth2/access_token")
                .params("appid", appId)
                .params("secret", secret)
                .params("code", code)
                .params("grant_type", "authorization_code")
                .converter(object : JsonConvert<AccessTokenInfo?>() {})
                .adapt(ObservableBody())
                .compose(applyObservableSchedulers())

    }

    override fun getWeChatUserInfo(accessToken: String, openId: String): Observable<WeChatUserInfo?> {
        return OkGo.get<WeChatUserInfo?>("https://api.weixin.qq.com/sns/userinfo")
                .params("access_token", accessToken)
                .params("openid", openId)
                .converter(object : JsonConvert<WeChatUserInfo?>() {})
                .adapt(ObservableBody())
                .compose(applyObservableSchedulers())
    }
}
