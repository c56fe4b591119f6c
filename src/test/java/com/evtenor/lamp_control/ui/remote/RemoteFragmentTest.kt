/*
 * Drives the Remote tab end to end under Robolectric. The guide activity is set up first, then the
 * main activity, whose bottom navigation is clicked to reach the RemoteFragment. The test joins
 * the controller's hotspot through WifiConnectManager and answers the new network callback with a
 * fake network. It checks that the fragment's second button unbinds the process and unregisters
 * exactly that callback. It then follows the first button into the layout list, and that list's
 * add button into the layout editor. ApiHost runs as a rule around the test, Throttle is installed
 * before it, and Throttle.pass is called before a tap that comes right after a screen opens.
 */
package com.evtenor.lamp_control.ui.remote

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.start.ApiHost
import com.evtenor.lamp_control.ui.effect.LayoutActivity
import com.evtenor.lamp_control.ui.effect.LayoutListActivity
import com.evtenor.lamp_control.ui.home.GuideActivity
import com.evtenor.lamp_control.ui.home.MainActivity
import com.evtenor.standin.ControllerStandIn
import com.zenmevel.wifiscanner.WifiConnectManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The main screen's Remote tab: the layout list, and leaving the controller's hotspot. */
@RunWith(RobolectricTestRunner::class)
class RemoteFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val host = ApiHost()

    @Before
    fun keepTheTapWindows() = Throttle.install()

    /**
     * Advances the main looper's clock by half a second and runs whatever falls due, so posted
     * work such as fragment transactions and list loading lands before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun theTabOpensTheLayoutListAndLeavesTheHotspot() {
        Robolectric.buildActivity(GuideActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        main.findViewById<View>(R.id.navigation_remote).performClick()
        idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // single() fails unless the nav host holds exactly one child fragment, so the tab click
        // must have replaced the start destination rather than stacked on it.
        val remote = host.childFragmentManager.fragments.single() as RemoteFragment
        val binding = remote.mBinding!!

        // joined to the controller's hotspot, as the device list joins it; Disconnect leaves it
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Callbacks registered before connecting are kept as a set, so the one added by connect
        // can be isolated by set difference and the final state compared against it.
        val others = shadowOf(connectivity).networkCallbacks.toSet()
        WifiConnectManager.instance.connect(ControllerStandIn.NAME, "12345678") {}
        val hotspot = ShadowNetwork.newInstance(7)
        (shadowOf(connectivity).networkCallbacks - others).single().onAvailable(hotspot)
        // onAvailable is expected to bind the whole process to the network it receives.
        assertEquals(hotspot, connectivity.boundNetworkForProcess)
        binding.button2.performClick()
        assertNull(connectivity.boundNetworkForProcess)
        // Disconnect must also unregister its callback, leaving exactly the callbacks that existed
        // before the connect.
        assertEquals(others, shadowOf(connectivity).networkCallbacks.toSet())

        // Layout: the saved layouts, where a new one is added
        binding.button.performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LayoutListActivity::class.java.name, intent.component!!.className)
        val list = Robolectric.buildActivity(LayoutListActivity::class.java, intent).setup().get()
        idle()
        // Lets the add tap through right after the list activity has started.
        Throttle.pass()
        list.mBinding.layoutAdd.performClick()
        assertEquals(LayoutActivity::class.java.name, shadowOf(list).nextStartedActivity.component!!.className)
    }
}
