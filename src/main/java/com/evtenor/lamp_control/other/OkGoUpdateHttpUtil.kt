/*
 * Adapts OkGo requests to the update library's HttpManager callbacks. GET and POST send the given
 * string map as request parameters and return the body text or a fixed error message. download
 * saves the response under the given path and file name, and reports start, progress, the saved
 * File and errors. All three calls are asynchronous: OkGo calls the overridden methods later, and
 * the error, start and progress overrides call the base method before notifying the HttpManager
 * callback.
 */
package com.evtenor.lamp_control.other

import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.vector.update_app.HttpManager
import java.io.File

/**
 * OKGO 版本更新
 */
class OkGoUpdateHttpUtil : HttpManager {
    override fun asyncGet(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        // getParam puts the map into the request's parameters; for a GET, OkGo sends them as URL
        // query fields.
        OkGo.get<String>(url).params(getParam(params)).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                callBack.onResponse(response.body())
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                // Every failure sends the same fixed text, and the response's status and exception
                // are not passed on.
                callBack.onError("异常")
            }
        })
    }

    override fun asyncPost(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
        OkGo.post<String>(url).params(getParam(params)).execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>) {
                callBack.onResponse(response.body())
            }

            override fun onError(response: Response<String>) {
                super.onError(response)
                callBack.onError("异常")
            }
        })
    }

    override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
        // FileCallback writes the body into fileName under path; this request sends no parameters.
        OkGo.get<File>(url).execute(object : FileCallback(path, fileName) {

            override fun onSuccess(response: Response<File>) {
                callback.onResponse(response.body())
            }

            override fun onStart(request: Request<File, out Request<*, *>>?) {
                super.onStart(request)
                callback.onBefore()
            }

            override fun onError(response: Response<File>) {
                super.onError(response)
                callback.onError("异常")
            }

            override fun downloadProgress(progress: Progress) {
                super.downloadProgress(progress)
                // Passes OkGo's completed fraction and its reported total size in bytes.
                callback.onProgress(progress.fraction, progress.totalSize)
            }
        })
    }

    /**
     * Copies each map entry into a new HttpParams; an empty map gives a request with no
     * parameters.
     */
    private fun getParam(params: Map<String, String>): HttpParams {
        val par = HttpParams()
        for ((key, value) in params) {
            par.put(key, value)
        }
        return par
    }
}
