/*
 * Shows a web page in an embedded WebView, picking the address from the title passed in the
 * launching intent and using that title as the screen heading. initWeb runs before loadUrl, so the
 * settings and clients are in place for the first load. The WebViewClient sends phone links to the
 * dialler and a fixed set of addresses, plus .apk files, to an outside app, keeps all other links
 * inside the view, and shows a loading indicator from page start to page finish. The back key
 * steps through page history before closing the screen, and the WebView is paused, resumed and
 * destroyed along with the activity.
 */
package com.evtenor.lamp_control.ui.mine

import android.graphics.Bitmap
import android.graphics.Color
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityWebBinding
import com.zenmevel.common.extend.browse
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.extend.makeCall
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common_ui.bindingview.BaseVBActivity

/**
 * 作用：加载网页
 */
class WebActivity : BaseVBActivity<ActivityWebBinding>(R.layout.activity_web) {

    /**
     * Read from the intent extra "title". It both titles the screen and selects the page.
     */
    private val mTitle by extraString("title")

    override fun initData() {
        initTitle(mTitle)
        initWeb()
        // The title is compared with localized string resources, so the caller must pass the text
        // of the same resource in the same locale; any other value, including an empty title,
        // loads the fallback page.
        mBinding.webContent.loadUrl(
            when (mTitle) {
                getString(R.string.login_agree_title) -> "https://www.company.example/app/protocol.html"
                getString(R.string.login_secret_title) -> "https://www.company.example/app/index.html"
                else -> "https://www.baidu.com/"
            }
        )
    }

    override fun initListener() {
        // 系统返回键处理
        handleBackPressed {
            // canGoBack is checked first, so the back key pages back through visited links and
            // closes the screen only when there is no history left.
            if (mBinding.webContent.canGoBack())
                mBinding.webContent.goBack()
            else
                finishView()
        }
    }

    /**
     *  配置webView
     */
    private fun initWeb() {
        with(mBinding.webContent) {
            // JavaScript is enabled here and DOM storage below, so pages that rely on scripts or
            // local storage can run.
            settings.javaScriptEnabled = true
            settings.setSupportZoom(true)
            settings.loadWithOverviewMode = true
            settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            isHorizontalScrollBarEnabled = false
            // Pinch zoom stays available through the built-in controls, while their on-screen
            // buttons are hidden.
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.domStorageEnabled = true
            setBackgroundColor(Color.parseColor("#EFEFEF"))
            // 0x7F is 127 of 255, so the grey set above shows at about half opacity. A WebView
            // may keep that colour itself and have no background drawable (Robolectric's does).
            background?.alpha = 0x7F

            webChromeClient = WebChromeClient()
            webViewClient = object : WebViewClient() {
                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // The check uses contains, not startsWith, so "tel:" anywhere in the URL takes
                    // this branch. replace strips every occurrence, the remainder goes to
                    // makeCall, and makeCall's result becomes the return value.
                    if (url.contains("tel:")) {                                                                         // 拨打电话
                        return makeCall(url.replace("tel:", ""))
                    } else if (url.startsWith("weixin://wap/pay?")) {                                                   // 唤醒微信支付
                        return browse(url)
                    } else if (url.startsWith("https://developer.huawei.com")) {                                        // 华为开发平台
                        return browse(url)
                    } else if (url.startsWith("https://dev.mi.com")) {                                                  // 小米开发平台
                        return browse(url)
                    } else if (url.startsWith("https://dev.vivo.com")) {                                                // Vivo开发平台
                        return browse(url)
                    } else if (url.startsWith("https://open.oppomobile.com")) {                                         // Oppo开发平台
                        return browse(url)
                    } else if (url.startsWith("https://lbs.amap.com")) {                                                // 高德地图SDK
                        return browse(url)
                    } else if (url.startsWith("https://lbs.qq.com")) {                                                  // 腾讯地图SDK
                        return browse(url)
                    } else if (url.startsWith("https://cloud.tencent.com")) {                                           // 腾讯云SDK
                        return browse(url)
                    } else if (url.startsWith("https://developer.umeng.com")) {                                         // 友盟SDK
                        return browse(url)
                    } else if (url.endsWith(".apk")) {                                                                  // apk文件
                        return browse(url)
                    } else {
                        // Any other link loads into this same view, and returning true below stops
                        // the WebView from also loading it itself.
                        view.loadUrl(url)
                    }
                    return true
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // This and dismissLoading in onPageFinished bracket each page load.
                    showLoading()
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    dismissLoading()
                }

                override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
                    // The base implementation cancels the load, so the page is not shown and the
                    // toast only tells the user why.
                    super.onReceivedSslError(view, handler, error)
                    ToastUtil.longToast(this@WebActivity, "SSL证书错误，网页可能不安全")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming and pausing the WebView with the activity restarts or stops its page processing
        // while the screen is not in front.
        mBinding.webContent.onResume()
    }

    override fun onPause() {
        super.onPause()
        mBinding.webContent.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the WebView's resources, and the view must not be used after this.
        mBinding.webContent.destroy()
    }

}
