/*
 * Opens MainActivity as an AccountHost user and switches it to the Mine tab. The tests check where
 * each row leads, both logged out and logged in. They also check what the header shows once a
 * signed-in user's profile is fetched, and how the language dialog sets the application locales.
 * rowOpens taps a row and returns the name of the activity started, or null when none was.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.home.MainActivity
import com.evtenor.lamp_control.ui.login.AccountHost
import com.evtenor.lamp_control.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Mine tab of the main screen: its rows, the user's overview, the language. */
@RunWith(RobolectricTestRunner::class)
class MineFragmentTest : AccountHost() {

    /**
     * A fresh MainActivity on every call, moved to the Mine tab.
     */
    private fun mineTab(): MainActivity = open(MainActivity::class.java).also {
        tap(it.findViewById(R.id.navigation_mine))
    }

    private fun rowOpens(main: MainActivity, row: Int): String? {
        tap(main.findViewById(row))
        return started(main)
    }

    @Test
    fun loggedOutTheRowsOpenTheirScreensAndInfoAsksForALogin() {
        val main = mineTab()
        assertEquals(main.getString(R.string.mine_login), main.findViewById<TextView>(R.id.mine_name).text)
        assertEquals(LoginActivity::class.java.name, rowOpens(main, R.id.mine_info))
        // Logged out, the settings row starts nothing.
        assertNull(rowOpens(main, R.id.mine_setting))
        assertEquals(FirmwareActivity::class.java.name, rowOpens(main, R.id.mine_firmware))
        assertEquals(PermissionActivity::class.java.name, rowOpens(main, R.id.mine_permission))
        assertEquals(AboutActivity::class.java.name, rowOpens(main, R.id.mine_about))
        assertEquals(ExtractActivity::class.java.name, rowOpens(main, R.id.mine_layout))
    }

    @Test
    fun loggedInTheUsersInfoIsFetchedAndShownWithTheMaskedPhone() {
        // The nick is set on the api profile before the tab opens, so the header can only show it
        // after fetching.
        signIn("13800138000").profile.put("nick", "Lamp fan")
        val main = mineTab()
        waitFor { main.findViewById<TextView>(R.id.mine_name).text == "Lamp fan" }
        // The mask keeps the first three and the last four digits.
        assertEquals("138****8000", main.findViewById<TextView>(R.id.mine_phone).text.toString())
        // the profile is not complete yet (no avatar, gender, area)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mine_improve).visibility)
        assertEquals(InfoActivity::class.java.name, rowOpens(main, R.id.mine_info))
        assertEquals(SettingActivity::class.java.name, rowOpens(main, R.id.mine_setting))
    }

    @Test
    fun theLanguageRowSwitchesTheAppBetweenChineseAndEnglish() {
        val main = mineTab()
        listOf(1 to "en", 0 to "zh").forEach { (item, language) ->
            tap(main.findViewById(R.id.mine_language))
            // The dialog's ListView is found by searching its decor view.
            val list = ShadowDialog.getLatestDialog().window!!.decorView.listView()!!
            // Clicks item 1 (English) then item 0 (Chinese), passing the row view, its position
            // and that position as the id; idle lets the locale change apply before it is read
            // back as language tags.
            list.performItemClick(list.getChildAt(item), item, item.toLong())
            idle()
            assertEquals(language, AppCompatDelegate.getApplicationLocales().toLanguageTags())
        }
    }

    /**
     * Returns the view itself when it is a ListView, otherwise the first ListView found depth
     * first among its children, or null.
     */
    private fun View.listView(): ListView? = this as? ListView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).listView() } }
}
