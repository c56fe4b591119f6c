/*
 * Keeps the "mine" screen's account, feedback, firmware and app-update network calls in one view
 * model. Requests run through base-model helpers or OkGo Flowables held in mDisposables. A
 * user-info reply is written to the local UserData store on an IO coroutine, and the saved record
 * is published through mBoxEvent. A feedback image upload reports its state through loading and
 * toast calls and hands the "data" JSON to the caller. The update check maps the server's version
 * reply into an UpdateAppBean and can be silenced or deferred to a callback.
 */
package com.evtenor.lamp_control.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.model.ReplyBean
import com.evtenor.lamp_control.model.VersionBean
import com.evtenor.lamp_control.other.OkGoUpdateHttpUtil
import com.ixretor.extend.BaseResponse
import com.ixretor.extend.JsonConvert
import com.ixretor.okrx.adapter.FlowableBody
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkUpload
import com.lzy.okserver.upload.UploadListener
import com.vector.update_app.Callback
import com.vector.update_app.UpdateAppBean
import com.vector.update_app.updateApp
import com.zenmevel.common.helper.compareVersion
import com.zenmevel.common_ui.R as UiR
import com.zenmevel.common_ui.utils.applyFlowableSchedulers
import com.zenmevel.common_ui.utils.subscribeByFinally
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.model.UserData
import com.zenmevel.objectbox.model.UserIdentity
import com.zenmevel.objectbox.modelext.UserDataExt
import com.zenmevel.objectbox.modelext.UserIdentityExt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class MineViewModel : BaseViewModel() {
    /**
     * Written only by updateLocal, after the record has been saved.
     */
    private val _boxEvent = MutableLiveData<UserData>()
    val mBoxEvent: LiveData<UserData> get() = _boxEvent

    //获取用户信息
    fun userInfo(userId: String) {
        requestGet(requestUrl = "https://api.vendor.example/api/UserV2/GetUserInfo", params = arrayOf("id" to userId), onSuccess = {
            updateLocal(userId, it)
        })
    }

    //更新用户信息
    private fun updateLocal(userId: String, content: String) = viewModelScope.launch(Dispatchers.IO) {
        // A malformed reply throws here, before any local data is touched.
        val result = JSONObject(content)
        // Identity rows for this user are removed first; the list is rebuilt from the reply just
        // below.
        UserIdentityExt.removeById(userId)
        UserDataExt.updateById(userId) { info ->
            info?.also {
                // The isNull check covers both a missing key and JSON null, because optString
                // would turn JSON null into the text "null".
                it.avatar = if (result.isNull("avatar")) "" else result.optString("avatar", "")
                it.nick = if (result.isNull("nick")) "" else result.optString("nick", "")
                it.sex = if (result.isNull("sex")) "" else result.optString("sex", "")
                it.area = if (result.isNull("address")) "" else result.optString("address", "")
                it.address = if (result.isNull("detailedAddress")) "" else result.optString("detailedAddress", "")
                it.createTime = if (result.isNull("createTime")) "" else result.optString("createTime", "")
                // A missing "userIdentities" array parses as "[]", so the stored identities end up
                // empty rather than stale.
                val list: ArrayList<UserIdentity> = Gson().fromJson(result.optJSONArray("userIdentities")?.toString() ?: "[]", object : TypeToken<List<UserIdentity>>() {}.type)
                it.identities.clear()
                it.identities.addAll(list)
                // The record is saved before it is posted, so observers see the data as stored.
                put(it)
                // postValue is needed because this runs on Dispatchers.IO; setValue must be called
                // on the main thread.
                _boxEvent.postValue(it)
            }
        }
    }

    /**
     * Fetches firmware with FileType 0 and passes only the response's data list to onSuccess. The
     * subscription is kept in mDisposables so it can be disposed with the model's other requests.
     */
    fun firmwareList(onSuccess: (ArrayList<VersionBean>) -> Unit = {}, onFinally: () -> Unit = {}) = mDisposables.add(OkGo.get<BaseResponse<ArrayList<VersionBean>>>("https://api.vendor.example/api/VersionNote/GetBinFiles").params("FileType", 0)
            .converter(object : JsonConvert<BaseResponse<ArrayList<VersionBean>>>() {})
            .adapt(FlowableBody()).compose(applyFlowableSchedulers()).map { it.data }
            .subscribeByFinally(this, onSuccess, onFinally = onFinally))

    //注销用户
    fun removeUser() = requestBind(requestUrl = "https://api.vendor.example/api/SysUser/Remove", requestMethod = HttpMethod.DELETE)

    //意见反馈
    fun feedback(input: String, images: String) = requestBindGet(requestUrl = "https://api.vendor.example/api/Feedback/Insert", params = arrayOf("content" to input, "files" to images))

    //意见反馈列表
    fun feedList(onSuccess: (ArrayList<ReplyBean>) -> Unit = {}, onFinally: () -> Unit = {}) = mDisposables.add(OkGo.get<BaseResponse<ArrayList<ReplyBean>>>("https://api.vendor.example/api/feedback/getAllByUser")
            .converter(object : JsonConvert<BaseResponse<ArrayList<ReplyBean>>>() {})
            .adapt(FlowableBody()).compose(applyFlowableSchedulers()).map { it.data }
            .subscribeByFinally(this, onSuccess, onFinally = onFinally))

    //图片上传
    fun uploadFile(path: String, onSuccess: (String) -> Unit) {
        // OkGo's post builder is pure setup; the network work is done by the OkUpload task started
        // below.
        viewModelScope.launch {
            val request = OkGo.post<String>("https://api.vendor.example/file/Common/UploadFile")
                    .isMultipart(true)
                    .params("storeType", 1)
                    .params("fileDir", "feedback")
                    .params("file", File(path))
                    .converter(StringConvert())
            // The file path is both the task tag and the listener tag, so a second upload of the
            // same path uses the same tag.
            OkUpload.request(path, request).save().register(object : UploadListener<String>(path) {
                override fun onStart(progress: Progress) = showLoading(UiR.string.uploading)
                override fun onProgress(progress: Progress) {}
                override fun onError(progress: Progress) {
                    dismissLoading()
                    showToast(UiR.string.upload_failed)
                }

                override fun onFinish(t: String, progress: Progress) {
                    dismissLoading()
                    // A body that is not JSON counts as a failed upload, and return leaves
                    // onFinish.
                    val result = try { JSONObject(t) } catch (e: JSONException) {
                        showToast(UiR.string.upload_failed)
                        return
                    }
                    // The code is compared as text, so a numeric 200 also passes; a missing or
                    // null code becomes "" and fails.
                    val code = if (result.isNull("code")) "" else result.optString("code", "")
                    // The caller gets the "data" object as JSON text, or "{}" when it is absent.
                    if (code == "200") onSuccess(result.optJSONObject("data")?.toString() ?: "{}")
                    else showToast(UiR.string.upload_failed)
                }

                override fun onRemove(progress: Progress) {}
            }).start()
        }
    }

    /**
     * slience hides the loading dialog and the "already newest" toast. With show set to false, an
     * available update is marked "No" and onNext runs instead.
     */
    fun checkUpdate(context: Activity, slience: Boolean = false, show: Boolean = true, onNext: () -> Unit = {}) {
        context.updateApp("https://api.vendor.example/api/versionNote/getAppFile", OkGoUpdateHttpUtil()) {
            isPost = false
            params = hashMapOf("ProductName" to "app-lw")
            // externalCacheDir is null when external storage is unavailable, so the internal cache
            // is used instead.
            val path = context.externalCacheDir?.absolutePath ?: context.cacheDir.absolutePath
            targetPath = path
            topPic = R.mipmap.icon_update
            themeColor = ResConst.accent
        }.checkNewApp(Callback().onBefore {
            if (!slience) showLoading()
        }.onAfter {
            if (!slience) dismissLoading()
        }.noNewApp {
            if (!slience) showToast(R.string.setting_version_new)
        }.parseJson {
            // A null body or a missing "data" gives an empty object, so every field below reads as
            // "" or false.
            val result = JSONObject(it ?: "{}").optJSONObject("data") ?: JSONObject()
            val files = result.optString("files")
            val content = result.optString("content")
            val versionNo = result.optString("versionNo")
            val isForceUpgrade = result.optBoolean("isForceUpgrade")
            val forceVersionNo = result.optString("forceVersionNo")
            UpdateAppBean().also {
                // "Yes" only when compareVersion of the installed version against versionNo is
                // negative.
                it.update = if (mVersion.compareVersion(versionNo) < 0) "Yes" else "No"
                it.newVersion = versionNo
                it.apkFileUrl = files
                it.updateLog = content
                // Forced when the server flag is set or forceVersionNo contains the installed
                // version as a substring, e.g. "1.0.5" in "1.0.4,1.0.5".
                it.isConstraint = isForceUpgrade || forceVersionNo.contains(mVersion)
                if (show.not() && it.isUpdate) {
                    it.update = "No"
                    onNext()
                }
            }
        })
    }
}
