/*
 * Sets up process-wide services when the app starts: crash handling, per-process WebView data
 * folders, screen autosizing, the event bus, the Wi-Fi and WeChat helpers, and the shared version
 * string. Bluetooth, networking and analytics wait until a "privacy" event arrives on the bus, and
 * then initPrivacySdk starts them. A lifecycle listener trims the activity stack whenever the app
 * goes to the background.
 */
package com.evtenor.lamp_control

import android.os.Build
import android.webkit.WebView

import androidx.multidex.MultiDexApplication

import com.melviro.ble.BleManager
import com.melviro.ble.attribute.BleOptions
import com.jeremyliao.liveeventbus.LiveEventBus
import com.garnetro.wechathelper.WeChatHelper
import com.evtenor.lamp_control.model.WXRequest
import com.evtenor.lamp_control.ui.home.MainActivity
import com.ixretor.OkGoHelper
import com.lzy.okgo.utils.OkLogger
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.zenmevel.common.extend.getProcessName
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.helper.getOSName
import com.zenmevel.common.helper.getVersion
import com.zenmevel.common.listener.registerActivityLifecycle
import com.zenmevel.common.other.CrashExceptionHandler
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.wifiscanner.WifiConnectManager

import me.jessyan.autosize.AutoSizeConfig

class Application : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()

        // The crash handler is installed before every other step, so it is already in place while
        // those steps run.
        CrashExceptionHandler.getInstance(this).setExceptionHandler()
        initPieWebView()

        AutoSizeConfig.getInstance()
            .setCustomFragment(true)

        //LiveEventBus 全局配置
        LiveEventBus
            .config()
            .lifecycleObserverAlwaysActive(true)
            .enableLogger(false)

        //Wi-Fi 扫描 && 连接
        WifiConnectManager.instance.init(this, false)

        //微信 SDK
        WeChatHelper.getInstance(this)
            .init(false, WXRequest())

        //设置全局版本号
        BaseViewModel.mVersion = getVersion()

        registerActivityLifecycle {

            onForeground { OkLogger.i("应用切换到前台") }

            //切到后台时关闭控制页面，只保留首页
            onBackground {
                OkLogger.i("应用切换到后台")
                val screenManager = ActivityStack.screenManager
                screenManager.currentActivity()?.let {
                    // Only the top activity is checked, and the test is a substring match on its
                    // fully qualified class name, so any class under a "ui.control" package
                    // matches.
                    if (it::class.java.name.contains("ui.control")) {
                        // Every activity except MainActivity is closed, so the user comes back to
                        // the home page.
                        screenManager.popAllActivityExcept(MainActivity::class.java)
                    }
                }
            }
        }

        //收到隐私协议事件后初始化第三方 SDK
        LiveEventBus
            .get<String>("privacy")
            .observeForever {
                // The observer is never removed, so each post to "privacy" runs initPrivacySdk
                // again.
                initPrivacySdk()
            }
    }

    private fun initPieWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = this.getProcessName()
            // From Android P, processes cannot share a WebView data directory. The main process,
            // whose name equals the package name, keeps the default directory, and every other
            // process gets its process name as a suffix.
            if (processName != packageName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    private fun initPrivacySdk() {
        //初始化蓝牙模块
        BleManager.get().init(this, BleOptions.getDefaultOptions().apply {
            mtu = 512
            operateInterval = 200L
        })

        //初始化网络请求框架
        OkGoHelper.initOkGo(this, "Lamp_Control", false)

        /*
         *  umeng+ 友盟统计
         */
        UMConfigure.setLogEnabled(false)
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", getOSName(), UMConfigure.DEVICE_TYPE_PHONE, null)
        UMConfigure.setProcessEvent(true)
        // Umeng's own uncaught-exception capture is switched off, so crashes reach the handler set
        // in onCreate.
        MobclickAgent.setCatchUncaughtExceptions(false)
        //友盟自动采集页面方式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
}
