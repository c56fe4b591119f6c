package com.evtenor.lamp_control.start

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.TextView
import com.evtenor.lamp_control.ui.ble.LampSession
import com.evtenor.lamp_control.ui.mine.CameraStandIn
import com.evtenor.lamp_control.ui.mine.ShadowStandInProfiles
import com.evtenor.lamp_control.ui.mine.ShadowStandInRecording
import com.evtenor.standin.ApiStandIn
import com.evtenor.standin.ControllerStandIn
import com.evtenor.standin.HotspotStandIn
import com.melviro.ble.standin.LampStandIn
import com.zenmevel.objectbox.model.Device
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The start command (README, "Starting the app"): the host's part of Android under Robolectric.
 * Robolectric has created the Application from the manifest; this creates the manifest's content
 * providers, starts the stand-ins (the vendor API and the T1-2000W controller on loopback, the BLE
 * lamps), puts three pictures into the host's media, opens the launcher
 * activity (or start.activity with
 * start.extras), starts each activity the app starts and closes the ones it finishes, runs the
 * user's steps, then prints the texts and ids of the windows and writes a PNG of the screen.
 *
 * System properties:
 * - start.activity: an activity class, e.g. .ui.home.MainActivity (default: the launcher)
 * - start.extras: its extras, key=value,key=value (whole numbers and true/false as such)
 * - start.lamp: a stand-in lamp (its name or the start of it) connected before the first screen
 * - start.steps: what the user does, in order, ;-separated: tap:ID (the shown view with that id), pick:TEXT (the shown view with
 *   that text, or the list row or clickable view it is in), fill:ID=TEXT, hold:ID=MS (pressed, MS pass, let go), choose:NAME (the file of the
 *   host's media with that name, in the system picker the app opened), back, wait:MS; {code} in a
 *   fill's TEXT is the verification code the API stand-in sent last; a view that tap, pick, fill or
 *   hold acts on is scrolled into the window first, and one that no scrolling brings there fails
 * - camera.clip: the clip the stand-in camera records (an MJPEG AVI, e.g. from MakeLedClip)
 * - start.wait: clock time let pass after the start and after each step, ms (default 4000)
 * - start.qr: a text whose QR code is the newest picture of the host's media (a device's sticker)
 * - start.png: where the PNG goes (default target/start.png)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w375dp-h667dp-xhdpi", shadows = [ShadowStandInProfiles::class, ShadowStandInRecording::class])
class StartApp {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The activity stack, top last; every lookup of the current screen takes its last entry.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()
    /**
     * Activities paused and stopped because another opened above them; settle restarts one when it
     * is on top again.
     */
    private val paused = mutableSetOf<ActivityController<out Activity>>()
    /**
     * Milliseconds of clock time let pass after the start and after each step.
     */
    private val wait = System.getProperty("start.wait", "4000").toLong()
    /**
     * Set in start and read by fill steps for the {code} replacement.
     */
    private lateinit var api: ApiStandIn

