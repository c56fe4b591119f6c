/*
 * Defines a view model for the profile screen: it exposes the locally stored user as live data,
 * loads the region list from an assets file, uploads a file, and sends profile and identity
 * changes to the server. After the server accepts a profile or identity change, the same fields
 * are written into the stored UserData record, so observers of getUserEvent see the update.
 * bindPhone and bindEmail chain a code check with an identity edit and return a Single that the
 * caller must subscribe to. Every network path shows a loading state while it runs and dismisses
 * it when it ends.
 */
package com.evtenor.lamp_control.viewmodel

import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.evtenor.lamp_control.model.RegionBean
import com.ixretor.okrx.RxSingleHelper
import com.lzy.okgo.OkGo
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.Progress
import com.lzy.okserver.OkUpload
import com.lzy.okserver.upload.UploadListener
import com.zenmevel.common.extend.getJsonFromAssets
import com.zenmevel.common.manager.ContextManager
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.utils.applySchedulers
import com.zenmevel.common_ui.viewmodel.BaseViewModel
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserData
import com.zenmevel.objectbox.model.UserData_
import com.zenmevel.objectbox.model.UserIdentity
import com.zenmevel.objectbox.modelext.UserDataExt
import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.kotlin.boxFor
import io.objectbox.query.QueryBuilder
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class InfoViewModel : BaseViewModel() {
    /**
     * 监听登录信息
     */
    fun getUserEvent(userId: String): ObjectBoxLiveData<UserData> {
        // The query matches userId exactly, with case-sensitive comparison, so "Abc" and "abc" are
        // different users.
        val query = ObjectBox.boxStore.boxFor<UserData>().query()
            .equal(UserData_.userId, userId, QueryBuilder.StringOrder.CASE_SENSITIVE)
            .build()
        // The live data runs the query again and re-emits whenever matching UserData rows change,
        // which is how the writes in updateUser and updateAccount reach the screen.
        return ObjectBoxLiveData(query)
    }

    /**
     * 上传文件
     */
    fun uploadFile(path: String, onSuccess: (String) -> Unit) {
        viewModelScope.launch {
            // The listener is registered before start() so that onStart, which shows the loading
            // state, is delivered for this task.
            OkUpload.request(
                path, OkGo.post<String>("https://api.vendor.example/file/Common/UploadFile")
                    .isMultipart(true)
                    .params("storeType", 1)
                    .params("file", File(path))
                    .converter(StringConvert())
            ).save().register(object : UploadListener<String>(path) {
                override fun onStart(progress: Progress) {
                    showLoading(R.string.uploading)
                }

                override fun onProgress(progress: Progress) {
                }

                override fun onFinish(t: String, progress: Progress) {
                    dismissLoading()
                    // If the body is not JSON, the catch shows the failure toast and the return
                    // exits onFinish, so onSuccess is not called.
                    val json = try { JSONObject(t) } catch (e: JSONException) {
                        showToast(R.string.upload_failed)
                        return
                    }
                    // A missing or null "code" becomes "", and a numeric 200 reads as the string
                    // "200", so both {"code":200} and {"code":"200"} succeed.
                    val code = if (json.isNull("code")) "" else json.optString("code", "")
                    when (code) {
                        "200" -> {
                            // If "data" is missing or not an object, the caller receives "{}"
                            // rather than nothing.
                            val data = json.optJSONObject("data") ?: JSONObject()
                            onSuccess.invoke(data.toString())
                        }
                        else -> showToast(R.string.upload_failed)
                    }
                }

                override fun onError(progress: Progress) {
                    dismissLoading()
                    showToast(R.string.upload_failed)
                }

                override fun onRemove(progress: Progress) {
                }
            }).start()
        }
    }

    /**
     * 获取省市区集合
     */
    fun getAreaList(onNext: (ArrayList<RegionBean>) -> Unit) {
        viewModelScope.launch {
            // Reading and parsing the file runs on Dispatchers.Default. onStart, onCompletion and
            // collect still run in the collector's context.
            val flow1 = flow<ArrayList<RegionBean>> {
                // If there is no app context, the flow emits an empty list instead of failing.
                val json = ContextManager.instance.appContext?.getJsonFromAssets("province.json")
                    ?: "[]"
                val type = object : TypeToken<List<RegionBean>>() {}.type
                // Gson builds an ArrayList for a List type, which the cast relies on.
                emit(Gson().fromJson<Any>(json, type) as ArrayList<RegionBean>)
            }.flowOn(Dispatchers.Default)
                .onStart {
                    showLoading()
                }.onCompletion {
                    // onCompletion runs whether the flow ends normally or with an error, so the
                    // loading state is always dismissed.
                    dismissLoading()
                }
            flow1.collect { onNext.invoke(it) }
        }
    }

    /**
     * 修改个人信息
     */
    fun updateUser(
        userId: String,
        avatar: String,
        nick: String,
        sex: String,
        area: String,
        adress: String,
    ) {
        request(
            requestUrl = "https://api.vendor.example/api/SysUser/UpdateUser",
            requestMethod = HttpMethod.PUT,
            params = arrayOf(
                "userId" to userId,
                "avatar" to avatar,
                "nick" to nick,
                "sex" to sex,
                "address" to area,
                "detailedAddress" to adress,
                "regEnterprise" to "evtenor",
            ).toJson(),
        ) {
            // The local record changes only inside the request's completion block, and only if a
            // record with this userId exists. The area argument is stored as area here, but it is
            // sent to the server as "address".
            UserDataExt.updateById(userId) { data ->
                if (data != null) {
                    data.avatar = avatar
                    data.nick = nick
                    data.sex = sex
                    data.area = area
                    data.address = adress
                    put(data)
                }
            }
        }
    }

    /**
     * 账号绑定
     */
    fun updateAccount(userId: String, list: List<UserIdentity>) {
        val array = JSONArray()
        list.forEach {
            array.put(JSONObject().apply {
                put("userId", it.userId)
                put("identityId", it.identityId)
                put("identifier", it.identifier)
                // A numeric string such as "5" is sent as 5; a null or non-numeric identityType is
                // sent as 0.
                put("identityType", it.identityType?.toIntOrNull() ?: 0)
            })
        }
        request(
            requestUrl = "https://api.vendor.example/api/UserV2/EditIdentities",
            params = array.toString(),
        ) {
            val type = object : TypeToken<List<UserIdentity>>() {}.type
            // The block's argument is parsed as the full identity list. That list replaces the
            // stored identities in place of the list that was sent.
            val list1 = Gson().fromJson<Any>(it, type) as ArrayList<UserIdentity>

            UserDataExt.updateById(userId) { data ->
                if (data != null) {
                    data.identities.clear()
                    data.identities.addAll(list1)
                    put(data)
                }
            }
        }
    }

    /**
     * 变更手机号码
     */
    fun bindPhone(
        userId: String,
        account: String,
        verifyCode: String,
        list: List<UserIdentity>,
    ): Single<String> {
        // The code check must pass before the identity edit is sent. Any other "code" skips the
        // edit, and the check's raw response goes downstream unchanged, so the caller must look at
        // "code" itself.
        return RxSingleHelper.requestString(
            method = HttpMethod.GET,
            url = "https://api.vendor.example/api/UserV2/VerificationCode",
            params = arrayOf("identifier" to account, "code" to verifyCode).toParam(),
        ).flatMap {
            // A body that is not JSON throws inside flatMap, which makes the returned Single fail.
            val json = JSONObject(it)
            val code = if (json.isNull("code")) "" else json.optString("code", "")

            if (code == "200") {
                val array = JSONArray()
                list.forEach {
                    array.put(JSONObject().apply {
                        put("userId", it.userId)
                        put("identityId", it.identityId)
                        put("identifier", it.identifier)
                        put("identityType", it.identityType?.toIntOrNull() ?: 0)
                    })
                }
                // The new entry has no identityId and uses identityType 2. Each existing identity
                // is resent alongside it.
                array.put(JSONObject().apply {
                    put("userId", userId)
                    put("identifier", account)
                    put("identityType", 2)
                })

                // On success, the Single emits the response of the identity edit rather than the
                // response of the code check.
                RxSingleHelper.requestStrJson(
                    method = HttpMethod.POST,
                    url = "https://api.vendor.example/api/UserV2/EditIdentities",
                    params = array.toString(),
                )
            } else {
                Single.just(it)
            }
        }.compose(applySchedulers())
            .doOnSubscribe { showLoading() }
            .doFinally { dismissLoading() }
    }

    /**
     * 变更邮箱
     */
    fun bindEmail(
        userId: String,
        account: String,
        verifyCode: String,
        list: List<UserIdentity>,
    ): Single<String> {
        // The steps match bindPhone; the only difference is the identityType of the appended
        // entry.
        return RxSingleHelper.requestString(
            method = HttpMethod.GET,
            url = "https://api.vendor.example/api/UserV2/VerificationCode",
            params = arrayOf("identifier" to account, "code" to verifyCode).toParam(),
        ).flatMap {
            val json = JSONObject(it)
            val code = if (json.isNull("code")) "" else json.optString("code", "")

            if (code == "200") {
                val array = JSONArray()
                list.forEach {
                    array.put(JSONObject().apply {
                        put("userId", it.userId)
                        put("identityId", it.identityId)
                        put("identifier", it.identifier)
                        put("identityType", it.identityType?.toIntOrNull() ?: 0)
                    })
                }
                array.put(JSONObject().apply {
                    put("userId", userId)
                    put("identifier", account)
                    // This is identityType 3, in place of the 2 that bindPhone appends.
                    put("identityType", 3)
                })

                RxSingleHelper.requestStrJson(
                    method = HttpMethod.POST,
                    url = "https://api.vendor.example/api/UserV2/EditIdentities",
                    params = array.toString(),
                )
            } else {
                // The check's response passes through untouched, so the caller sees the server's
                // non-200 body.
                Single.just(it)
            }
        }.compose(applySchedulers())
            .doOnSubscribe { showLoading() }
            .doFinally { dismissLoading() }
    }
}
