/*
 * Exercises the T1-2000W demo: a hub activity built with the "title" extra, and the effect, text,
 * image, GIF, video, settings, white-balance, layout and project screens it starts. Several
 * editors render on their own threads, so their output is checked through within(), which
 * alternates looper time with short real sleeps while polling a condition. Media picks are
 * answered by reading the for-result intent from the shadow activity and replying with a URI that
 * addMedia creates for a file. Throttle is installed before each test, and Throttle.pass is called
 * before a tap that directly follows another on the same screen.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ListView
import androidx.core.view.isVisible
import com.evtenor.lamp_control.NativeGraphics
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.Throttle
import com.evtenor.lamp_control.ui.ble.LampSession.idle
import com.evtenor.lamp_control.ui.ble.ScreenSteps.choose
import com.evtenor.lamp_control.ui.ble.ScreenSteps.follow
import com.evtenor.lamp_control.constants.whiteType
import com.zenmevel.ledeffects.model.EffectType
import com.zenmevel.loopview.LoopView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import com.evtenor.lamp_control.start.addMedia
import com.evtenor.lamp_control.start.installMedia
import java.io.File

/**
 * The T1-2000W demo, opened as the home screen's virtual list opens it (extra "title"): its hub
 * starts the editors, the layout, the settings and the projects; the editors preview on the fixed
 * 32 × 64 canvas.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics::class)
class VirtualW2Test {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun keepTheTapWindows() = Throttle.install()

    /**
     * Every hub test starts here with the same title, which the settings screen later receives as
     * the "device" extra.
     */
    private fun hub(): ActivityController<TableVirtualW2Activity> = Robolectric.buildActivity(
        TableVirtualW2Activity::class.java,
        Intent(app, TableVirtualW2Activity::class.java).putExtra("title", "T1-2000W-Test")
    ).setup()

    private fun Activity.started(): Intent = checkNotNull(shadowOf(this).nextStartedActivity)

    /** Picks row [index] of the shown list (the scene types of the hub's "+"). */
    private fun pickRow(index: Int) {
        // Depth-first in child order, returning the first ListView found, or null.
        fun find(view: View): ListView? = view as? ListView
            ?: (view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        idle()
        // The last dialog still showing, not simply the latest one created, so a dismissed earlier
        // dialog is never picked.
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
        // Passes the row's child view along with its index, so a listener that reads the view gets
        // a real one; getChildAt only finds rows that are laid out.
        find(dialog.window!!.decorView)!!.let { it.performItemClick(it.getChildAt(index), index, 0) }
        idle()
    }

    /** Turns the top list dialog's wheel to [position] as a scroll does (it reports where it stops), then OK. */
    private fun turnTo(position: Int) {
        idle()
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing }
        val wheel = dialog.findViewById<LoopView>(com.zenmevel.common_ui.R.id.lv_dialog_select_year)
        // After the wheel is moved, its listener is called by reflection with the same position,
        // as a scroll reports where it stops; this relies on the private field name
        // onItemSelectedListener.
        wheel.setCurrentPosition(position)
        (LoopView::class.java.getDeclaredField("onItemSelectedListener").apply { isAccessible = true }.get(wheel)
            as LoopView.OnItemSelectedListener).onItemSelected(position)
        dialog.findViewById<View>(com.zenmevel.common_ui.R.id.tv_dialog_select_ok).performClick()
        // A full second of clock time after OK, for the chosen effect to be applied.
        idle(1000)
    }

    /** Lets clock (and a little real) time pass until [seen] holds, for at most [ms] of clock time. */
    private fun within(ms: Long, seen: () -> Boolean): Boolean = (0 until ms / 100).any {
        // Polls every 100 ms of clock time, for up to ms / 100 tries: 3000 gives 30 tries, and
        // anything under 100 gives none and returns false at once.
        idle(100)
        // The short real sleep gives background render threads time to run, since they do not
        // follow Robolectric's clock. Running out of time returns false rather than throwing,
        // which is why callers wrap within() in assertTrue.
        Thread.sleep(10)
        seen()
    }

    /** Whether the view, drawn as the screen draws it, shows [color] somewhere. */
    private fun View.shows(color: Int): Boolean {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        // Same exact ARGB match as a Color constant; a blended pixel does not count.
        return IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }.any { it == color }
    }

    @Test
    fun theHubStartsTheDemoScreensAndItsSwitchToggles() {
        val table = hub().get()
        val b = table.mBinding
        assertEquals("T1-2000W-Test", b.ctrlName.text.toString())
        assertFalse(b.ctrlTest.isVisible)
        b.ctrlSwitch.performClick()
        // One tap turns the switch off, so it starts on.
        assertFalse(table.mSwitchChecked)

        b.ctrlSet.performClick()
        table.started().let {
            assertEquals(SettingVirtualW2Activity::class.java.name, it.component!!.className)
            assertEquals("T1-2000W-Test", it.getStringExtra("device"))
        }
        b.ctrlLayout.performClick()
        assertEquals(LayoutVirtualW2Activity::class.java.name, table.started().component!!.className)
        b.ctrlProject.performClick()
        // The project button opens a popup first; its pop_open item starts the project list.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.pop_open).performClick()
        assertEquals(ProjectListVirtualActivity::class.java.name, table.started().component!!.className)
        b.ctrlAdd.performClick()
        // Row 4 of the scene-type list opens the text editor; row 0, used below, opens the effect
        // editor.
        pickRow(4)
        assertEquals(TextVirtualW2Activity::class.java.name, table.started().component!!.className)
    }

    @Test
    fun theEffectEditorPreviewsItsLayersLiveAndExportsBackToTheHub() {
        val control = hub()
        control.get().mBinding.ctrlAdd.performClick()
        pickRow(0)
        // The effect is chosen by its enum index, so the test follows any reordering of
        // EffectType.
        choose(EffectType.entries.indexOf(EffectType.PURE))
        val effect = follow(control, EffectVirtualW2Activity::class.java).get()
        assertEquals(EffectType.PURE.title, effect.mBinding.effectBackHint.text.toString())
        // the pure colour layer, red, on the 32 × 64 preview (the engine renders on its own thread)
        assertTrue(within(3000) { effect.mBinding.effectView.shows(Color.RED) })

        // the front layer: selected, then added with its effect
        effect.mBinding.effectFrontLl.performClick()
        // The first tap only selects layer 1; the second tap, after Throttle.pass, opens the
        // effect wheel for it.
        assertEquals(1, effect.mCurrentLayer.value)
        Throttle.pass()
        effect.mBinding.effectFrontLl.performClick()
        turnTo(EffectType.entries.indexOf(EffectType.COLOR_TRANS))
        // Adding the front layer grows mLayers to two and shows the blend row.
        assertEquals(2, effect.mLayers.size)
        assertEquals(EffectType.COLOR_TRANS.title, effect.mBinding.effectFrontHint.text.toString())
        assertTrue(effect.mBinding.effectBlendLl.isVisible)

        effect.mBinding.effectExport.performClick()
        // Export asks for confirmation; once confirmed, the editor finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        idle()
        assertTrue(effect.isFinishing)
    }

    @Test
    fun theTextEditorPlaysTheTypedText() {
        val text = Robolectric.buildActivity(TextVirtualW2Activity::class.java).setup().get()
        // Typing is enough to start rendering; up to 10 s of clock time are allowed for white to
        // appear.
        text.mBinding.textInput.setText("HI")
        // the text is rendered off the main thread, then scrolls in from the right
        assertTrue(within(10_000) { text.mBinding.textView.shows(Color.WHITE) })
    }

    @Test
    fun theSimulatedFirmwareUpdateClosesTheSettingsAndTheHub() {
        val control = hub()
        control.get().mBinding.ctrlSet.performClick()
        val setting = follow(control, SettingVirtualW2Activity::class.java)
        val b = setting.get().mBinding
        assertEquals("T1-2000W-Test", b.setTitle.text.toString())
        b.setDel.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        // 25 s of clock time let the simulated update run its course, after which both the
        // settings screen and the hub finish.
        idle(25_000)
        assertTrue(setting.get().isFinishing)
        assertTrue(control.get().isFinishing)
    }

    @Test
    fun theChipAndTypeSetTheWhiteRowsAndSeveralWhitesOpenTheWhiteBalance() {
        val control = hub()
        control.get().mBinding.ctrlSet.performClick()
        val setting = follow(control, SettingVirtualW2Activity::class.java).get()
        val b = setting.mBinding
        assertFalse(b.setWhiteAll.isVisible)
        b.setChipLl.performClick()
        choose(4)
        assertEquals("TM1814", b.setChip.text.toString())
        // the chip's channels (3 or 4) are the types offered
        b.setTypeLl.performClick()
        // With chip TM1814, type index 1 sets mRgbType to 4, which shows the white rows.
        choose(1)
        assertEquals(4, setting.mRgbType)
        assertTrue(b.setWhiteAll.isVisible)
        b.setWhiteLl.performClick()
        choose(0)
        assertEquals(whiteType()[0].name, b.setWhite.text.toString())

        // more than one white channel: the white balance screen, one row for each
        setting.mRgbType = 5
        Throttle.pass()
        b.setWhiteLl.performClick()
        // The started intent is replayed into a new activity to build the white balance screen.
        val white = Robolectric.buildActivity(SettingWhiteVirtualW2Activity::class.java, setting.started()).setup().get()
        assertEquals(2, white.mBinding.whiteList.adapter!!.itemCount)
    }

    @Test
    fun theLayoutKeepsPortOneWithinItsPointsAndTheProjectsListDeletesAndSyncs() {
        val layout = Robolectric.buildActivity(LayoutVirtualW2Activity::class.java).setup().get()
        idle(200)
        // 1024 / 32 = 32: port one's width is capped so that width times height stays within 1024
        // points. One tap down on the height, to 31, raises the cap to 1024 / 31 = 33 in integer
        // division.
        assertEquals(1024 / 32, layout.mBinding.oneWidth.getMaxValue())
        layout.mBinding.oneHeight.findViewById<View>(R.id.btn_reduce).performClick()
        idle(1500)
        assertEquals(1024 / 31, layout.mBinding.oneWidth.getMaxValue())

        val projects = Robolectric.buildActivity(ProjectListVirtualActivity::class.java).setup().get()
        val list = projects.mBinding.listLayout.recycleList
        idle()
        // Three projects to begin with: a tap on position 1 opens sync, and a long press with
        // confirmation deletes it, leaving two.
        assertEquals(3, list.adapter!!.itemCount)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(ProjectSyncVirtualActivity::class.java.name, projects.started().component!!.className)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_sure).performClick()
        idle()
        assertEquals(2, list.adapter!!.itemCount)
    }

    /** A file of the tests' data (src/test/resources/w2), where the host keeps media. */
    private fun media(name: String): File = File(app.cacheDir, name).also { file ->
        javaClass.getResourceAsStream("/w2/$name")!!.use { input -> file.outputStream().use { input.copyTo(it) } }
    }

    /** The user taps [view], which opens the system picker (through PictureSelector), and picks [file]. */
    private fun pick(view: View, file: File, type: String) {
        // Clock time passes before the tap, so work posted while the screen opened runs first.
        idle(1000)
        view.performClick()
        val from = view.context as Activity
        var request: ShadowActivity.IntentForResult? = null
        // The picker may start later on, so the for-result request is polled; if it never comes,
        // request stays null and the !! below fails the test.
        within(5000) {
            request = shadowOf(from).nextStartedActivityForResult
            request != null
        }
        // The reply carries the URI that addMedia creates for the file and MIME type, delivered as
        // RESULT_OK to the activity that asked.
        shadowOf(from).receiveResult(request!!.intent, Activity.RESULT_OK, Intent().setData(addMedia(app, file, type)))
        idle()
    }

    /** What the view draws, to compare before and after. */
    private fun View.drawn(): List<Int> {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        draw(Canvas(bitmap))
        // The full pixel list, so that two snapshots can be compared for any change at all.
        return IntArray(width * height).also { bitmap.getPixels(it, 0, width, 0, 0, width, height) }.toList()
    }

    @Test
    fun theMediaEditorsPreviewWhatIsPicked() {
        installMedia(app, 0)
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // a red picture, cropped to the 32:64 canvas
        val image = Robolectric.buildActivity(ImageVirtualW2Activity::class.java).setup().get()
        val list = image.mBinding.imageList
        // The list is measured and laid out by hand at 720 × 1280, so that position 0 has a bound
        // view holder to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        // A solid red 32 × 64 PNG, already at the canvas ratio.
        val red = File(app.cacheDir, "red.png").also { file ->
            file.outputStream().use { Bitmap.createBitmap(32, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        pick(list.findViewHolderForAdapterPosition(0)!!.itemView, red, "image/png")
        // (the crop is a JPEG: red within a few steps)
        assertTrue(within(20_000) { image.mBinding.imageView.drawn().any { Color.red(it) > 245 && Color.green(it) < 10 && Color.blue(it) < 10 } })

        // a GIF's frames, and a video's through the machine's ffmpeg
        val gif = Robolectric.buildActivity(DynamicVirtualW2Activity::class.java).setup().get()
        // Snapshot taken before picking; the check below needs both the file name shown and a
        // changed drawing.
        val before = gif.mBinding.gifView.drawn()
        pick(gif.mBinding.gifFileFl, media("frames.gif"), "image/gif")
        assertTrue(within(20_000) { gif.mBinding.gifFile.text.toString() == "frames.gif" && gif.mBinding.gifView.drawn() != before })

        val video = Robolectric.buildActivity(VideoVirtualW2Activity::class.java).setup().get()
        val still = video.mBinding.videoView.drawn()
        pick(video.mBinding.videoFileFl, media("clip.mp4"), "video/mp4")
        assertTrue(within(30_000) { video.mBinding.videoFile.text.toString() == "clip.mp4" && video.mBinding.videoView.drawn() != still })
    }
}
