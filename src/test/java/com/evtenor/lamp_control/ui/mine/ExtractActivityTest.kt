/*
 * Drives ExtractActivity under Robolectric through the whole LED layout extraction. Each test
 * writes a clip with LedClip, and CameraStandIn is installed before each test and finds that clip
 * through a system property. A result reaches ExtractActivity in one of two ways: the round trip
 * through ExtractCameraActivity, with its record button held down, or posting the clip path on the
 * LiveEventBus "capture" channel directly. The parse runs on its own thread, so every wait goes
 * through idle with a visibility or toast condition. The tests check the node grid, the shared
 * layout file and its cleanup, deletion, and the three parse failures.
 */
package com.evtenor.lamp_control.ui.mine

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.evtenor.lamp_control.R
import com.jeremyliao.liveeventbus.LiveEventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The LED layout extraction, opened as the Mine tab's layout row opens it (no extras): the camera
 * screen records a clip through the stand-in camera, ExtractActivity parses it, shows the nodes
 * and shares the layout file.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowStandInProfiles::class, ShadowStandInRecording::class])
class ExtractActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Every test writes to this same path, so each one starts by writing its clip again.
     */
    private val clip = File(app.cacheDir, "leds.avi")

    /**
     * Runs before every test, ahead of any activity being built.
     */
    @Before
    fun setUp() = CameraStandIn.install(app)

    /** Lets clock time and real time pass (CameraX and the parse run on their own threads). */
    private fun idle(ms: Long, until: () -> Boolean = { false }) {
        // Each pass moves the main looper's clock 100 ms but sleeps only 30 ms of real time, so ms
        // is a budget of clock time: idle(2000) is at most 20 passes, about 0.6 s of real time.
        var left = ms
        // until is checked before each pass, so a condition already true returns at once; when the
        // budget runs out the method just returns and the next assertion reports it.
        while (left > 0 && !until()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(30)
            left -= 100
        }
    }

    /**
     * Down time and event time are both now, at (40, 40) with no meta state, and the event goes
     * straight to the view's dispatchTouchEvent without any hit-testing in its parent.
     */
    private fun touch(view: View, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 40f, 40f, 0))

    /** Opens the camera from ExtractActivity's photo, holds the record button down, lets it go. */
    private fun record(extract: ActivityController<ExtractActivity>, holdMs: Long): ExtractCameraActivity {
        // The photo click must start the camera; its intent is taken from the shadow, and the
        // extract screen is paused and stopped as it would be behind the camera, so that it can be
        // restarted afterwards.
        extract.get().mBinding.extractImg.performClick()
        val intent = shadowOf(extract.get()).nextStartedActivity
        extract.pause().stop()
        // setup() creates, starts and resumes the camera screen; the 2 s of clock time let the
        // camera bind before the button goes down.
        val camera = Robolectric.buildActivity(ExtractCameraActivity::class.java, intent).setup()
        idle(2000)
        touch(camera.get().mBinding.capture, MotionEvent.ACTION_DOWN)
        // The extra real sleep comes before idle: for a 4000 ms hold that is 1 s, plus 40 passes
        // of 30 ms, 2.2 s of real time in all, while the clock moves 4 s.
        Thread.sleep(holdMs / 4)
        idle(holdMs)
        touch(camera.get().mBinding.capture, MotionEvent.ACTION_UP)
        // Letting go ends the recording, and the camera screen is expected to finish itself within
        // 1 s of clock time.
        idle(1000) { camera.get().isFinishing }
        return camera.get()
    }

    @Test
    fun recordedClipShowsTheLedNodesAndOkSharesTheLayoutFile() {
        // A grid of 3 columns by 4 rows, 12 LEDs.
        LedClip.write(clip, 3, 4)
        System.setProperty(CameraStandIn.CLIP, clip.path)
        val extract = Robolectric.buildActivity(ExtractActivity::class.java).setup()
        val camera = record(extract, 4000)
        // the camera's controls: the hint and the ranges its manual settings are clamped to
        assertEquals(app.getString(R.string.extract_camera_hint), camera.mBinding.captureHint.text)
        assertEquals(50, camera.mViewModel.isoRange.lower)
        assertEquals(10f, camera.mViewModel.minFocusDistance)
        assertTrue(camera.isFinishing)
        // Back from the camera, the extract screen is restarted and resumed; the parse then gets
        // up to 60 s of clock time to show extractLl.
        extract.restart().resume()
        val screen = extract.get()
        idle(60_000) { screen.mBinding.extractLl.visibility == View.VISIBLE }

        val nodes = screen.mBinding.extractLayout.nodes
        assertEquals(12, nodes.size)
        nodes.forEach {
            // Each node's position is rounded to a grid cell: with GAP 40, a node at x 80, y 120
            // is column 2, row 3, so its index must be 3 × 3 + 2 = 11, row by row as LedClip
            // numbers them.
            val column = Math.round(it.x / LedClip.GAP.toFloat())
            val row = Math.round(it.y / LedClip.GAP.toFloat())
            assertEquals(row * 3 + column, it.index)
        }
        // Together with the size check this rules out repeated or skipped indices.
        assertEquals((0 until 12).toList(), nodes.map { it.index }.sorted())
        assertEquals(View.VISIBLE, screen.mBinding.extractDel.visibility)

        screen.mBinding.extractOk.performClick()
        val file = File(screen.externalCacheDir, "点阵布局.amap")
        // The first four bytes of the layout file must spell amap.
        assertEquals("amap", String(file.readBytes().copyOf(4)))
        // The file leaves as a chooser wrapping a send intent whose stream is a content URI of the
        // app's own provider authority.
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        @Suppress("DEPRECATION")
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", uri.scheme)
        assertEquals("com.evtenor.lamp_control.provider", uri.authority)

        // closing the screen deletes the clip and the file
        val recorded = File(screen.externalCacheDir, "vid_led_extract.mp4")
        assertTrue(recorded.exists())
        extract.pause().stop().destroy()
        assertFalse(file.exists())
        assertFalse(recorded.exists())
    }

    @Test
    fun deleteClearsTheResult() {
        // Posting the path on "capture" skips the camera and hands ExtractActivity the clip as the
        // camera screen would.
        LedClip.write(clip, 3, 4)
        val extract = Robolectric.buildActivity(ExtractActivity::class.java).setup()
        val screen = extract.get()
        LiveEventBus.get<Any>("capture").post(clip.path)
        idle(60_000) { screen.mBinding.extractLl.visibility == View.VISIBLE }
        screen.mBinding.extractDel.performClick()
        assertEquals(View.GONE, screen.mBinding.extractLl.visibility)
        assertEquals(View.GONE, screen.mBinding.extractDel.visibility)
        // With the result deleted, OK has nothing to share and shows the record-first toast
        // instead.
        screen.mBinding.extractOk.performClick()
        assertEquals("请先录制解析视频", ShadowToast.getTextOfLatestToast())
        extract.pause().stop().destroy()
    }

    /** Posts a clip as the camera screen names it; the message its parse shows. */
    private fun parseMessage(clip: File): String {
        // Reset first: this runs three times in one test, and a toast left from the previous call
        // would end the wait at once.
        ShadowToast.reset()
        val extract = Robolectric.buildActivity(ExtractActivity::class.java).setup()
        val screen = extract.get()
        LiveEventBus.get<Any>("capture").post(clip.path)
        idle(30_000) { ShadowToast.getLatestToast() != null }
        val message = ShadowToast.getTextOfLatestToast()
        // A failed parse leaves the screen as if nothing was recorded: no result panel, no nodes,
        // and OK refusing with the same toast as after deletion.
        assertEquals(View.GONE, screen.mBinding.extractLl.visibility)
        assertTrue(screen.mBinding.extractLayout.nodes.isEmpty())
        screen.mBinding.extractOk.performClick()
        assertEquals("请先录制解析视频", ShadowToast.getTextOfLatestToast())
        // Destroyed so that the next call builds a fresh activity.
        extract.pause().stop().destroy()
        return message
    }

    @Test
    fun clipsThatDoNotParseShowTheirMessageAndNoNodes() {
        // Without the white start frames the parse fails first; with lit false the white frames
        // are there but nothing follows them, giving the second message; plain text fails when the
        // file is opened as a video.
        LedClip.write(clip, 3, 4, white = false)
        assertEquals("未检测到白色亮灯！", parseMessage(clip))
        LedClip.write(clip, 3, 4, lit = false)
        assertEquals("未检测到白色亮灯后的亮灯！", parseMessage(clip))
        clip.writeText("not a video")
        assertEquals("解析视频文件失败！", parseMessage(clip))
    }
}
