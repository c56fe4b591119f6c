/*
 * Checks BlackDetector against three synthetic 400×400 frames of a 4×4 LED grid, with each LED
 * drawn as a 7×7 square on black. Frame d colours LED i by the d-th base-3 digit of i, so together
 * the three frames encode every index from 0 to 15. The detected nodes are normalised, their
 * colours are collected into ternarys against the first frame's nodes, and the result is converted
 * back to decimal to check each LED's index.
 */
package com.zenmevel.analyzer

import android.graphics.Bitmap
import android.graphics.Color
import com.zenmevel.analyzer.converter.BitmapToMatConverter
import com.zenmevel.analyzer.detector.BlackDetector
import com.zenmevel.analyzer.model.ColorType
import com.zenmevel.analyzer.model.DetectorNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.opencv.android.OpenCVLoader
import org.robolectric.RobolectricTestRunner
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class DetectorTest {

    private val columns = 4
    private val rows = 4
    private val gap = 40
    private val colors = mapOf(
        ColorType.RED to Color.rgb(200, 50, 50),
        ColorType.GREEN to Color.rgb(50, 200, 50),
        ColorType.BLUE to Color.rgb(50, 50, 200)
    )

    @Before
    fun setUp() {
        // initLocal must succeed before any conversion to a Mat below.
        assertTrue(OpenCVLoader.initLocal())
    }

    /** A camera frame of the lamp: LED i shows the colour of ternary digit [digit] of i. */
    private fun frame(digit: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.BLACK)
        for (i in 0 until columns * rows) {
            var value = i
            // Dividing by 3 digit times brings that digit to the bottom; for example, LED 7 in
            // frame 1 gives 7 / 3 = 2, so entry 2 of ColorType is used.
            repeat(digit) { value /= 3 }
            // getValue throws unless ColorType.entries 0 to 2 are all keys of colors.
            val color = colors.getValue(ColorType.entries[value % 3])
            // LED 7 sits in column 3, row 1, so its square starts at x 220, y 140.
            val left = 100 + (i % columns) * gap
            val top = 100 + (i / columns) * gap
            bitmap.setPixels(IntArray(49) { color }, 0, 7, left, top, 7, 7)
        }
        return bitmap
    }

    @Test
    fun litNodesAreFoundAndTernaryFramesGiveTheirIndexes() {
        val detector = BlackDetector()
        val frames = (0 until 3).map { digit ->
            detector.detectPoints(BitmapToMatConverter.convertToBgrMat(frame(digit)))
                .also { it.normalizeOrigin() }
        }
        frames.forEach { nodes ->
            assertEquals(columns * rows, nodes.size)
            assertTrue(nodes.none { it.type == ColorType.UNKNOWN })
        }
        // digit 0 of LED i is i % 3: red for 0, 3, 6, 9, 12 and 15
        assertEquals(6, frames[0].count { it.type == ColorType.RED })

        // These copies of the first frame's nodes start with empty ternarys and collect one digit
        // from each frame.
        val main = frames[0].map { it.copy(ternarys = ArrayList()) }
        frames.forEach { it.normalizeTernary(main, 5) }
        main.forEach { node: DetectorNode ->
            val index = (node.y / gap.toFloat()).roundToInt() * columns + (node.x / gap.toFloat()).roundToInt()
            assertEquals(3, node.ternarys.size)
            assertEquals(index, node.ternarys.ternaryToDecimal())
        }
        // a pattern shown again is recognised, the next one is not
        assertTrue(frames[1].matchColorType(frames[1].map { it.copy() }, 5))
        assertFalse(frames[1].matchColorType(frames[2], 5))
    }
}
