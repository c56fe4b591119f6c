/*
 * Stand-in for AppUpdate's HttpManager (WVector AppUpdate, com.qianwen:update-app 3.5.2,
 * com.vector.update_app): not served here; written from the callers' use. The interface through
 * which UpdateAppManager asks the app's own HTTP client for the version answer and the download.
 */
package com.vector.update_app

import java.io.File

interface HttpManager {

    /**
     * GET url with params; the answer's body goes to callBack.onResponse.
     */
    fun asyncGet(url: String, params: Map<String, String>, callBack: Callback)

    /**
     * POST url with params; the answer's body goes to callBack.onResponse.
     */
    fun asyncPost(url: String, params: Map<String, String>, callBack: Callback)

    /**
     * Downloads url into path/fileName.
     */
    fun download(url: String, path: String, fileName: String, callback: FileCallback)

    interface Callback {
        fun onResponse(result: String?)

        fun onError(error: String?)
    }

    interface FileCallback {
        fun onProgress(progress: Float, total: Long)

        fun onError(msg: String?)

        fun onBefore()

        fun onResponse(file: File?)
    }

}
