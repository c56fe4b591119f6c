/*
 * Stand-in for the download callback of AppUpdate's Kotlin DSL (update-app-kotlin 1.2.3,
 * com.vector.update_app.DownloadCallback): not served here; written from the callers' use (a
 * no-arg constructor, handed to UpdateAppManager.download). Override what is wanted.
 */
package com.vector.update_app

import java.io.File

open class DownloadCallback : HttpManager.FileCallback {

    override fun onBefore() {}

    override fun onProgress(progress: Float, total: Long) {}

    override fun onError(msg: String?) {}

    override fun onResponse(file: File?) {}

}
