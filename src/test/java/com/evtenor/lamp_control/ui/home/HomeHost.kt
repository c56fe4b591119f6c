/*
 * Test base for the Home tab, layered on AccountHost. JUnit runs the superclass's @Before first,
 * so the providers and API are ready before this class puts LampStandIn's lamps and the named
 * hotspot in range and grants the scan permissions. Tests call home() first, which opens
 * MainActivity and lets main-looper time pass. They then read the shown page through list(),
 * rows() and row(), and reach dialogs through topDialog().
 */
package com.evtenor.lamp_control.ui.home

import android.Manifest
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.login.AccountHost
import com.evtenor.standin.ControllerStandIn
import com.evtenor.standin.HotspotStandIn
import com.melviro.ble.standin.LampStandIn
import com.zenmevel.slimadapter.SlimAdapter
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The Home tab's tests: the account host, the stand-in lamps and the T1-2000W's hotspot in range,
 * and the user granting the scans when the app asks; the main screen opens on the Home tab.
 */
abstract class HomeHost : AccountHost() {

    /**
     * Granted before any test opens MainActivity, so its first scan starts without a permission
     * prompt.
     */
    @Before
    fun putTheDevicesInRange() {
        LampStandIn.install(app)
        HotspotStandIn.install(app, ControllerStandIn.NAME)
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /** The main screen on the Home tab, its first scan ended. */
    fun home(): MainActivity = open(MainActivity::class.java).also { idleFor(11_000) }

    /**
     * Moves only the main looper's clock and runs what falls due; the click throttles'
     * TestScheduler stays put, and only tap() moves it.
     */
    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** What the shown page lists. */
    fun MainActivity.rows(): List<Any?> = (list().adapter as SlimAdapter).dataList

    /**
     * The pager's first child is the RecyclerView holding its pages; the holder at currentItem is
     * the shown page, and its recycle_list is the list.
     */
    fun MainActivity.list(): RecyclerView =
        findViewById<ViewPager2>(R.id.home_vp).let { pager ->
            val pages = pager.getChildAt(0) as RecyclerView
            // The !! fails the test when the shown page has no holder yet, for example before the
            // pager is laid out.
            pages.findViewHolderForAdapterPosition(pager.currentItem)!!.itemView.findViewById(R.id.recycle_list)
        }

    /** The row at [position] of the shown page's list, scrolled into view. */
    fun MainActivity.row(position: Int): View = list().let { list ->
        list.scrollToPosition(position)
        // laid out at once (a page whose window is in a transition waits for its next frame)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        // Measuring at the list's current size and laying out at its own bounds creates the holder
        // for the scrolled-to position now, without waiting for a frame.
        list.layout(list.left, list.top, list.right, list.bottom)
        // Null, and so a failure, when the position is past the list's end.
        list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Picks the last dialog that is still showing, so dismissed ones earlier in the shown list are
     * skipped; dialogButton() instead takes the latest dialog, showing or not.
     */
    fun topDialog(): View = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
}
