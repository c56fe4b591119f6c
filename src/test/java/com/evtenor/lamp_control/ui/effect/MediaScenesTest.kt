/*
 * Drives each media scene editor end to end, under Robolectric with native graphics. scene() opens
 * an editor through the program screen's add list. The test then hands the editor a generated file
 * through the picker and waits for the editor's frame list to fill. It then syncs the result live
 * and exports it under a name. assertScene runs only after export and checks the exported scene
 * twice: once in the controller's stored file and once in the phone's scene row. All tests share
 * the EffectSession rule, whose controller, device name and helpers are reached through
 * with(session).
 */
package com.evtenor.lamp_control.ui.effect

import com.evtenor.lamp_control.NativeGraphics
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.ImageType
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.experimental.categories.Category
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The GIF, video, text and photo scenes, opened from ProgramActivity's add list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Category(NativeGraphics::class)
class MediaScenesTest {
    /**
     * JUnit applies the rule around every test method, and every helper and test body in the class
     * runs inside with(session) to reach its members.
     */
    @get:Rule val session = EffectSession()

    /** Opens the scene editor at [index] of the add list (effects, photo, GIF, video, text). */
    private fun <T : android.app.Activity> scene(index: Int, screen: Class<T>): T = with(session) {
        canvas()
        // canvas() is called before the program screen is opened. The add button then lists the
        // editors in the order given in the doc comment, so index 1 is photo, 2 GIF, 3 video and 4
        // text.
        val program = program().get()
        program.mBinding.gramAdd.performClick()
        tapItem(index)
        // follow() takes the activity that the row tap started and returns it typed as screen, so
        // callers can reach that editor's binding and data.
        follow(program, screen)
    }

    /** The scene [name] on the controller and on the phone: [frames] frames of the 16 x 8 canvas. */
    private fun assertScene(name: String, frames: Int) = with(session) {
        val file = controller.files["$name.led"]!!
        // Each exported file is a 512-byte header followed by one RGB byte triple per LED per
        // frame. For 3 frames that is 512 + 3 × 16 × 8 × 3 = 1664 bytes.
        assertEquals(512 + frames * 16 * 8 * 3, file.payload.size)
        // Type 0 is the kind findList(device, 0) returns as scenes, so this reads the phone's own
        // copy of the scene.
        assertEquals(frames, SceneDataExt.findScene(device, name, 0)!!.frame)
        // The header's byte at offset 68 holds the frame count. Masking with 0xFF reads it
        // unsigned, so counts from 128 to 255 still compare equal.
        assertEquals(frames, file.payload[68].toInt() and 0xFF)
    }

    @Test
    fun aGifPlaysOnTheCanvasStreamsLiveAndIsExported() = with(session) {
        val dynamic = scene(2, DynamicActivity::class.java)
        dynamic.mBinding.gifFileFl.performClick()
        // A wait whose condition is always true, used only to let the click's queued work run
        // before the file is picked.
        waitFor { true }
        // A three-frame GIF with one solid colour per frame: red, then green, then blue.
        pick(dynamic, gif("colours.gif", 0xFF0000, 0x00FF00, 0x0000FF))
        waitFor { dynamic.mGifData.size == 3 }
        assertEquals("colours.gif", dynamic.mBinding.gifFile.text.toString())
        assertEquals(Rgb(255, 0, 0), dynamic.mGifData[0][0])
        assertEquals(Rgb(0, 0, 255), dynamic.mGifData[2][127])

        liveSync(dynamic.mBinding.gifSync)
        export(dynamic, dynamic.mBinding.gifExport, "Colours")
        assertScene("Colours", 3)
    }

