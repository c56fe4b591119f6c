/*
 * Runs the launch screen: it records the launch count, shows a first-run dialog when needed and
 * sets the stored bearer token as a common request header. It opens the main screen only after two
 * signals reach one handler, a fixed two-second delay and the end of that setup. If the user is
 * logged in, the refresh token is exchanged for new tokens first. On API 26 only, translucent or
 * floating windows get their orientation cleared and orientation requests ignored, found via
 * reflection.
 */
package com.evtenor.lamp_control.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModelProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.other.getLaunchCount
import com.evtenor.lamp_control.other.getUserId as userId
import com.evtenor.lamp_control.other.setLaunchCount
import com.evtenor.lamp_control.other.showFirstDialog
import com.ixretor.OkGoHelper
import com.zenmevel.common.helper.ActivityStack
import com.zenmevel.common.helper.isLogin
import com.zenmevel.common.helper.setLogin
import com.zenmevel.common_ui.utils.subscribeByNoCheck
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.modelext.UserDataExt
import org.json.JSONObject

class GuideActivity: AppCompatActivity() {
    private val mViewModel: BaseViewModel by lazy { ViewModelProvider(this)[BaseViewModel::class.java] }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the activity info already has an unspecified orientation
        // when the platform creates the window.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) fixOrientation()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_guide)
        hideSystemBars()
        ActivityStack.screenManager.pushActivity(this)

        // First of the two handler signals; it holds the screen for at least two seconds whichever
        // signal comes first.
        window.decorView.postDelayed({
            handler.sendEmptyMessage(0)
        }, 2000)

        // A negative count marks the first launch. Only the dialog's second callback stores 0 and
        // continues, and finishView is the first argument. Without that callback the second signal
        // never comes and the refresh never starts.
        if (this.getLaunchCount() < 0) {
            this.showFirstDialog(::finishView) {
                this.setLaunchCount(0)
                requestPermission()
            }
        } else {
            // For example a stored count of 0 becomes 1 on this launch, so the first-run dialog is
            // shown only once.
            this.setLaunchCount(this.getLaunchCount() + 1)
            requestPermission()
        }
    }

    private var isReady = false
    // The token refresh starts only after both the startup delay and the permission step have signalled
    private val handler: Handler = object : Handler(Looper.myLooper()!!) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The first message only sets the flag and the second runs the refresh, whichever of
            // the two sources sends first.
            if (isReady) updateToken()
            else isReady = true
        }
    }

    /** Hide both status and navigation bars for guide page */
    private fun hideSystemBars() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.attributes.layoutInDisplayCutoutMode =
                android.view.WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

    private fun requestPermission() {
        // Tells any listeners on the "privacy" channel that startup may go on.
        LiveEventBus.get<String>("privacy").post("init")

        if (this.isLogin) {
            val ua = UserDataExt.queryById(this.userId())
            // Requests sent before the refresh ends already carry the stored token.
            if (ua != null) OkGoHelper.commonHeaders { put("Authorization", "Bearer ${ua.token}") }
        }
        // Second handler signal, sent once setup is done.
        handler.sendEmptyMessage(0)
    }

    private fun updateToken() {
        if (this.isLogin) {
            // Without a stored record there is no token to refresh: the user is signed out and
            // the main screen opens.
            val ua = UserDataExt.queryById(this.userId())
            if (ua == null) {
                this.setLogin(false)
                startActivity(Intent(this, MainActivity::class.java))
                finishView()
                return
            }

            // The refresh token goes out as a request value with its own "Bearer " prefix; the
            // last block opens the main screen and closes this one.
            mViewModel.requestBindGet(
                false,
                "https://api.vendor.example/api/Login/RefreshToken",
                arrayOf("refreshToken" to "Bearer ${ua.refreshToken}")
            ).subscribeByNoCheck(mViewModel, { json ->
                val jsonObject = JSONObject(json)
                // A missing or null code becomes "", which is not "200", so the user is signed
                // out.
                val code = if (jsonObject.isNull("code")) "" else jsonObject.optString("code", "")
                if (code == "200") {
                    // A missing data object is read as empty, so token and refreshToken become ""
                    // and expireTimeSpan becomes 0.
                    val data = jsonObject.optJSONObject("data") ?: JSONObject()
                    // This ua is the record handed to the block and hides the outer one. When it
                    // is null, neither the header nor the record is updated.
                    UserDataExt.updateById(this.userId()) { ua ->
                        ua?.token = if (data.isNull("token")) "" else data.optString("token", "")
                        ua?.refreshToken = if (data.isNull("refreshToken")) "" else data.optString("refreshToken", "")
                        ua?.expireTimeSpan = data.optLong("expireTimeSpan")
                        ua?.let {
                            OkGoHelper.commonHeaders {
                                put("Authorization", "Bearer ${it.token}")
                            }
                            put(it)
                        }
                    }
                } else this.setLogin(false)
            }, {
                // Errors are only logged; login state and header stay as they were.
                LogX.e(it)
            }) {
                startActivity(Intent(this, MainActivity::class.java))
                finishView()
            }
        } else {
            // No refresh without login; go straight to the main screen.
            startActivity(Intent(this, MainActivity::class.java))
            finishView()
        }
    }

    fun finishView() {
        // Removes this activity class from the stack it was pushed onto in onCreate.
        ActivityStack.screenManager.popActivities(this.javaClass)
    }

    /**
     * Reads the hidden Window styleable array through reflection, styles the theme with it and
     * asks the static ActivityInfo check. Any failure returns false, so the workaround is skipped.
     */
    private fun isTranslucentOrFloating(): Boolean {
        var isTranslucentOrFloating = false
        try {
            val styleableRes = Class.forName("com.android.internal.R\$styleable")
            val windowRes = styleableRes.getField("Window").get(null) as IntArray
            val ta = obtainStyledAttributes(windowRes)
            val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
            m.isAccessible = true
            isTranslucentOrFloating = m.invoke(null, ta) as Boolean
            m.isAccessible = false
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }

    /**
     * Returns true only when the field was found and its orientation set to unspecified.
     */
    private fun fixOrientation(): Boolean {
        try {
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val o = field.get(this) as ActivityInfo
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Under the same condition as onCreate, requests are dropped so the unspecified orientation
     * stays.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            return
        }
        super.setRequestedOrientation(requestedOrientation)
    }
}
