/*
 * Decides which home tabs to show and keeps the login session and app version current.
 * userPermission sets a virtual-device flag that titleList reads, so the third tab appears only
 * after that query has succeeded. updateToken refreshes the stored token: on success it updates
 * the user record and the shared Authorization header, and on failure it logs the user out and
 * posts false on "hasLogin". checkUpdate hands version checking to the update library and turns
 * the response's data object into an UpdateAppBean.
 */
package com.evtenor.lamp_control.viewmodel

import android.app.Activity
import android.content.Context
import com.jeremyliao.liveeventbus.LiveEventBus
import com.king.logx.LogX
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.other.OkGoUpdateHttpUtil
import com.ixretor.OkGoHelper
import com.vector.update_app.Callback
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.updateApp
import com.zenmevel.common.helper.compareVersion
import com.zenmevel.common.helper.setLogin
import com.zenmevel.common_ui.utils.subscribeByNoCheck
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.modelext.UserDataExt
import org.json.JSONObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class HomeViewModel : BaseViewModel() {
    // 是否有虚拟设备权限
    private val _virtualState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    /**
     * The flag starts false, so the virtual tab stays hidden until a permission query succeeds.
     */
    val virtualState: StateFlow<Boolean> = _virtualState.asStateFlow()

    /**
     * Returns the string resource IDs of the tab titles. Logged out always gives the near tab
     * alone, whatever the flag says. Logged in gives two tabs, or three when the flag is true.
     */
    fun titleList(isLogin: Boolean): ArrayList<Int> {
        return if (isLogin) {
            if (_virtualState.value) arrayListOf(
                R.string.home_near,
                R.string.home_mine,
                R.string.home_virtual
            )
            else arrayListOf(
                R.string.home_near,
                R.string.home_mine
            )
        } else {
            arrayListOf(R.string.home_near)
        }
    }

    // 用户权限查询
    fun userPermission() {
        // On success the flag is set from whether the result contains the virtual-device
        // permission string. A failed request leaves the flag as it was.
        requestGet(
            false,
            false,
            requestUrl = "https://api.lampvendor.example/api/Login/GetUserPermissions",
            onSuccess = {
                _virtualState.value =
                    "system:device:virtualdevices" in it
            }
        )
    }

    // 更新 Token
    fun updateToken(context: Context, userId: String, token: String) {
        // Pending requests are cancelled through cancelRequest before this one starts, and the new
        // subscription is kept in mDisposables.
        cancelRequest()
        mDisposables.add(
            requestBindGet(
                false,
                requestUrl = "https://api.lampvendor.example/api/Login/RefreshToken",
                headers = arrayOf("refreshToken" to "Bearer $token")
            ).subscribeByNoCheck(
                this,
                onSuccess = {
                    val json = JSONObject(it)
                    val code = if (json.isNull("code")) "" else json.optString("code", "")
                    if (code == "200") {
                        // Any code other than "200", including a null or missing code read as
                        // empty, takes the logout branch. A missing data object empties both
                        // tokens and sets expireTimeSpan to 0.
                        val data = json.optJSONObject("data") ?: JSONObject()
                        UserDataExt.updateById(userId) {
                            // If no record exists for userId, nothing is saved and the header is
                            // left unchanged.
                            it?.apply {
                                this.token = if (data.isNull("token")) "" else data.optString(
                                    "token",
                                    ""
                                )
                                this.refreshToken =
                                    if (data.isNull("refreshToken")) "" else data.optString(
                                        "refreshToken",
                                        ""
                                    )
                                this.expireTimeSpan = data.optLong("expireTimeSpan")
                                // The header uses the token just stored, so later OkGoHelper
                                // requests send the new token.
                                OkGoHelper.commonHeaders {
                                    put("Authorization", "Bearer ${this@apply.token}")
                                }
                                this@updateById.put(this)
                            }
                        }
                    } else {
                        // The login flag is cleared before observers of "hasLogin" are told.
                        context.setLogin(false)
                        LiveEventBus.get<Boolean>("hasLogin").post(false)
                    }
                },
                onError = { LogX.e(it) }
            )
        )
    }

    // 检查更新
    fun checkUpdate(
        context: Activity,
        slience: Boolean = false,
        show: Boolean = true,
        onNext: () -> Unit = {}
    ) {
        context.updateApp("https://api.lampvendor.example/api/versionNote/getAppFile", OkGoUpdateHttpUtil()) {
            setPost(false)
            setParams(hashMapOf("productName" to "app-lw"))
            // Falls back to the internal cache directory when the external one is null.
            setTargetPath(context.externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath)
            setTopPic(R.mipmap.icon_update)
            setThemeColor(ResConst.accent)
        }.checkNewApp(Callback().apply {
            // With slience set, no loading dialog and no "already latest" toast are shown.
            onBefore {
                if (!slience) showLoading()
            }

            onAfter {
                if (!slience) dismissLoading()
            }

            noNewApp {
                if (!slience) showToast(R.string.setting_version_new)
            }

            // A null response is parsed as an empty object, so every field comes out empty or
            // false.
            parseJson { json ->
                val data =
                    JSONObject(json ?: "{}").optJSONObject("data") ?: JSONObject()
                val files = data.optString("files")
                val content = data.optString("content")
                val newVersion = data.optString("versionNo")
                val isForce = data.optBoolean("isForceUpgrade")
                val forceVer = data.optString("forceVersionNo")
                UpdateAppBean().apply {
                    setUpdate(if (mVersion.compareVersion(newVersion) < 0) "Yes" else "No")
                    setNewVersion(newVersion)
                    setApkFileUrl(files)
                    setUpdateLog(content)
                    // The update is forced when isForceUpgrade is true or when mVersion appears
                    // inside forceVersionNo. For example, "1.2.0" inside "1.2.0,1.3.0" is forced.
                    setConstraint(
                        if (isForce) true else mVersion in forceVer
                    )
                }.apply {
                    // When show is false and an update exists, the bean is switched to "No" and
                    // onNext runs instead.
                    if (!show && this.isUpdate) {
                        setUpdate("No")
                        onNext()
                    }
                }
            }
        })
    }
}
