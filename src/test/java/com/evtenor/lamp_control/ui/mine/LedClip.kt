/*
 * Writes synthetic LED videos with OpenCV for the extraction tests, and by hand through
 * MakeLedClip. Each call to frame draws one picture and writes it three times, so every step of
 * the pattern lasts three frames at 10 fps. The writer is released at the end so that the file is
 * complete.
 */
package com.evtenor.lamp_control.ui.mine

import org.junit.Test
import org.opencv.android.OpenCVLoader
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Point
import org.opencv.core.Scalar
import org.opencv.core.Size
import org.opencv.imgproc.Imgproc
import org.opencv.videoio.VideoWriter
import org.opencv.videoio.Videoio
import java.io.File

/**
 * A clip of a lamp running its extraction pattern, as ExtractViewModel.parseVideo reads it, written
 * as an MJPEG AVI (what the stand-in camera records): LEDs in a grid of columns × rows, numbered
 * row by row, [GAP] px apart; a few dark frames, the white start frames (every LED white), then
 * the seven ternary rounds, round r lighting LED i red, green or blue for digit r of i (0, 1, 2).
 * white = false leaves the white frames out; lit = false leaves the LEDs dark after them.
 */
object LedClip {
    /**
     * Distance between neighbouring LEDs' corners; ExtractActivityTest divides node positions by
     * it.
     */
    const val GAP = 40
    private const val LED = 7
    private const val MARGIN = 100
    private val WHITE = Scalar(255.0, 255.0, 255.0)
    /**
     * Colours are in OpenCV's BGR order, so digits 0, 1 and 2 draw red, green and blue.
     */
    private val DIGITS = listOf(Scalar(50.0, 50.0, 200.0), Scalar(50.0, 200.0, 50.0), Scalar(200.0, 50.0, 50.0))

    fun write(file: File, columns: Int, rows: Int, white: Boolean = true, lit: Boolean = true) {
        OpenCVLoader.initLocal()
        file.absoluteFile.parentFile.mkdirs()
        // For 3 × 4 LEDs: width 200 + 2 × 40 + 7 = 287, height 200 + 3 × 40 + 7 = 327.
        val size = Size((MARGIN * 2 + (columns - 1) * GAP + LED).toDouble(), (MARGIN * 2 + (rows - 1) * GAP + LED).toDouble())
        val writer = VideoWriter(file.path, Videoio.CAP_OPENCV_MJPEG, VideoWriter.fourcc('M', 'J', 'P', 'G'), 10.0, size)
        // color returns null for an LED left dark; each frame starts from all zeros, so unlit LEDs
        // are black.
        fun frame(color: (Int) -> Scalar?) = Mat.zeros(size, CvType.CV_8UC3).also { mat ->
            for (i in 0 until columns * rows) color(i)?.let {
                // LED i sits at column i % columns, row i / columns: with 3 columns LED 5 has its
                // corner at (180, 140).
                val corner = Point((MARGIN + i % columns * GAP).toDouble(), (MARGIN + i / columns * GAP).toDouble())
                // Both corners are inclusive and thickness -1 fills, so each LED is a solid 7 × 7
                // square.
                Imgproc.rectangle(mat, corner, Point(corner.x + LED - 1, corner.y + LED - 1), it, -1)
            }
            repeat(3) { writer.write(mat) }
            mat.release()
        }
        frame { null }
        if (white) frame { WHITE }
        for (round in 0 until 7) {
            // weight is 3 to the power round, so round r reads digit r of i: LED 11 is 102 in base
            // 3, lit blue, red, green in rounds 0 to 2 and red after that.
            var weight = 1
            repeat(round) { weight *= 3 }
            frame { i -> if (lit) DIGITS[i / weight % 3] else null }
        }
        writer.release()
    }
}

/**
 * Makes a clip for the stand-in camera (README, "The LED layout extraction"), run only when named:
 * -Dclip.leds=COLUMNSxROWS (default 3x4), -Dclip.file=PATH (default target/leds.avi).
 */
class MakeLedClip {
    @Test
    fun make() {
        // The value is split on x, so 5x6 gives 5 columns and 6 rows; fewer than two parts, or a
        // part that is not a number, throws.
        val (columns, rows) = System.getProperty("clip.leds", "3x4").split("x").map { it.trim().toInt() }
        val file = File(System.getProperty("clip.file", "target/leds.avi"))
        LedClip.write(file, columns, rows)
        println("clip: ${file.absolutePath}, $columns x $rows LEDs")
    }
}