    @Test
    fun aFileThatIsNotAGifIsRefused() = with(session) {
        val dynamic = scene(2, DynamicActivity::class.java)
        dynamic.mBinding.gifFileFl.performClick()
        waitFor { true }
        // The PNG has exactly the canvas size, so it is refused for its type alone and not for its
        // dimensions.
        val png = File(app.cacheDir, "still.png").also { ImageIO.write(BufferedImage(16, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        pick(dynamic, png)
        waitFor { true }
        assertEquals(app.getString(R.string.gif_type_hint), ShadowToast.getTextOfLatestToast())
        // The refusal leaves no frames behind, so nothing could be synced or exported.
        assertTrue(dynamic.mGifData.isEmpty())
    }

    @Test
    fun typedTextScrollsOverTheCanvasAndIsExported() = with(session) {
        val text = scene(4, TextActivity::class.java)
        // Export stays disabled until typed text has produced frames.
        assertFalse(text.mBinding.textExport.isEnabled)
        text.mBinding.textInput.setText("Hi")
        waitFor { text.mTextData.isNotEmpty() }
        assertTrue(text.mBinding.textExport.isEnabled)
        // white letters: some LEDs lit, some dark
        val lit = text.mTextData.flatMap { it.toList() }
        // The text is drawn white on black. The check needs at least one LED with strong red and
        // at least one fully dark, so a blank or all-lit canvas fails.
        assertTrue(lit.any { it.r > 128 } && lit.any { it.r == 0 })

        liveSync(text.mBinding.textSync)
        // The frame count depends on the text's length, so it is read from the editor and not
        // fixed in the test.
        val frames = text.mTextData.size
        export(text, text.mBinding.textExport, "Hello")
        assertScene("Hello", frames)
    }

    @Test
    fun photosFollowOneAnotherWithTheChosenTransitionAndAreExported() = with(session) {
        val image = scene(1, ImageActivity::class.java)
        // Each photo is a single colour at 32 × 16, twice the canvas in each direction, so the
        // editor has to crop it to fit.
        fun photo(name: String, colour: Int) = File(app.cacheDir, name).also { file ->
            val still = BufferedImage(32, 16, BufferedImage.TYPE_INT_RGB)
            still.graphics.apply { color = java.awt.Color(colour); fillRect(0, 0, 32, 16) }
            ImageIO.write(still, "png", file)
        }
        // the empty tile opens the gallery; the photo is cropped to the canvas
        image.mBinding.imageList.row(0).performClick()
        waitFor { true }
        pick(image, photo("red.png", 0xFF0000))
        waitFor { image.mImageData.isNotEmpty() }
        pause()
        image.mBinding.imageList.row(1).performClick()
        waitFor { true }
        pick(image, photo("blue.png", 0x0000FF))
        // 3 s of each photo at 10 frames a second, then its slide of 8 frames into the next one
        waitFor { image.mImageData.size == 2 * (30 + 8) }
        // (the crop is stored as a JPEG)
        assertTrue(image.mImageData[0][0].let { it.r > 240 && it.b < 16 })
        // Frame 38 is 30 + 8, the first frame after the red photo and its slide, so it shows the
        // blue photo.
        assertTrue(image.mImageData[38][0].let { it.b > 240 && it.r < 16 })

        // a fade of 9 frames instead
        image.mBinding.imageTransLl.performClick()
        waitFor { true }
        // The row tapped is the transition's position in ImageType.entries, which is the order in
        // which the chooser lists the transitions.
        choose(ImageType.entries.indexOf(ImageType.FADE))
        waitFor { image.mImageData.size == 2 * (30 + 9) }
        assertEquals(ImageType.FADE.title, image.mBinding.imageTrans.text.toString())

        liveSync(image.mBinding.imageSync)
        export(image, image.mBinding.imageExport, "Photos")
        assertScene("Photos", 78)
    }

    @Test
    fun aVideoIsTurnedIntoFramesByTheMachinesFfmpegAndExported() = with(session) {
        // a red second at 10 frames a second (.ci/run installs ffmpeg, which the wrapper runs)
        val clip = File(app.cacheDir, "clip.mp4")
        // Generates a one-second solid red clip at 32 × 16 and 10 frames a second. waitFor()
        // blocks until ffmpeg exits, so the file is complete before it is picked.
        ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "color=c=red:s=32x16:r=10", "-t", "1", clip.path).start().waitFor()
        val video = scene(3, VideoActivity::class.java)
        video.mBinding.videoFileFl.performClick()
        waitFor { true }
        pick(video, clip)
        // Export turns enabled only once the clip has become frames, so this wait also covers the
        // conversion.
        waitFor { video.mBinding.videoExport.isEnabled }
        assertEquals("clip.mp4", video.mBinding.videoFile.text.toString())

        liveSync(video.mBinding.videoSync)
        export(video, video.mBinding.videoExport, "Clip")
        val frames = SceneDataExt.findScene(device, "Clip", 0)!!.frame
        // A one-second clip at 10 frames a second should give about 10 frames. The range lets the
        // exact count vary, and assertScene then checks sizes against whatever count was stored.
        assertTrue(frames in 5..15)
        assertScene("Clip", frames)
    }
}
