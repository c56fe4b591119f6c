/*
 * Checks the Home header and the tab pages. Signed out, the header offers the login and only the
 * Nearby page exists. Signed in, the header shows the stored nickname, and a third Virtual page
 * appears only when the server's permissions include it. tabs() reads the tab titles in order.
 * Permission changes take effect on the next home(), after its permissions request has been
 * answered.
 */
package com.evtenor.lamp_control.ui.home

import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.login.LoginActivity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualActivity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualD2Activity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualDmxActivity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualQ1Activity
import com.evtenor.lamp_control.ui.virtual.ControlVirtualS2Activity
import com.evtenor.lamp_control.ui.virtual.w2.TableVirtualW2Activity
import com.google.android.material.tabs.TabLayout
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Home tab's header and pages: the login or the user, and the pages the account may see. */
@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest : HomeHost() {

    /**
     * Collects the tab titles in display order, so whole lists can be compared.
     */
    private fun MainActivity.tabs(): List<String> = findViewById<TabLayout>(R.id.home_tab).let { tabs ->
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun loggedOutTheHeaderOpensTheLoginAndOnlyNearbyIsShown() {
        val main = home()
        assertEquals(main.getString(R.string.home_login), main.findViewById<TextView>(R.id.home_title).text)
        assertEquals(listOf("Nearby"), main.tabs())
        tap(main.findViewById(R.id.home_login))
        assertEquals(LoginActivity::class.java.name, started(main))
    }

    @Test
    fun loggedInTheHeaderShowsTheNickAndTheVirtualPageComesWithTheServersPermission() {
        val account = signIn()
        // The nickname is changed on the stored user before the screen is built, so the header
        // shows it on its first draw.
        ObjectBox.boxStore.boxFor(UserData::class.java).all.single().also { it.nick = "Lamp fan" }.let { ObjectBox.boxStore.boxFor(UserData::class.java).put(it) }
        val main = home()
        // The Virtual tab comes only after the permission reply, so the test waits for three tabs.
        waitFor { main.tabs().size == 3 }
        assertEquals("Lamp fan", main.findViewById<TextView>(R.id.home_title).text)
        assertEquals(listOf("Nearby", "Mine", "Virtual"), main.tabs())

        // an account the server does not grant the virtual devices
        account.permissions.clear()
        // The server now grants nothing. The second permissions request and its reply are awaited,
        // then the looper is idled, so the missing Virtual tab is not mistaken for a reply that
        // has not yet arrived.
        val other = home()
        waitFor { api.calls.count { "GetUserPermissions" in it } == 2 }
        Thread.sleep(300)
        idle()
        assertEquals(listOf("Nearby", "Mine"), other.tabs())
    }

    @Test
    fun theVirtualPageOpensEachDemoDeviceWithItsTitle() {
        signIn()
        val main = home()
        waitFor { main.tabs().size == 3 }
        main.findViewById<TabLayout>(R.id.home_tab).getTabAt(2)!!.select()
        idleFor(500)
        // The list order matches rows 0 to 5 of the Virtual page. Each tap must start that row's
        // screen and pass the row's own title in the "title" extra.
        val screens = listOf(
            ControlVirtualActivity::class.java, ControlVirtualS2Activity::class.java, ControlVirtualD2Activity::class.java,
            ControlVirtualQ1Activity::class.java, ControlVirtualDmxActivity::class.java, TableVirtualW2Activity::class.java
        )
        screens.forEachIndexed { i, screen ->
            val row = main.row(i)
            row.performClick()
            val intent = shadowOf(main).nextStartedActivity
            assertEquals(screen.name, intent.component?.className)
            assertEquals(row.findViewById<TextView>(R.id.virtual_title).text, intent.getStringExtra("title"))
        }
    }
}
