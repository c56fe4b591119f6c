package com.evtenor.lamp_control.ui.effect

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.SeekBar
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
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.objectbox.model.SceneData
import com.zenmevel.objectbox.modelext.DeviceWifiExt
import com.zenmevel.objectbox.modelext.LayoutDataExt
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.IIOImage
import javax.imageio.ImageIO
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog

/**
 * The host of the effects editor tests: the manifest's providers, a Wi-Fi controller (the T1-2000W
 * stand-in, which speaks the protocol of ProgramViewModel) saved as a device, and its 16 x 8
 * canvas on one port, as LayoutActivity saves it. ProgramActivity opens as the device list will
 * open it, with the extra device.
 */
class EffectSession : ExternalResource() {
    val app = RuntimeEnvironment.getApplication()
    lateinit var controller: ControllerStandIn
    val device = ControllerStandIn.NAME

    override fun before() {
        installProviders(app)
        Throttle.install()
        controller = ControllerStandIn().start()
        System.setProperty("lamp.w2", controller.address)
        DeviceWifiExt.insert(Device(deviceName = device))
        // the pickers read the host's media
        installMedia(app, 0)
        // READ_MEDIA_VIDEO is granted up front, so the pickers get no permission refusal.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO)
    }

    override fun after() {
        controller.close()
        System.clearProperty("lamp.w2")
        ObjectBox.boxStore.close()
    }

    /** The shown canvas of the device: [width] x [height] LEDs on port 1. */
    fun canvas(width: Int = 16, height: Int = 8) = LayoutDataExt.insert(
        LayoutData(
            name = "Stage", deviceName = device, screenWidth = width, screenHeight = height, isShow = true,
            portConfig = """[{"pNum":1,"startX":0,"startY":0,"pWidth":$width,"pHeight":$height,"pWay":0}]"""
        )
    )

    /** A scene of [frames] frames of the 16 x 8 canvas, on the controller and on the phone, as an export leaves it. */
    fun storedScene(title: String, frames: Int) {
        // Sized like an export: 512 bytes ahead of 3-byte LEDs on a 16 x 8 canvas. For example, 2
        // frames give 512 + 768 = 1280.
        val size = 512 + frames * 16 * 8 * 3
        // Stored with type 0, the type the exported file has in EffectActivityTest.
        controller.store("$title.led", 0, ByteArray(size))
        SceneDataExt.insert(
            SceneData(title = title, name = title, device = device, size = size, width = 16, height = 8, frame = frames,
                ports = """[{"pNum":1,"startX":0,"startY":0,"pWidth":16,"pHeight":8,"pWay":0}]""")
        )
    }

    /**
     * The also block lets ProgramActivity's first replies arrive before the controller is
     * returned.
     */
    fun program(): ActivityController<ProgramActivity> = Robolectric.buildActivity(
        ProgramActivity::class.java, Intent(app, ProgramActivity::class.java).putExtra("device", device)
    ).setup().also { waitFor { true } }

