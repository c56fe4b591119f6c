/*
 * Drives SlimAdapter inside a Robolectric activity. Item classes are registered with a layout and
 * a binder, the data is attached through AdapterProxy, and a fixed 480 by 800 layout pass makes
 * the RecyclerView create and bind its rows so their text can be read back. The first test checks
 * binding by type, click delivery, and that a change to the shared list shows after a notify. The
 * second test checks that an item whose class has no registration is refused with
 * IllegalStateException once layout binds it.
 */
package com.zenmevel.slimadapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenmevel.common_ui.base.AdapterProxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlimAdapterTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun RecyclerView.layOut() {
        // RecyclerView creates and binds children only during measure and layout, so every check
        // follows this pass; the 800-pixel height lets all three rows exist at once, as the
        // childCount of 3 expects.
        measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        layout(0, 0, 480, 800)
    }

    private fun RecyclerView.textAt(row: Int, id: Int) = getChildAt(row).findViewById<TextView>(id).text.toString()

    @Test
    fun bindsEachItemByItsTypeAndReportsTheTappedOne() {
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        val clicked = mutableListOf<String>()
        val proxy = AdapterProxy<SlimAdapter, Any>()
        // A String is bound into simple_list_item_1 and an Int into simple_list_item_2, so rows 0
        // and 2 carry their text in text1 and row 1 carries it in text2.
        proxy.adapter = SlimAdapter.creator()
            .register<String>(android.R.layout.simple_list_item_1) { injector, bean, position ->
                injector.text(android.R.id.text1, "$position:$bean")
                    .clicked(android.R.id.text1) { clicked += bean }
            }
            .register<Int>(android.R.layout.simple_list_item_2) { injector, bean, _ ->
                injector.text(android.R.id.text2, "#$bean")
            }
            .attachTo(recycler)
        proxy.addAll(listOf("lamp", 7, "strip"))
        proxy.attachData()
        recycler.layOut()

        assertEquals(3, recycler.childCount)
        assertEquals("0:lamp", recycler.textAt(0, android.R.id.text1))
        assertEquals("#7", recycler.textAt(1, android.R.id.text2))
        assertEquals("2:strip", recycler.textAt(2, android.R.id.text1))

        recycler.getChildAt(2).findViewById<View>(android.R.id.text1).performClick()
        assertEquals(listOf("strip"), clicked)

        // the adapter holds the caller's list: a change shows after notify
        proxy.set(0, "bulb")
        proxy.notifyItemChanged(0)
        recycler.layOut()
        assertEquals("0:bulb", recycler.textAt(0, android.R.id.text1))
    }

    @Test(expected = IllegalStateException::class)
    fun anItemOfAnUnregisteredTypeIsRefused() {
        val recycler = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        SlimAdapter.creator()
            .register<String>(android.R.layout.simple_list_item_1) { _, _, _ -> }
            .attachTo(recycler)
            .setDataList(listOf(1.5))
        recycler.layOut()
    }
}
