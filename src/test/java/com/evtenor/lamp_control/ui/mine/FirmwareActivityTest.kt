/*
 * Checks FirmwareActivity against the api's firmware list. The list holds one entry from the api
 * and one added here, whose remark asks for Android app 9.9.9. Tapping a row downloads its file
 * into a firmware folder of the external cache and shows the row's status, unless the remark asks
 * for a newer app. In that case a toast asks for an update and no file is written.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.login.AccountHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The firmware list and the download of a firmware file, refused when the app is too old for it. */
@RunWith(RobolectricTestRunner::class)
class FirmwareActivityTest : AccountHost() {

    @Test
    fun aFirmwareFileIsDownloadedUnlessItAsksForANewerApp() {
        // remark is a JSON object stored as a string inside the entry, keyed by platform.
        api.firmware += JSONObject().put("productName", "T1-2000S").put("versionNo", "2.0.0")
            .put("content", "Music mode").put("remark", JSONObject().put("android", "9.9.9").toString())
        val firmware = open(FirmwareActivity::class.java)
        val list = firmware.mBinding.listLayout.recycleList
        waitFor { list.childCount == 2 }
        val row = { i: Int, id: Int -> list.getChildAt(i).findViewById<TextView>(id) }
        assertEquals(listOf("T1-2000W", "1.0.5", "Steadier Wi-Fi"), listOf(R.id.firm_title, R.id.firm_ver, R.id.firm_info).map { row(0, it).text.toString() })
        // Nothing is downloaded yet, so the status is hidden.
        assertFalse(row(0, R.id.firm_status).isShown)

        assertEquals(firmware.getString(R.string.mine_firmware_done), tapAndWaitForToast(list.getChildAt(0)))
        val folder = File(app.externalCacheDir, "firmware")
        // The file is named productName_versionNo.bin and holds the body the api served for it.
        assertEquals("BIN T1-2000W_1.0.5.bin", File(folder, "T1-2000W_1.0.5.bin").readText())
        waitFor { row(0, R.id.firm_status).visibility == View.VISIBLE }

        // Row 1 is the added entry; its remark's version makes the tap show mine_firmware_update
        // instead.
        assertEquals(firmware.getString(R.string.mine_firmware_update), tapAndWaitForToast(list.getChildAt(1)))
        assertFalse(File(folder, "T1-2000S_2.0.0.bin").exists())
    }
}
