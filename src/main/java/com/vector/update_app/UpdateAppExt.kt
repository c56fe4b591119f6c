/*
 * Builder-style helpers for UpdateAppManager. updateApp sets the activity, URL and HTTP manager
 * before the optional init block runs, so init may override them; check and download apply a
 * lambda to a new callback and pass that callback to the manager.
 */
package com.vector.update_app

import android.app.Activity

fun Activity.updateApp(
    url: String,
    manager: HttpManager,
    init: (UpdateAppManager.Builder.() -> Unit)? = null
): UpdateAppManager {
    val updateBuilder = UpdateAppManager.Builder().apply {
        setActivity(this@updateApp)
        setUpdateUrl(url)
        setHttpManager(manager)
        init?.invoke(this)
    }.build()

    return updateBuilder
}

fun UpdateAppManager.check(init: Callback.() -> Unit) {
    val updateCallback = Callback().apply {
        init()
    }
    this.checkNewApp(updateCallback)
}

fun UpdateAppManager.download(init: DownloadCallback.() -> Unit) {
    val downloadCallback = DownloadCallback().apply {
        init()
    }
    this.download(downloadCallback)
}