    @Test
    fun start() {
        ApiStandIn().start().use { api = it; ControllerStandIn().start().use { controller ->
            installProviders(app)
            System.setProperty("lamp.api", api.url)
            LampStandIn.install(app)
            CameraStandIn.install(app)
            // Connected before the first activity opens, so the first screen already has the lamp.
            System.getProperty("start.lamp")?.let { LampSession.connect(app, it) }
            // the T1-2000W stand-in, known to the app as joining its hotspot leaves it
            System.setProperty("lamp.w2", controller.address)
            // Inserted only when no device of that name is stored yet, so a later run does not
            // store it twice.
            if (DeviceWifiExt.queryByName(ControllerStandIn.NAME) == null) DeviceWifiExt.insert(Device(deviceName = ControllerStandIn.NAME))
            // its hotspot in range of the host's Wi-Fi, joined when the app asks for it
            HotspotStandIn.install(app, ControllerStandIn.NAME)
            // the user grants the scans (Bluetooth, and the location a Wi-Fi scan needs) when asked
            shadowOf(app).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
            )
            installMedia(app, qr = System.getProperty("start.qr"))
            installClips(app)
            open(firstIntent())
            settle(wait)
            // Blank entries, such as the one after a trailing semicolon, are skipped, and each
            // step is trimmed.
            System.getProperty("start.steps").orEmpty().split(";").filter { it.isNotBlank() }.forEach {
                println("step: $it")
                step(it.trim())
                // A wait step settles for its own time instead of the default, so wait:1500
                // settles for 1500 ms.
                settle(if (it.startsWith("wait:")) it.substringAfter(":").toLong() else wait)
            }
            show()
        } }
    }

    private fun firstIntent(): Intent {
        val name = System.getProperty("start.activity")
            ?: return app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // A leading dot makes the name relative to the app's package name.
        val intent = Intent().setClassName(app, if (name.startsWith(".")) app.packageName + name else name)
        System.getProperty("start.extras").orEmpty().split(",").filter { "=" in it }.forEach {
            // limit = 2 keeps any further = signs in the value.
            val (key, value) = it.split("=", limit = 2)
            when {
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                // At most nine digits always fits an Int, since 999999999 is below 2^31. A longer
                // number such as 1234567890 is passed as text.
                value.matches(Regex("-?\\d{1,9}")) -> intent.putExtra(key, value.toInt())
                else -> intent.putExtra(key, value)
            }
        }
        return intent
    }

    /** Starts the activity an intent names, as Android would, and pauses the one below it. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent) {
        val name = intent.component?.className
        val cls = name?.let { runCatching { Class.forName(it) }.getOrNull() }
        // Implicit intents, such as a picker's, and classes that are not activities or are not
        // found here are only printed.
        if (cls == null || !Activity::class.java.isAssignableFrom(cls)) {
            println("started, not handled here: $intent")
            return
        }
        println("start: $name")
        // A finishing top is left for settle to destroy; any other top is paused, stopped and
        // recorded as paused.
        screens.lastOrNull()?.takeUnless { it.get().isFinishing }?.let { paused += it.pause().stop() }
        // setup takes the new activity through create, start and resume.
        screens += Robolectric.buildActivity(cls as Class<Activity>, intent).setup()
    }

    /** Lets clock time pass in small steps (and real time, for the stand-ins' threads). */
    private fun settle(ms: Long) {
        var left = ms
        while (left > 0) {
            // Each round moves the main looper 100 ms forward, so ms = 250 runs three rounds, 300
            // ms in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(25)
            left -= 100
            // what the app started, from its activities or from its application context
            val started = screens.mapNotNull { shadowOf(it.get()).nextStartedActivity } +
                listOfNotNull(shadowOf(app).nextStartedActivity)
            // nextStartedActivity removes each intent it returns, so every start is opened once.
            started.forEach { open(it) }
            // what it finished
            screens.filter { it.get().isFinishing }.forEach {
                // A paused activity is already stopped and only needs destroying; any other goes
                // through pause and stop first.
                if (it in paused) it.destroy() else it.pause().stop().destroy()
                screens -= it
                paused -= it
            }
            // the one below comes back when the top one has gone
            screens.lastOrNull()?.takeIf { paused.remove(it) }?.restart()?.resume()
        }
        // A final idle runs what is due at the new clock time, even when ms is 0 or less.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The shown-dialogs list keeps dialogs that have since been dismissed, so only those still
     * showing count.
     */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The windows from the top one down: the shown dialogs, then the activity. */
    private fun windows(): List<View> =
        dialogs().reversed().map { it.window!!.decorView } + listOfNotNull(screens.lastOrNull()?.get()?.window?.decorView)

    private fun step(step: String) {
        val what = step.substringAfter(":")
        when {
            // Back goes to the top dialog when one is showing, otherwise to the top activity; with
            // neither, nothing happens.
            step == "back" -> dialogs().lastOrNull()?.onBackPressed()
                ?: screens.lastOrNull()?.get()?.onBackPressed()
            // a tap lands on the view, or on the first clickable view under it
            step.startsWith("tap:") -> reach(find(what)).let { v -> generateSequence(v) { it.parent as? View }.firstOrNull { it.isClickable } ?: v }
                .performClick()
            // Windows are searched top first, so a text in a dialog wins over the same text in the
            // activity below it.
            step.startsWith("pick:") -> windows().firstNotNullOfOrNull { withText(it, what) }?.let { press(reach(it)) }
                ?: error("no \"$what\" on the screen")
            step.startsWith("fill:") -> (reach(find(what.substringBefore("="))) as EditText)
                .setText(what.substringAfter("=").replace("{code}", api.lastCode))
            // Down and up go to the same view, and the hold time passes through settle, so timers
            // due in between fire.
            step.startsWith("hold:") -> reach(find(what.substringBefore("="))).let { v ->
                touch(v, MotionEvent.ACTION_DOWN)
                settle(what.substringAfter("=").toLong())
                touch(v, MotionEvent.ACTION_UP)
            }
            step.startsWith("choose:") -> choose(what)
            step.startsWith("wait:") -> Unit
            else -> error("unknown step $step")
        }
    }

    /** A press on a view: in a list (an AdapterView) its row's item click, else the first clickable view under it. */
    private fun press(view: View) {
        // zipWithNext pairs each view with its parent. The first pair whose parent is an
        // AdapterView gives the list and its direct child, the row.
        val (row, list) = generateSequence(view) { it.parent as? View }.zipWithNext().firstOrNull { it.second is AdapterView<*> }
            ?: return (generateSequence(view) { it.parent as? View }.firstOrNull { it.isClickable } ?: view).let { it.performClick(); Unit }
        (list as AdapterView<*>).getPositionForView(row).let { list.performItemClick(row, it, list.getItemIdAtPosition(it)) }
    }

    /** Answers the system picker the top screen opened with the host's media file named [name]. */
    private fun choose(name: String) {
        // Only the top screen's started-for-result requests are searched.
        val from = screens.last().get()
        // Requests with an explicit component are passed over, and the first one without a
        // component is taken as the picker. nextStartedActivityForResult removes each request it
        // returns.
        val request = generateSequence { shadowOf(from).nextStartedActivityForResult }.firstOrNull { it.intent.component == null }
            ?: error("no picker is open")
        // The id is looked up by display name in HostMediaStore. The result Uri ends in that id,
        // the form the store's query and openFile resolve.
        val id = app.contentResolver.query(Uri.parse("content://media/external/file"), arrayOf("_id"), "_display_name=?", arrayOf(name), null)!!
            .use { if (it.moveToFirst()) it.getLong(0) else error("no \"$name\" in the host's media") }
        shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://media/external/file/$id")))
    }

    /**
     * Down time and event time are both now, at the view's centre, with no meta state.
     */
    private fun touch(view: View, action: Int) = SystemClock.uptimeMillis().let {
        view.dispatchTouchEvent(MotionEvent.obtain(it, it, action, view.width / 2f, view.height / 2f, 0))
    }

    /** As a finger finds it: a view below the window is scrolled into it first, where a scrolling view holds it. */
    private fun reach(view: View): View {
        // With immediate set, scrolling parents jump to the view without animating; the idle then
        // runs the layout this causes.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
        // A view with no visible part fails, named by its id entry, or as "the view" when it has
        // none.
        check(view.getGlobalVisibleRect(Rect())) { "${runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("the view")} is not on the screen" }
        return view
    }

    private fun find(idName: String): View {
        val id = app.resources.getIdentifier(idName, "id", app.packageName)
        // Each window is searched in turn, top first, and the first shown match wins.
        return windows().firstNotNullOfOrNull { shown(it) { v -> v.id == id } }
            ?: error("no view with id $idName on the screen")
    }

    /**
     * Only a TextView whose whole text equals the given text matches.
     */
    private fun withText(view: View, text: String): View? = shown(view) { it is TextView && it.text.toString() == text }

    /** The first shown view under [view] that [matches]: a hidden view with the same id (the hidden toolbar's back) is passed over. */
    private fun shown(view: View, matches: (View) -> Boolean): View? = when {
        // A hidden view hides its whole subtree, so nothing beneath it is searched.
        !view.isShown -> null
        matches(view) -> view
        // Depth first, with children in index order.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { shown(view.getChildAt(it), matches) }
        else -> null
    }

    private fun show() {
        println("screen: ${screens.lastOrNull()?.get()?.javaClass?.name ?: "(the app closed)"}")
        windows().forEach { print(it, "") }
        ShadowToast.getTextOfLatestToast()?.let { println("toast: $it") }
        // With no activity left, nothing is drawn and no file is written.
        val top = screens.lastOrNull()?.get()?.window?.decorView ?: return println("png: none, nothing is on the screen")
        // The bitmap takes the decor's pixel size, 750 by 1334 for 375 by 667 dp at xhdpi's
        // density of 2.
        val bitmap = Bitmap.createBitmap(top.width, top.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        top.draw(canvas)
        dialogs().forEach { dialog ->
            // a dialog's window floats in the middle of the screen over a dimmed activity
            val view = dialog.window!!.decorView
            // 0x99 of 0xFF is about 60% black, and each further dialog dims everything below it
            // once more.
            canvas.drawColor(Color.argb(0x99, 0, 0, 0))
            canvas.save()
            // Centred, so a dialog 600 px wide on the 750 px screen moves 75 px to the right.
            canvas.translate((top.width - view.width) / 2f, (top.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val file = File(System.getProperty("start.png", "target/start.png"))
        // absoluteFile gives even a bare name such as start.png a parent folder to create.
        file.absoluteFile.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: ${file.absolutePath}")
    }

    /** One line per shown view: its class, its id and its text. */
    private fun print(view: View, indent: String) {
        if (!view.isShown) return
        // Only positive ids are looked up, and a failed lookup leaves the id out.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.let { tv ->
            tv.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: tv.hint?.let { " (hint \"$it\")" }
        }.orEmpty()
        println("$indent${view.javaClass.simpleName}$id$text")
        // Children are printed two spaces deeper than their parent.
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), "$indent  ") }
    }
}
