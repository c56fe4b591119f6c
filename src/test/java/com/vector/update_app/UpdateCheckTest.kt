/*
 * Runs the update check through the updateApp extension on a resumed Activity, with VersionServer
 * answering in place of the network so that every request and download is recorded in events
 * instead of being sent. check configures a GET with a fixed ProductName param and chains Callback
 * hooks that also append to events. Its parseJson hook turns the server text into an UpdateAppBean
 * by comparing the given current version with compareVersion. Tests then read events and the
 * latest AlertDialog to see which path the check took.
 */
package com.vector.update_app

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import com.zenmevel.common.helper.compareVersion
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * The update check as the view models run it: updateApp(url, manager) { … }.checkNewApp(Callback()…),
 * with an HttpManager that answers like the vendor's version endpoint.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    /**
     * Both the server and the callback hooks append here, so its order is the order in which the
     * check called them.
     */
    private val events = mutableListOf<String>()

    /** answers every GET with answer, or fails with error */
    private inner class VersionServer(val answer: String?, val error: String? = null) : HttpManager {
        override fun asyncGet(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
            events += "GET $url $params"
            // Both branches call back at once, on the caller's thread, inside asyncGet.
            if (error != null) callBack.onError(error) else callBack.onResponse(answer)
        }

        override fun asyncPost(url: String, params: Map<String, String>, callBack: HttpManager.Callback) {
            events += "POST $url"
        }

        override fun download(url: String, path: String, fileName: String, callback: HttpManager.FileCallback) {
            events += "download $url $path/$fileName"
        }
    }

    private fun check(server: HttpManager, current: String) {
        activity.updateApp("https://api.vendor.example/api/versionNote/getAppFile", server) {
            isPost = false
            params = hashMapOf("ProductName" to "app-lw")
        }.checkNewApp(Callback().onBefore {
            events += "before"
        }.onAfter {
            events += "after"
        }.noNewApp {
            events += "noNewApp $it"
        }.parseJson {
            // as MineViewModel reads the answer
            val data = JSONObject(it ?: "{}").optJSONObject("data") ?: JSONObject()
            val versionNo = data.optString("versionNo")
            UpdateAppBean().also { bean ->
                bean.update = if (current.compareVersion(versionNo) < 0) "Yes" else "No"
                bean.newVersion = versionNo
                bean.apkFileUrl = data.optString("files")
                bean.updateLog = data.optString("content")
            }
        })
    }

    private fun answer(version: String) =
        """{"code":200,"data":{"versionNo":"$version","files":"http://127.0.0.1/app-$version.apk","content":"Fixes"}}"""

    @Test
    fun aNewerVersionBringsUpTheDialogWhoseButtonDownloadsTheApk() {
        check(VersionServer(answer("1.3.0")), current = "1.2.0")

        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("New version 1.3.0", shadowOf(dialog).title.toString())
        assertEquals("Fixes", shadowOf(dialog).message.toString())
        // Clicking the positive button is expected to start the download, which is recorded only
        // after the main looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The expected download target is the activity's cache directory, with the apk URL's last
        // path segment as the file name.
        assertEquals(
            listOf(
                "before",
                "GET https://api.vendor.example/api/versionNote/getAppFile {ProductName=app-lw}",
                "after",
                "download http://127.0.0.1/app-1.3.0.apk ${activity.cacheDir.absolutePath}/app-1.3.0.apk"
            ),
            events
        )
    }

    @Test
    fun theSameVersionOrAFailedRequestReportsNoNewVersion() {
        check(VersionServer(answer("1.2.0")), current = "1.2.0")
        // GET entries are filtered out so that only the callback order is compared.
        assertEquals(listOf("before", "after", "noNewApp No new version"), events.filter { !it.startsWith("GET") })

        events.clear()
        // With error set, onError carries that text, and noNewApp is expected to receive it
        // unchanged.
        check(VersionServer(null, error = "异常"), current = "1.2.0")
        assertEquals(listOf("before", "after", "noNewApp 异常"), events.filter { !it.startsWith("GET") })
        // Neither path is expected to show a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
    }
}
