/*
 * Runs a WeChat authorization login and turns the returned code into a token and a user profile.
 * getInstance builds one helper on the application context, and init must run before login,
 * because init creates and registers the IWXAPI and stores the IBaseRequest used later. login
 * sends a SendAuth request that carries a fresh random state, and keeps the listener until the
 * answer comes. The answer arrives at onResp, which accepts it only when the state matches and
 * then clears the pending login. On success it chains getAccessToken into getWeChatUserInfo and
 * calls the listener once.
 */
package com.garnetro.wechathelper

import android.content.Context
import android.util.Log
import com.garnetro.wechathelper.listener._OnWeChatAuthLoginListener
import com.garnetro.wechathelper.net.IBaseRequest
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.util.UUID

/**
 * 微信 SDK：注册、授权登录，授权 code 经 IBaseRequest 换取 token 和用户信息
 * The auth answer comes back through IWXAPI.handleIntent(intent, this).
 */
class WeChatHelper private constructor(private val context: Context) : IWXAPIEventHandler {

    companion object {
        private const val TAG = "WeChatHelper"

        // The app's WeChat open-platform id and secret
        private const val APP_ID = ""
        private const val APP_SECRET = ""

        @Volatile
        private var instance: WeChatHelper? = null

        @JvmStatic
        fun getInstance(context: Context): WeChatHelper {
            // Double-checked locking: the unsynchronized read serves every later call, and the
            // second check inside the lock stops two threads racing on first use from building two
            // helpers. The Volatile field makes the finished instance visible to other threads.
            return instance ?: synchronized(this) {
                // Only the application context is stored, so an Activity passed in is not kept
                // alive by this singleton.
                instance ?: WeChatHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    private var debug = false
    private lateinit var api: IWXAPI
    private lateinit var request: IBaseRequest

    /**
     * The listener of the login waiting for its answer.
     */
    private var listener: _OnWeChatAuthLoginListener? = null
    /**
     * The state sent with the pending request. onResp ignores any answer whose state differs, such
     * as a late answer to an earlier login.
     */
    private var authState: String? = null

    fun init(debug: Boolean, request: IBaseRequest) {
        this.debug = debug
        this.request = request
        api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        api.registerApp(APP_ID)
    }

    fun login(listener: _OnWeChatAuthLoginListener) {
        if (!api.isWXAppInstalled) {
            log("WeChat is not installed.")
            listener.onFailure(BaseResp.ErrCode.ERR_UNSUPPORT, "WeChat is not installed.")
            return
        }
        // A second login before the first answer arrives replaces both listener and state, so the
        // first listener never hears back.
        this.listener = listener
        val nonce = UUID.randomUUID().toString()
        authState = nonce
        val sent = api.sendReq(SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            this.state = nonce
        })
        // When sendReq returns false no answer will come, so the pending listener is cleared
        // before the failure is reported.
        if (!sent) {
            this.listener = null
            listener.onFailure(BaseResp.ErrCode.ERR_SENT_FAILED, "WeChat auth request failed.")
        }
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        if (resp !is SendAuth.Resp) return
        // With no login pending, any answer that arrives is dropped.
        val current = listener ?: return
        if (resp.state != authState) return
        // Both are cleared before any callback, so a repeated answer carrying the same state is
        // ignored.
        listener = null
        authState = null
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            log("WeChat auth failed: ${resp.errCode} ${resp.errStr}")
            current.onFailure(resp.errCode, resp.errStr ?: "")
            return
        }
        // The token exchange runs first, then the profile request with the token's access_token
        // and openid. A failure in either step reaches the single error handler below.
        request.getAccessToken(APP_ID, APP_SECRET, resp.code)
            // RxJava emits no nulls: the ? of the request's types never holds here.
            .flatMap { token ->
                request.getWeChatUserInfo(token!!.access_token, token.openid).map { token to it!! }
            }
            .subscribe({ (token, userInfo) ->
                current.onSuccess(token, userInfo)
            }, {
                log("WeChat user info failed: ${it.message}")
                current.onFailure(BaseResp.ErrCode.ERR_COMM, it.message ?: "")
            })
    }

    private fun log(msg: String) {
        if (debug) Log.d(TAG, msg)
    }

}
