/*
 * Builds each custom view from a Robolectric AttributeSet and checks that the XML attributes it
 * was given show up in its size, padding or properties. attrs turns pairs of resource attribute
 * and string into an AttributeSet. measured measures a view with no constraints, so its reported
 * size is the one it computes from those attributes alone.
 */
package com.zenmevel

import android.view.View
import android.view.View.MeasureSpec
import com.otaliastudios.zoom.R as ZoomR
import com.evtenor.sticker.StickerView
import com.zenmevel.analyzer.AnalysisView
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.bubbleview.BubbleLinearLayout
import com.zenmevel.bubbleview.R as BubbleR
import com.zenmevel.floating.FloatingFrameLayout
import com.zenmevel.floatinglayout.R as FloatingR
import com.zenmevel.ledeffects.EffectView
import com.zenmevel.ledeffects.OverlayView
import com.zenmevel.ledeffects.R as LedR
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.multistateswitch.MultiStateSwitch
import com.zenmevel.multistateswitch.R as SwitchR
import com.zenmevel.zoom.ZoomLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Values are given as text, as in layout XML, for example "10px" or "square", and the view
     * parses them while reading its attributes.
     */
    private fun attrs(vararg pairs: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { pairs.forEach { addAttribute(it.first, it.second) } }.build()

    private fun View.measured(): Pair<Int, Int> {
        // UNSPECIFIED in both directions leaves the view free to choose its own size.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        return measuredWidth to measuredHeight
    }

    @Test
    fun viewsReadTheirXmlAttributes() {
        val effect = EffectView(context, attrs(LedR.attr.ev_rows to "3", LedR.attr.ev_columns to "4", LedR.attr.ev_node_size to "10px", LedR.attr.ev_node_shape to "square"))
        // Four columns of 10px nodes give a width of 40, and three rows give a height of 30.
        assertEquals(40 to 30, effect.measured())
        assertEquals(Shape.SQUARE, effect.nodeShape)

        val overlay = OverlayView(context, attrs(LedR.attr.ov_width to "16", LedR.attr.ov_height to "9", LedR.attr.ov_show_text to "false"))
        assertEquals(listOf(16, 9), listOf(overlay.gridWidth, overlay.gridHeight))
        assertEquals(false, overlay.showDrawText)

        val analysis = AnalysisView(context, attrs(LedR.attr.av_rows to "2", LedR.attr.av_columns to "5", LedR.attr.av_xgap to "4px", LedR.attr.av_ygap to "6px"))
        // Five columns with a 4px x gap give a width of 20, and two rows with a 6px y gap give a
        // height of 12.
        assertEquals(20 to 12, analysis.measured())

        // a sticker takes the nodes' extent as its analysis grid
        val sticker = StickerView(context).addSticker(listOf(AnalysisNode(0, 0, 0), AnalysisNode(3, 1, 1)))
        assertEquals(listOf(1, 3), listOf(sticker.analysisView.rows, sticker.analysisView.columns))

        // State 1 starts selected, and state 2 is marked as the disabled state.
        val switch = MultiStateSwitch(context, attrs(SwitchR.attr.mss_selected_state_index to "1", SwitchR.attr.mss_disabled_state_enabled to "true", SwitchR.attr.mss_disabled_state_index to "2"))
        switch.addStatesFromStrings(listOf("Strip", "Matrix", "Ring"))
        val picked = mutableListOf<Int>()
        switch.addStateListener { index, _ -> picked.add(index) }
        assertEquals(1, switch.currentStateIndex)
        switch.selectState(2)
        switch.selectState(0)
        // Selecting the disabled state 2 is expected to be ignored, so the listener hears only the
        // move to 0.
        assertEquals(listOf(0), picked)

        val bubble = BubbleLinearLayout(context, attrs(BubbleR.attr.bv_arrow_location to "top", BubbleR.attr.bv_arrow_height to "12px"))
        // The 12px arrow on top becomes top padding, while the left padding stays 0.
        assertEquals(listOf(0, 12), listOf(bubble.paddingLeft, bubble.paddingTop))

        // This view is only constructed, so it passes as long as reading these attributes does not
        // throw.
        FloatingFrameLayout(context, attrs(FloatingR.attr.fl_direction to "nearest", FloatingR.attr.fl_showPercent to "0.5"))

        val zoom = ZoomLayout(context, attrs(ZoomR.attr.maxZoom to "5"))
        // A delta of 0 requires the max zoom to be exactly 5.
        assertEquals(5f, zoom.getMaxZoom(), 0f)
    }
}
