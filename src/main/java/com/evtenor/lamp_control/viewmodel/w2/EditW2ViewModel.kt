/*
 * View model for the W2 layout editor: it serves stored analysis data for a device as live data
 * and restyles the editor's menu entries in the edit-layout binding. enableMenu, disableMenu and
 * checkMenu share one index scheme (0 scale, 1 rotate, 2 link, 3 clear, 4 delete). Each picks a
 * numbered icon set and a text color for one entry. Any index without a branch changes nothing.
 */
package com.evtenor.lamp_control.viewmodel.w2

import android.graphics.Color
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityLayoutEditBinding
import com.evtenor.lamp_control.other.getColor
import com.evtenor.lamp_control.other.getDrawable
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.AnalysisData
import com.zenmevel.objectbox.model.AnalysisData_
import com.zenmevel.theme.R as ThemeR

import io.objectbox.android.ObjectBoxLiveData
import io.objectbox.query.QueryBuilder

class EditW2ViewModel : CommonW2Model() {

    /**
     * Wraps an ObjectBox query that matches the device string exactly, letter case included;
     * observers get the matching AnalysisData rows again whenever the box changes.
     */
    fun getLayoutEvent(device: String): ObjectBoxLiveData<AnalysisData> =
        ObjectBoxLiveData(
            ObjectBox.boxStore.boxFor(AnalysisData::class.java).query()
                .equal(AnalysisData_.device, device, QueryBuilder.StringOrder.CASE_SENSITIVE).build()
        )

    /**
     * Makes one entry clickable again with the 01 icons and dark #333333 text; for example, index
     * 2 restores layoutLink. It is the reverse of disableMenu.
     */
    fun enableMenu(index: Int, binding: ActivityLayoutEditBinding) {
        val iconLayoutScale = getDrawable(R.mipmap.icon_layout_scale01)
        val iconLayoutRotate = getDrawable(R.mipmap.icon_layout_rotate01)
        val iconLayoutLink = getDrawable(R.mipmap.icon_layout_link01)
        val iconLayoutOff = getDrawable(R.mipmap.icon_layout_off01)
        val iconLayoutDel = getDrawable(R.mipmap.icon_layout_del01)
        val colorText = Color.parseColor("#333333")
        when (index) {
            0 -> binding.layoutScale.apply {
                isEnabled = true
                setTextViewDrawable(iconLayoutScale)
                setTextColor(colorText)
            }

            1 -> binding.layoutRotate.apply {
                isEnabled = true
                setTextViewDrawable(iconLayoutRotate)
                setTextColor(colorText)
            }

            2 -> binding.layoutLink.apply {
                isEnabled = true
                setTextViewDrawable(iconLayoutLink)
                setTextColor(colorText)
            }

            // Index 3 styles layoutClear, but with the off icon.
            3 -> binding.layoutClear.apply {
                isEnabled = true
                setTextViewDrawable(iconLayoutOff)
                setTextColor(colorText)
            }

            4 -> binding.layoutDel.apply {
                isEnabled = true
                setTextViewDrawable(iconLayoutDel)
                setTextColor(colorText)
            }
        }
    }

    /**
     * Turns one entry off with the same index mapping, so its clicks are ignored, and greys it
     * with the 03 icons and #CCCCCC text.
     */
    fun disableMenu(index: Int, binding: ActivityLayoutEditBinding) {
        val iconLayoutScale = getDrawable(R.mipmap.icon_layout_scale03)
        val iconLayoutRotate = getDrawable(R.mipmap.icon_layout_rotate03)
        val iconLayoutLink = getDrawable(R.mipmap.icon_layout_link03)
        val iconLayoutOff = getDrawable(R.mipmap.icon_layout_off03)
        val iconLayoutDel = getDrawable(R.mipmap.icon_layout_del03)
        val colorText = Color.parseColor("#CCCCCC")
        when (index) {
            0 -> binding.layoutScale.apply {
                isEnabled = false
                setTextViewDrawable(iconLayoutScale)
                setTextColor(colorText)
            }

            1 -> binding.layoutRotate.apply {
                isEnabled = false
                setTextViewDrawable(iconLayoutRotate)
                setTextColor(colorText)
            }

            2 -> binding.layoutLink.apply {
                isEnabled = false
                setTextViewDrawable(iconLayoutLink)
                setTextColor(colorText)
            }

            3 -> binding.layoutClear.apply {
                isEnabled = false
                setTextViewDrawable(iconLayoutOff)
                setTextColor(colorText)
            }

            4 -> binding.layoutDel.apply {
                isEnabled = false
                setTextViewDrawable(iconLayoutDel)
                setTextColor(colorText)
            }
        }
    }

    /**
     * Highlights the selected tool with the 02 icon and the theme accent color. It also hides the
     * other tool's panel: 0 (scale) hides the rotate panel, 1 (rotate) hides the scale panel, and
     * 2 (link) hides both. Only indices 0 to 2 are handled, and isEnabled is left as it is. It
     * never shows a panel or resets the styling of the other entries.
     */
    fun checkMenu(index: Int, binding: ActivityLayoutEditBinding) {
        val iconLayoutScale = getDrawable(R.mipmap.icon_layout_scale02)
        val iconLayoutRotate = getDrawable(R.mipmap.icon_layout_rotate02)
        val iconLayoutLink = getDrawable(R.mipmap.icon_layout_link02)
        val colorAccent = getColor(ThemeR.color.colorAccent)
        when (index) {
            0 -> binding.layoutScale.apply {
                setTextViewDrawable(iconLayoutScale)
                setTextColor(colorAccent)
                // The panel is reached through the outer binding even inside apply, because the
                // receiver here is only the menu entry.
                binding.layoutRotateLl.visibility = View.GONE
            }

            1 -> binding.layoutRotate.apply {
                setTextViewDrawable(iconLayoutRotate)
                setTextColor(colorAccent)
                binding.layoutScaleLl.visibility = View.GONE
            }

            2 -> binding.layoutLink.apply {
                setTextViewDrawable(iconLayoutLink)
                setTextColor(colorAccent)
                binding.layoutScaleLl.visibility = View.GONE
                binding.layoutRotateLl.visibility = View.GONE
            }
        }
    }

}
