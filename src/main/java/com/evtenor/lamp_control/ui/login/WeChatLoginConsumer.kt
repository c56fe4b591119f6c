/*
 * Starts WeChat authorization login when the WeChat button emits. It passes WeChatAuthLoginBlock,
 * which registers the success callback.
 */
package com.evtenor.lamp_control.ui.login

import android.view.View
import com.garnetro.wechathelper.WeChatHelper
import com.garnetro.wechathelper.listener.login
import io.reactivex.rxjava3.functions.Consumer

class WeChatLoginConsumer(
    private val view: View,
    private val activity: LoginActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        WeChatHelper.getInstance(activity.baseContext).login(
            WeChatAuthLoginBlock
        )
    }
}
