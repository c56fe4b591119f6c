/*
 * Tests ColorBean conversions between hex, ARGB int, RGB channels and HSV, along with HueBarView's
 * attribute reading, measuring and touch handling. The hue test sets the attributes, measures the
 * bar at a fixed width, registers a listener and then sends a tap whose x position maps to a hue.
 */
package com.zenmevel.colorpicker

import android.graphics.Color
import android.view.View.MeasureSpec
import com.zenmevel.colorpicker.model.ColorBean
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ColorPickerTest {

    @Test
    fun colourModelRoundTripsThroughHexAndChannels() {
        val bean = ColorBean.fromHex("#80FF8000")
        // #80FF8000 reads as alpha 0x80, red 0xFF, green 0x80 and blue 0x00, so alpha comes out as
        // 128 / 255.
        assertEquals(listOf(255, 128, 0), listOf(bean.red, bean.green, bean.blue))
        assertEquals(128 / 255f, bean.alpha, 0.001f)
        // hex keeps the colour, not the alpha
        assertEquals("#FF8000", bean.hex)
        assertEquals(0x80FF8000.toInt(), bean.color)

        bean.color = Color.rgb(1, 2, 3)
        assertEquals("#010203", bean.hex)
        assertEquals(Color.rgb(1, 2, 3), ColorBean.fromRGB(bean.red, bean.green, bean.blue).color)
        // Converting Color.BLUE to HSV and back must give exactly Color.BLUE again.
        assertEquals(Color.BLUE, ColorBean.fromHSV(ColorBean.fromColor(Color.BLUE).toHSV()).color)
    }

    @Test(expected = IllegalArgumentException::class)
    fun anUnreadableHexIsRefused() {
        // Two hex digits are too few and are expected to throw IllegalArgumentException.
        ColorBean.fromHex("#12")
    }

    @Test
    fun hueBarReadsItsAttributesAndReportsTheTouchedHue() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.thumb_size, "20px")
            .addAttribute(R.attr.bar_height, "10px")
            .addAttribute(R.attr.thumb_color, "#00FF00")
            .build()
        val bar = HueBarView(RuntimeEnvironment.getApplication(), attrs)
        assertEquals(Color.GREEN, bar.thumbColor.color)

        // The width is fixed at 380 and the height left free, so the 20px thumb, taller than the
        // 10px bar, sets the measured height.
        bar.measure(MeasureSpec.makeMeasureSpec(380, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(20, bar.measuredHeight)

        var changed = -1f
        bar.setOnHueChangeListener(object : com.zenmevel.colorpicker.listener.OnHueChangeListener {
            override fun onChanging(hue: Float, color: ColorBean) = Unit
            override fun onChanged(hue: Float, color: ColorBean) { changed = hue }
        })
        // the bar runs from hue 360 at its left end (x 10) to 0 at its right end (x 370)
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 190f, 5f, 0))
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 190f, 5f, 0))
        assertEquals(180f, changed, 0.01f)
    }
}
