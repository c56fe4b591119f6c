/*
 * Builds GuideActivity and then MainActivity under Robolectric, with ApiHost as a rule. It
 * switches to the Product tab and drives the tab's three buttons, reading the preview's colours
 * from effect.nodeMatrix. pass sleeps and moves the main looper's clock by the same time, so the
 * preview's animation advances and repeated taps are not dropped. The steps run in order, each
 * starting from the state the previous one left: play, stop, then sync.
 */
package com.evtenor.lamp_control.ui.product

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.ApiHost
import com.evtenor.lamp_control.ui.home.GuideActivity
import com.evtenor.lamp_control.ui.home.MainActivity
import java.time.Duration
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main screen's Product tab: its buttons play, sync and stop the effect preview. */
@RunWith(RobolectricTestRunner::class)
class ProductFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The annotation goes on the getter so that JUnit finds the rule and runs it around every
     * test.
     */
    @get:Rule
    val host = ApiHost()


    /** Lets clock time pass, and real time, so a tap on the same button counts again. */
    private fun pass(ms: Long) {
        Thread.sleep(ms)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    @Test
    fun theButtonsPlaySyncAndStopTheEffectPreview() {
        Robolectric.buildActivity(GuideActivity::class.java).setup()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // the main screen opens on Home: the Product tab
        main.findViewById<View>(R.id.navigation_product).performClick()
        pass(100)
        // After the tab switch the navigation host has a single child fragment, the Product tab.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val product = host.childFragmentManager.fragments.single() as ProductFragment
        val binding = product.mBinding!!
        fun colours() = binding.effect.nodeMatrix.flatten().map { it.color }
        // A node counts as lit when any of its red, green or blue is above zero.
        fun lit() = colours().count { Color.red(it) + Color.green(it) + Color.blue(it) > 0 }

        // play: the 16 x 16 preview changes from frame to frame
        binding.btn1.performClick()
        pass(200)
        // Two snapshots 200 ms apart must differ while playing.
        val first = colours()
        pass(200)
        assertTrue(lit() > 0)
        assertNotEquals(first, colours())

        // stop: cleared, and it stays still
        binding.btn3.performClick()
        pass(300)
        // Stop leaves every node dark, and it is still dark 200 ms later, so no frame is drawn
        // after it.
        assertTrue(lit() == 0)
        pass(200)
        assertTrue(lit() == 0)

        // sync: the effect's colours drawn once
        binding.btn2.performClick()
        pass(100)
        assertTrue(lit() > 0)
        // The whole matrix, 16 × 16 = 256 nodes.
        assertTrue(colours().size == 16 * 16)
    }
}
