/*
 * Gives each wifi test a running ControllerStandIn, and the app reads the controller's address
 * from the lamp.w2 system property. Each test also gets a saved Device under the controller's
 * name, installed media and granted permissions, and all of it is closed again after the test.
 * Tests build the table with readyTable, follow taps into new screens with started, and let time
 * pass with waitFor, which moves the main looper and also sleeps so the socket threads can answer.
 * The byte builders scene and program lay out files as the controller stores them, so tests can
 * seed the controller before the table reads it.
 */
package com.evtenor.lamp_control.ui.wifi

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.start.addMedia
import com.evtenor.lamp_control.start.installMedia
import com.evtenor.lamp_control.start.installProviders
import com.evtenor.standin.ControllerStandIn
import com.zenmevel.loopview.LoopView
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/**
 * The host of the T1-2000W tests: the controller stand-in running with the app pointed at it, the
 * saved device, the table opened as the home screen's device list will open it (extra name), and
 * the user's steps (the clock let run, the screen a tap starts, a row, an item of a sheet or wheel).
 */
abstract class W2Test {
    protected val app = RuntimeEnvironment.getApplication()
    protected val controller = ControllerStandIn().start()
    protected val name = ControllerStandIn.NAME

    @Before
    fun startTheHost() {
        installProviders(app)
        Throttle.install()
        // The app finds the controller through this property; stop() clears it so later tests in
        // the same JVM do not inherit it.
        System.setProperty("lamp.w2", controller.address)
        // The table opens with this name as its extra, so the device row must exist before any
        // table is built.
        DeviceWifiExt.insert(Device(deviceName = name))
        // the pickers read the host's media
        installMedia(app, 0)
        // Both permissions are granted up front so the media pickers open without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun stop() {
        // The socket and the ObjectBox store are closed at the end of every test, so the next
        // test's setup can open its own.
        controller.close()
        System.clearProperty("lamp.w2")
        ObjectBox.boxStore.close()
    }