    /** Lets clock time and real time pass (for the UDP threads) until done(), at most 20 s. */
    fun waitFor(done: () -> Boolean) {
        // The 20 s cap is real time. Reaching it ends the wait without failing, so callers check
        // the outcome themselves.
        val end = System.nanoTime() + 20_000_000_000
        // This is a do-while, so the looper always advances at least once; that is what makes
        // waitFor { true } a settle step.
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        } while (!done() && System.nanoTime() < end)
        // A final full idle runs anything the last step posted.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Lets 1 s pass on the clock, and the taps' windows for real: taps on one button count once a second. */
    fun pause() {
        // Throttle.pass() reopens the tap window, and the 1 s of looper time runs any delays
        // posted on the clock.
        Throttle.pass()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    /** Opens the screen that [from] started, as Android does; taps on a button count once a second. */
    fun <T : Activity> follow(from: Activity, screen: Class<T>): T {
        // Each call consumes one started intent. It fails if nothing was started or if the intent
        // names another screen.
        val intent = checkNotNull(shadowOf(from).nextStartedActivity) { "$from started nothing" }
        check(intent.component!!.className == screen.name) { "$from started ${intent.component}" }
        // The new screen is set up and settled, then paused so its first tap counts.
        return Robolectric.buildActivity(screen, intent).setup().get().also { waitFor { true }; pause() }
    }

    /**
     * Dialogs that have been dismissed can still be in the shown list, so only one still showing
     * is taken.
     */
    fun dialog(): Dialog = ShadowDialog.getShownDialogs().last { it.isShowing }

    /** Taps row [index] of the list that the top dialog shows (the action sheets). */
    fun tapItem(index: Int) {
        // A depth-first search of the decor view for the first ListView.
        fun ViewGroup.list(): ListView? = (0 until childCount).map { getChildAt(it) }
            .firstNotNullOfOrNull { it as? ListView ?: (it as? ViewGroup)?.list() }
        val list = (dialog().window!!.decorView as ViewGroup).list()!!
        // Clicking through the list runs its item click listener with a row view the adapter
        // supplies, so no layout pass is needed.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        waitFor { true }
    }

    /** Turns the wheel of the top list dialog to [position], then taps its OK. */
    fun choose(position: Int) {
        fun find(view: View): LoopView? = view as? LoopView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
        val top = dialog().window!!.decorView
        // the wheel let go at the row: it settles there and reports it
        find(top)!!.apply {
            setCurrentPosition(position)
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 0f, 0f, 0)) }
        }
        waitFor { true }
        // The OK button's id comes from common_ui's R, not the app's.
        top.findViewById<View>(com.zenmevel.common_ui.R.id.tv_dialog_select_ok).performClick()
        waitFor { true }
    }

    /** Lays a list out so its rows exist, and gives the row at [position]. */
    fun RecyclerView.row(position: Int): View {
        // Measured at exactly 720 x 2560 so the rows used here get holders. A row beyond that
        // height has no holder, and the !! throws.
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2560, View.MeasureSpec.EXACTLY))
        layout(0, 0, 720, 2560)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Live sync on and off with [toggle]: the controller plays the frames sent, then its program again. */
    fun liveSync(toggle: View) {
        pause()
        toggle.performClick()
        waitFor { controller.syncFrames > 3 }
        // There must be more than three frames, and the chunk count must not lag behind the frame
        // count.
        check(controller.registers.mode == 1 && controller.syncChunks >= controller.syncFrames) { "no live frames" }
        pause()
        toggle.performClick()
        waitFor { controller.registers.mode == 2 }
        // waitFor ends quietly at its cap, so this check is what fails when mode 2 never comes
        // back.
        check(controller.registers.mode == 2) { "live mode stays on" }
    }

    /** Exports with [button]: names the scene in the dialog and waits for [screen] to close. */
    fun export(screen: Activity, button: View, name: String) {
        // The pause lets this tap count even if the button was tapped within the last second.
        pause()
        button.performClick()
        waitFor { true }
        dialog().findViewById<EditText>(R.id.scene_input).setText(name)
        dialog().findViewById<View>(R.id.dialog_sure).performClick()
        waitFor { screen.isFinishing }
    }

    /** The user picks [file] in the system picker that [from] opened (PictureSelector's). */
    fun pick(from: Activity, file: File) {
        var request: ShadowActivity.IntentForResult? = null
        waitFor {
            request = shadowOf(from).nextStartedActivityForResult
            // Intents that name a component are other screens and are skipped. The picker's
            // request is the first one without a component, and waitFor keeps polling until it
            // arrives.
            while (request?.intent?.component != null) request = shadowOf(from).nextStartedActivityForResult
            request != null
        }
        // The MIME type follows the extension; anything other than gif or mp4 is treated as
        // image/png.
        val type = mapOf("gif" to "image/gif", "mp4" to "video/mp4").getOrDefault(file.extension, "image/png")
        // The file is added to the host media, and its Uri comes back as the picker's result data.
        shadowOf(from).receiveResult(request!!.intent, Activity.RESULT_OK, Intent().setData(addMedia(app, file, type)))
    }

    /** A GIF of [width] x [height] with one frame of each colour. */
    fun gif(name: String, vararg colours: Int, width: Int = 16, height: Int = 8): File = File(app.cacheDir, name).also { file ->
        val writer = ImageIO.getImageWritersByFormatName("gif").next()
        ImageIO.createImageOutputStream(file).use { out ->
            writer.output = out
            // prepareWriteSequence and endWriteSequence bracket the frames, so the file holds one
            // frame per colour instead of a single image.
            writer.prepareWriteSequence(null)
            colours.forEach { colour ->
                val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
                image.graphics.apply { color = java.awt.Color(colour); fillRect(0, 0, width, height) }
                writer.writeToSequence(IIOImage(image, null, null), null)
            }
            writer.endWriteSequence()
        }
    }

    /** Drags [bar] to [progress] and lets it go. */
    fun slide(bar: SeekBar, progress: Int) {
        bar.progress = progress
        // Setting progress is not a release, so onStopTrackingTouch is called directly for the
        // screen to act on the new value.
        shadowOf(bar).onSeekBarChangeListener.onStopTrackingTouch(bar)
        waitFor { true }
    }
}
