/*
 * Drives the settings screen: it shows the app version and the cache size, checks for an update on
 * open, and wires four buttons, each throttled. Logging out waits for the view model's removeUser
 * request to succeed before it clears the local login flag and the stored account. Quitting clears
 * only the login flag, with no request. Both broadcast false on the "hasLogin" event bus channel
 * and then close the screen. Clearing the cache is confirmed in a dialog, and the shown size is
 * then reset by hand.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.jeremyliao.liveeventbus.LiveEventBus
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivitySettingBinding
import com.evtenor.lamp_control.other.setLoginAccount
import com.evtenor.lamp_control.viewmodel.MineViewModel
import com.zenmevel.common.helper.setLogin
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.CacheHelper
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.utils.subscribeBySuccess
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import java.util.concurrent.TimeUnit

/*
*    作用 : 设置页面
*/
class SettingActivity : BaseActivity<ActivitySettingBinding, MineViewModel>(R.layout.activity_setting) {

    override fun initData() {
        initTitle(getString(R.string.setting_title))
        
        // Only this trailing callback makes the version marker image visible; when checkUpdate
        // calls it, and what the two flags select, is decided inside the view model.
        mViewModel.checkUpdate(baseContext, true, false) {
            mBinding.settingVersionImg.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        with(mBinding) {
            settingVersionHint.text = "v${BaseViewModel.mVersion}"       // 当前版本
            // Both hints are filled once, when the listeners are set up; only the cache hint is
            // rewritten later, after a clear.
            settingCacheHint.text = CacheHelper.instance.getAllCacheSize(baseContext)    // 当前缓存

            // 注销登录
            settingLogout.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Local state is cleared only in onSuccess, so if removeUser fails the user
                    // stays logged in and the screen stays open; bindLifeCycle ties the request to
                    // this screen's lifecycle.
                    showHintDialog(
                        hint = getString(R.string.setting_logout_hint),
                        cancel = getString(R.string.setting_logout_cancel),
                        sure = getString(R.string.setting_logout_sure),
                        onSure = {
                            mViewModel.removeUser().bindLifeCycle(lifecycleOwner)
                                .subscribeBySuccess(mViewModel, onSuccess = {
                                    this@SettingActivity.setLogin(false)
                                    setLoginAccount("")
                                    LiveEventBus.get<Boolean>("hasLogin").post(false)
                                    finishView()
                                })
                        }
                    )
                }, { it.printStackTrace() })

            // 更新
            settingVersion.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // As with every button here, throttleFirst lets the first tap through and
                    // drops further taps for one second. An error that reaches subscribe ends that
                    // click stream, and the button then stops responding.
                    mViewModel.checkUpdate(baseContext)
                }, { it.printStackTrace() })

            // 清除缓存
            settingCache.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The toast is shown before clearAllCache runs, and the hint is set to "0B"
                    // directly rather than measured again.
                    showHintDialog(
                        hint = getString(R.string.setting_cache_hint),
                        onSure = {
                            showToast(R.string.setting_cache_success)
                            CacheHelper.instance.clearAllCache(baseContext)
                            settingCacheHint.text = "0B"
                        }
                    )
                }, { it.printStackTrace() })

            // 退出登录
            btQuit.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Unlike logout, this keeps the stored account and makes no view model call,
                    // so it cannot fail.
                    showHintDialog(
                        hint = getString(R.string.setting_quit_hint),
                        onSure = {
                            this@SettingActivity.setLogin(false)
                            LiveEventBus.get<Boolean>("hasLogin").post(false)
                            finishView()
                        }
                    )
                }, { it.printStackTrace() })
        }
    }

}