    /** Lets clock time and real time pass (for the UDP threads) until done(), at most 20 s. */
    protected fun waitFor(done: () -> Boolean) {
        // The deadline is 20 s of real time in nanoseconds; real time is used because the looper's
        // clock is moved by the test and not by the wall clock.
        val end = System.nanoTime() + 20_000_000_000
        do {
            // Each pass moves the looper clock 50 ms and then sleeps 10 ms of real time, so
            // main-thread timers and background threads both make progress. done is first checked
            // after one pass, so the loop always runs at least once.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.nanoTime() < end)
        // On timeout this returns without failing, and the caller's next assertion reports the
        // problem; the final idle runs whatever is already due.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * setup() takes the activity through create, start and resume, and the name extra selects the
     * device saved in startTheHost.
     */
    protected fun table(): ActivityController<TableW2Activity> = Robolectric.buildActivity(
        TableW2Activity::class.java, Intent(app, TableW2Activity::class.java).putExtra("name", name)
    ).setup()

    /**
     * A scene file as the editors upload it: the 512-byte body ("SCENE", a 16 x 8 canvas on port
     * 1, the frame count, where the frames start, 3 channels, the scene type), its JSON, then the
     * frames.
     */
    protected fun scene(frames: Int, type: Int = 0, json: String = ""): ByteArray {
        val body = ByteArray(512)
        "SCENE".toByteArray().copyInto(body)
        body[16] = 16; body[18] = 8
        body[20] = 1; body[26] = 16; body[28] = 8
        // The frame count fills one byte, so frames must be 255 or fewer.
        body[68] = frames.toByte()
        (512 + json.length).let { body[70] = it.toByte(); body[71] = (it shr 8).toByte() }
        body[73] = 3
        body[90] = type.toByte()
        // Each frame is 16 * 8 * 3 = 384 zero bytes, so two frames add 768 bytes after the JSON.
        return body + json.toByteArray() + ByteArray(frames * 16 * 8 * 3)
    }

    /** A program file: "PROGRAM", the count, then id, 1 and the 64-byte title of each scene. */
    protected fun program(vararg titles: String) = "PROGRAM".toByteArray().copyOf(16) + byteArrayOf(titles.size.toByte()) +
        titles.withIndex().fold(ByteArray(0)) { acc, (i, t) -> acc + byteArrayOf((i + 1).toByte(), 1) + t.toByteArray().copyOf(64) }

    /**
     * The table once it has read the controller (settings, layout, scenes, program) and its
     * loading is gone, as the user sees it before a tap: its reads and the next screen's share the
     * controller's socket.
     */
    protected fun readyTable() = table().also { t ->
        waitFor { t.get().mLayoutData != null && ShadowDialog.getShownDialogs().let { it.isNotEmpty() && it.none { d -> d.isShowing } } }
    }

    /** The activity the given one started, as Android would start it. */
    protected fun <T : Activity> started(from: Activity, type: Class<T>): T = startedController(from, type).get()

    protected fun <T : Activity> startedController(from: Activity, type: Class<T>): ActivityController<T> {
        // Reading nextStartedActivity consumes the intent, so each started screen can be taken
        // only once; the class check fails the test if the tap opened a different screen.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Lays a list out so its rows exist, and gives the row at position. */
    protected fun RecyclerView.row(position: Int): RecyclerView.ViewHolder {
        // A RecyclerView creates view holders only once it is laid out. A fixed 720 x 1280 size
        // gives rows in that area, and a position outside it yields null and fails at the !!.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 1280)
        return findViewHolderForAdapterPosition(position)!!
    }

    /** Taps the item at index in the list a dialog shows (the option and action sheets). */
    protected fun Dialog.tapItem(index: Int) {
        // Searches the views depth first for the first ListView, because the sheet's list sits
        // inside nested layouts.
        fun ViewGroup.list(): ListView? = (0 until childCount).map { getChildAt(it) }
            .firstNotNullOfOrNull { it as? ListView ?: (it as? ViewGroup)?.list() }
        val list = (window!!.decorView as ViewGroup).list()!!
        // The item view is taken from the adapter, and the index also serves as the id passed to
        // the sheet's click listener.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
    }

    /** The dialog on the screen that shows the view with this id. */
    protected fun dialogWith(id: Int): Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /** Turns the wheel of the list dialog on the screen by [steps] items and taps OK. */
    protected fun pickOnWheel(steps: Int) {
        val dialog = dialogWith(R.id.lv_dialog_select_year)
        // With zero steps the wheel's current item is confirmed; the idle afterwards runs the work
        // the OK click posted.
        if (steps != 0) dialog.findViewById<LoopView>(R.id.lv_dialog_select_year).turn(steps)
        dialog.findViewById<View>(R.id.tv_dialog_select_ok).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Turns a wheel by [steps] items with the finger, and waits until it has settled. */
    protected fun LoopView.turn(steps: Int) {
        // itemHeight is private to LoopView and is read by reflection. Moving the finger up steps
        // * itemHeight pixels must raise the selection by exactly steps, e.g. 2 steps of 40 px is
        // an 80 px drag.
        val item = LoopView::class.java.getDeclaredField("itemHeight").apply { isAccessible = true }.getInt(this)
        val selected = selectedItem
        // slowly, so that it is a drag and not a fling
        fun touch(action: Int, time: Long, y: Float) = MotionEvent.obtain(0, time, action, 0f, y, 0).also { dispatchTouchEvent(it) }
        // The events are spread over 1000 ms, and the up comes at the same point as the last move,
        // so the drag ends with no velocity.
        touch(MotionEvent.ACTION_DOWN, 0, 1000f)
        touch(MotionEvent.ACTION_MOVE, 500, 1000f - steps * item)
        touch(MotionEvent.ACTION_UP, 1000, 1000f - steps * item)
        // The wheel must show the new selection, and the scroll task in its private future field
        // must be done before the turn counts as settled.
        waitFor { selectedItem == selected + steps && !hasPendingScroll() }
    }

    /**
     * A null or non-Future field counts as no pending scroll.
     */
    private fun LoopView.hasPendingScroll() =
        (LoopView::class.java.getDeclaredField("future").apply { isAccessible = true }.get(this) as? java.util.concurrent.Future<*>)
            ?.isDone == false

    /** A picture of one colour in the host's media, as a PNG file. */
    protected fun picture(name: String, color: Int, width: Int = 32, height: Int = 16): File =
        File(app.cacheDir, name).also { file ->
            file.outputStream().use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }

    /**
     * The MIME type given to addMedia follows the file's extension; any other extension is
     * labelled PNG.
     */
    private fun type(file: File) = when (file.extension) {
        "gif" -> "image/gif"
        "mp4" -> "video/mp4"
        else -> "image/png"
    }

    /** A file of the tests' data (src/test/resources/w2), copied to where the host keeps media. */
    protected fun media(name: String): File = File(app.cacheDir, name).also { file ->
        javaClass.getResourceAsStream("/w2/$name")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    /**
     * The user taps [view], which opens the system picker (through PictureSelector), and picks
     * [file] there. PictureSelector takes no second tap within 0.6 s of the clock.
     */
    protected fun pick(view: View, file: File) {
        // Moves the clock a full second first, so this tap never falls within 0.6 s of an earlier
        // one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
        val from = view.context as Activity
        // the picker's request, after those that started the app's own screens
        var request: ShadowActivity.IntentForResult? = null
        // Each read consumes one request. Requests with a component are the app's own screens and
        // are skipped, so the first request without one is the picker's.
        waitFor {
            request = shadowOf(from).nextStartedActivityForResult
            while (request?.intent?.component != null) request = shadowOf(from).nextStartedActivityForResult
            request != null
        }
        // The result carries the media's content URI as its data and is delivered as RESULT_OK to
        // the request that asked for it.
        shadowOf(from).receiveResult(request!!.intent, Activity.RESULT_OK, Intent().setData(addMedia(app, file, type(file))))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The activity is taken back to the front, as Android does when the screen above it closes. */
    protected fun ActivityController<*>.back() = apply { pause(); stop(); restart(); resume() }
}
