/*
 * Builds two UI helpers on Context: a bottom channel-test dialog and a project menu popup. The
 * test dialog turns item labels, plus one W option per channel beyond three, into a single-choice
 * flex grid. Tapping an option updates the hex hint, toggles the hand control and reports through
 * onSelect or onHand. The menu popup sits below an anchor view and maps its five entries to
 * indexes 0 to 4. Both functions return the shown dialog or popup so callers can dismiss it.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import com.flyco.animation.FadeEnter.FadeEnter
import com.flyco.animation.FadeExit.FadeExit
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogTableTestBinding
import com.evtenor.lamp_control.databinding.ItemTestFlexBinding
import com.evtenor.lamp_control.databinding.PopProjectMenuBinding
import com.evtenor.lamp_control.model.OptionBean
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.zenmevel.bubbleview.BubbleLinearLayout
import com.zenmevel.common.extend.toHexString
import com.zenmevel.common_ui.base.BasePopup
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.common_ui.view.BaseAdapter
import com.zenmevel.ledeffects.toRGBWByte
import java.util.concurrent.TimeUnit

fun Context.showTestDialog(
    maxSize: Int, rgbType: Int, rgbList: List<Int>,
    items: List<String>,
    onShow: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onHand: (Int) -> Unit = {},
    onSelect: (Int) -> Unit = {}
): BottomDialog {
    // Labels come first, so W options sit at indexes items.size onward; with rgbType 5, rgbType-3
    // is 2, so only W1 and W2 are added.
    val testOptions = ArrayList<OptionBean>().apply {
        repeat(items.size) {
            add(OptionBean(items[it]))
        }
        // one extra option per white channel beyond RGB
        if (rgbType-3>0) add(OptionBean("W1"))
        if (rgbType-3>1) add(OptionBean("W2"))
        if (rgbType-3>2) add(OptionBean("W3"))
        if (rgbType-3>3) add(OptionBean("W4"))
    }
    // Option 0 starts selected, matching the initial hint and the onSelect(0) call after show. The
    // list must hold at least one entry or this index throws.
    testOptions[0].check = true
    val dialog = object : BottomDialog(this@showTestDialog) {
        override fun onCreateView(): View {
            val binding = DialogTableTestBinding.inflate(layoutInflater)

            binding.testList.apply {
                isNestedScrollingEnabled = false
                // Rows wrap, so options flow left to right and onto new lines as the width runs
                // out.
                val manager = FlexboxLayoutManager(this@showTestDialog, FlexDirection.ROW, FlexWrap.WRAP)
                manager.justifyContent = JustifyContent.FLEX_START
                manager.alignItems = AlignItems.FLEX_START
                layoutManager = manager
                adapter = BaseAdapter(testOptions, { ItemTestFlexBinding.inflate(layoutInflater, it, false) }) { holder, bean, index ->
                    holder.binding.testName.apply {
                        text = bean.name
                        setTextColor(if (bean.check) ResConst.white else ResConst.black)
                        setBackgroundResource(if (bean.check) ResConst.accentR5 else ResConst.lighterR5)
                    }
                    // throttleFirst drops taps that come within a second of the last accepted one.
                    // A tap on the option already checked does nothing, so callbacks fire once per
                    // change of selection.
                    holder.itemView.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                        if (!bean.check) {
                            // Clearing every flag before setting this one keeps exactly one option
                            // checked; notifyDataSetChanged then redraws the colours of all items.
                            testOptions.forEach { it.check = false }
                            bean.check = true
                            notifyDataSetChanged()
                            binding.testHandLl.visibility = if (index == 9) View.VISIBLE else View.INVISIBLE
                            // The hint shows the channel bytes for the chosen pattern: all zero
                            // for 0, all 255 for 1, 8 and 9, and one full channel for 3 to 5 and
                            // 10 to 13. Those last cases fill one slot of a seven-slot array and
                            // pass it through toRGBWByte with rgbType and rgbList. Any other index
                            // clears the hint.
                            binding.testHint.text = when (index) {
                                0 -> "(#${(ByteArray(rgbType) { 0 }).toHexString()})"
                                1, 8, 9 -> "(#${(ByteArray(rgbType) { 255.toByte() }).toHexString()})"
                                3 -> "(#${(intArrayOf(255,0,0,0,0,0,0)).toRGBWByte(rgbType, rgbList).toHexString()})"
                                4 -> "(#${(intArrayOf(0,255,0,0,0,0,0)).toRGBWByte(rgbType, rgbList).toHexString()})"
                                5 -> "(#${(intArrayOf(0,0,255,0,0,0,0)).toRGBWByte(rgbType, rgbList).toHexString()})"
                                10 -> "(#${(intArrayOf(0,0,0,255,0,0,0)).toRGBWByte(rgbType, rgbList).toHexString()})"
                                11 -> "(#${(intArrayOf(0,0,0,0,255,0,0)).toRGBWByte(rgbType, rgbList).toHexString()})"
                                12 -> "(#${(intArrayOf(0,0,0,0,0,255,0)).toRGBWByte(rgbType, rgbList).toHexString()})"
                                13 -> "(#${(intArrayOf(0,0,0,0,0,0,255)).toRGBWByte(rgbType, rgbList).toHexString()})"
                                else -> ""
                            }
                            // Index 9 hands control to the number picker: the picker is reset to 1
                            // and onHand(0) is sent instead of onSelect, in line with the
                            // listener's it-1 shift.
                            if (index == 9) {
                                binding.testHand.setCurrentValue(1)
                                onHand(0)
                            } else onSelect(index)
                        }
                    }, { it.printStackTrace() })
                }
            }
            // Seeds the hint with rgbType zero bytes, the same text that index 0 produces.
            binding.testHint.text = "(#${(ByteArray(rgbType) { 0 }).toHexString()})"
            binding.testHand.apply {
                setMaxValue(maxSize)
                onNumberChangeListener {
                    onChanged {
                        // The picker counts from 1, so value 1 reaches callers as 0 and maxSize
                        // reaches them as maxSize-1.
                        onHand(it-1)
                    }
                }
            }
            binding.testClose.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                dismiss()
            }, { it.printStackTrace() })
            return binding.root
        }
    }
    dialog.setOnShowListener { onShow() }
    dialog.setOnDismissListener { onDismiss() }
    // Outside taps don't close the dialog; only the close button or a dismiss call on the returned
    // dialog does.
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    // Reports the preselected option once the dialog is shown, since no click fires for it.
    onSelect(0)
    return dialog
}

fun Context.showProjectMenu(
    anchor: View,
    onSelect: (Int) -> Unit
): BasePopup {
    // Each entry reports a fixed index (popMine 0, popNew 1, popOpen 2, popSave 3, popShare 4) and
    // then closes the popup. Taps are throttled to one per second.
    val popup = object : BasePopup(this@showProjectMenu) {
        override fun onCreatePopupView(): BubbleLinearLayout {
            val binding = PopProjectMenuBinding.inflate(layoutInflater)
            binding.popMine.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                onSelect(0)
                dismiss()
            }, { it.printStackTrace() })
            binding.popNew.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                onSelect(1)
                dismiss()
            }, { it.printStackTrace() })
            binding.popOpen.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                onSelect(2)
                dismiss()
            }, { it.printStackTrace() })
            binding.popSave.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                onSelect(3)
                dismiss()
            }, { it.printStackTrace() })
            binding.popShare.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                onSelect(4)
                dismiss()
            }, { it.printStackTrace() })
            return binding.root
        }
    }
    // Shows the bubble below the anchor, shifted by -10 and -20, with 250 ms fades and no dimming
    // of the screen behind it.
    popup.anchorView(anchor)
        .gravity(Gravity.BOTTOM)
        .showAnim(FadeEnter().duration(250))
        .dismissAnim(FadeExit().duration(250))
        .dimEnabled(false)
        .offset(-10F, -20F)
        .show()
    return popup
}
