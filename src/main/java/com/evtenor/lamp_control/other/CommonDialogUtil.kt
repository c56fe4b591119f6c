/*
 * Extension functions that build and show the app's dialogs, popups and bottom sheets, and pass
 * the user's choices back to caller lambdas. Most wrappers construct a dialog class, use an
 * isForced flag to decide how the back key and outside taps behave, attach the caller's dismiss
 * hook, show the dialog and return it so the caller can close it later. The week picker and the
 * lamp mode sheet are built inline from view bindings and SlimAdapter lists. Their confirm buttons
 * accept at most one tap per second and report a result only after validation passes. The
 * remaining helpers turn a string, a string resource id or an option list into a hint or list
 * dialog.
 */
package com.evtenor.lamp_control.other

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.flyco.animation.FadeEnter.FadeEnter
import com.flyco.animation.FadeExit.FadeExit
import com.flyco.dialog.widget.NormalListDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogModeLampBinding
import com.evtenor.lamp_control.databinding.DialogTimeWeekBinding
import com.evtenor.lamp_control.dialog.showDetailDialog as detailDialog
import com.evtenor.lamp_control.model.CheckData
import com.evtenor.lamp_control.model.ControlItem
import com.evtenor.lamp_control.model.OptionBean
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common.view.FullyGridLayoutManager
import com.zenmevel.common_ui.base.BaseDialog
import com.zenmevel.common_ui.base.BasePopup
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.common_ui.base.loadGrid
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.slimadapter.SlimAdapter

import java.util.concurrent.TimeUnit

/**
 * The key listener always consumes the back key and outside taps are ignored, so only the dialog's
 * own buttons can close it. The constructor takes onSure before onCancel, which is the reverse of
 * this function's parameter order.
 */
fun Context.showFirstDialog(onCancel: () -> Unit, onSure: () -> Unit) {
    FirstDialog(this, onSure, onCancel).run {
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        setCanceledOnTouchOutside(false)
        show()
    }
}

/**
 * Shows the popup under the anchor with 250 ms fades, no dimming and a (-10, -16) offset.
 */
fun Context.showMenuWindow(anchor: View, onSelect: (Int) -> Unit): BasePopup {
    return MenuWindowPopup(this, onSelect).run {
        anchorView(anchor).gravity(Gravity.BOTTOM)
            .showAnim(FadeEnter().apply { duration(250) })
            .dismissAnim(FadeExit().apply { duration(250) })
            .dimEnabled(false).offset(-10f, -16f).show()
        // run yields the popup itself, not the result of the show chain, so the caller can dismiss
        // it later.
        this
    }
}

fun Context.showInputPwdDialog(
    title: String = getString(R.string.dev_pwd_title),
    isForced: Boolean = false,
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = {},
    onReset: () -> Unit = {},
    onSure: (String) -> Unit = {}
): BaseDialog {
    // When isForced is true, back presses and outside taps are both swallowed, so the user must
    // choose a button. onDismiss runs on every kind of dismissal.
    return InputPwdDialog(this, title, onCancel, onSure, onReset).run {
        // Returning true consumes the key. When the dialog is not forced this returns false, and
        // the default back handling cancels the dialog.
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && isForced }
        setCanceledOnTouchOutside(!isForced)
        setOnDismissListener { onDismiss() }
        show()
        this
    }
}

fun Context.showSuperDialog(
    title: String = getString(R.string.dev_reset_super),
    isForced: Boolean = false,
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = {},
    onSure: (String) -> Unit = {}
): BaseDialog {
    // Uses the same isForced handling as the password dialog, with no reset callback.
    return SuperDialog(this, title, onCancel, onSure).run {
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && isForced }
        setCanceledOnTouchOutside(!isForced)
        setOnDismissListener { onDismiss() }
        show()
        this
    }
}

fun Context.showModifyPwdDialog(
    password: String,
    title: String = getString(R.string.ctrl_modify_title),
    isForced: Boolean = false,
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = {},
    onSure: (String) -> Unit = {}
): BaseDialog {
    // The current password is handed to the dialog along with the callbacks.
    return ModifyPwdDialog(this, title, onCancel, password, onSure).run {
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && isForced }
        setCanceledOnTouchOutside(!isForced)
        setOnDismissListener { onDismiss() }
        show()
        this
    }
}

fun Context.showTimeTypeDialog(
    initIndex: Int = -1,
    isForced: Boolean = false,
    callback: (Int, String) -> Unit = { _, _ -> }
): BaseDialog {
    // Unlike the other wrappers, this one takes no dismiss hook.
    return TimeTypeDialog(this, initIndex, callback).run {
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && isForced }
        setCanceledOnTouchOutside(!isForced)
        show()
        this
    }
}

fun Context.showTimeSunDialog(
    title: String = getString(com.zenmevel.common_ui.R.string.dialog_select),
    initLeft: Int = -1,
    initRight: Int = -1,
    list: List<String> = arrayListOf(),
    listener: (String, Int, Int) -> Unit = { _, _, _ -> }
) {
    // Shown with default cancel behaviour and nothing is returned, so the caller cannot close it.
    TimeSunDialog(this, title, listener, list, initLeft, initRight).show()
}

fun Context.showTimeWeekDialog(
    list: List<CheckData> = arrayListOf(),
    listener: (Int, String) -> Unit = { _, _ -> }
) {
    val dialog = BottomSheetDialog(this, com.zenmevel.common.R.style.BottomSheetDialogStyle)
    val binding = DialogTimeWeekBinding.inflate(dialog.layoutInflater)
    binding.run {
        timeList.loadLinear()
        timeList.addItemDecoration(DividerLRDecoration())
        // Each row draws its title and a checked or unchecked icon from the entry's check flag.
        timeList.adapter = SlimAdapter.creator().register<CheckData>(R.layout.item_time_week) { bind, data, position ->
            bind.text(R.id.item_week_title, data.title)
            bind.image(R.id.item_week_check, (if (data.check) R.mipmap.icon_check02 else R.mipmap.icon_check01))
            // Toggling changes the caller's CheckData object directly and redraws only that row,
            // so the selection state survives in the caller's list.
            bind.clicked {
                data.check = !data.check
                notifyItemChanged(position)
            }
        }.attachTo(timeList)

        // Replaces every title with the comma-separated names from the resource. If list has fewer
        // entries than there are names, this throws.
        getString(R.string.time_week).split(",").forEachIndexed { index, s -> list[index].title = s }
        (timeList.adapter as SlimAdapter).setDataList(list)

        // throttleFirst drops any tap that arrives within 1000 ms of the last accepted one.
        timeDone.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // When nothing is checked, the tap does nothing and the sheet stays open.
                if (list.indexOfFirst { it.check } >= 0) {
                    val codeList = arrayListOf<String>()
                    val titleList = arrayListOf<String>()
                    // Adds one binary digit per entry in list order, and uses subTitle (not title)
                    // for the text. For example, with seven entries where entries 0 and 2 are
                    // checked, the digits "1010000" reverse to "0000101", which gives 5. The names
                    // come out as the two subTitles.
                    list.forEach {
                        if (it.check) {
                            codeList.add("1")
                            titleList.add(it.subTitle)
                        } else codeList.add("0")
                    }
                    dialog.dismiss()
                    // first list entry becomes the lowest bit of the mask
                    listener(codeList.reversed().joinToString("").toInt(2) and 127, titleList.joinToString(","))
                }
            }, TimeWeekErrorConsumer)
    }

    dialog.run {
        setContentView(binding.root)
        // BottomSheetBehavior needs the sheet container, which only exists as the root's parent
        // after setContentView. That is why this lookup must follow it.
        val parent = binding.root.parent as View
        BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_COLLAPSED
        show()
    }
}

fun Context.showActionListDialog(items: Array<String>, listener: (Int, String) -> Unit) {
    NormalListDialog(this, items).run {
        // The list takes 55% of the width and shows no title.
        widthScale(0.55f)
        isTitleShow(false)
        dividerHeight(0.5f)
        setItemExtraPadding(0, 3, 15, 3)
        layoutAnimation(null)
        show()
        // Closes the list first, then reports the tapped index and its text from the same items
        // array.
        setOnOperItemClickL { _, _, i, _ ->
            dismiss()
            listener(i, items[i])
        }
    }
}

fun Context.showRangeDialog(
    title: String = getString(R.string.info_nick_title),
    hint: String = "",
    isForced: Boolean = false,
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = {},
    onSure: (Int) -> Unit = {}
): BaseDialog {
    // Uses the same isForced handling as the other wrappers. onSure receives an Int.
    return RangeDialog(this, title, hint, onCancel, onSure).run {
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK && isForced }
        setCanceledOnTouchOutside(!isForced)
        setOnDismissListener { onDismiss() }
        show()
        this
    }
}

/**
 * state selects strip (0) or matrix (1), following the order of the state labels. way must be a
 * valid LINE_WAY index, and width and height must be non-zero because both are used as divisors
 * below.
 */
fun Context.showLampDialog(state: Int, way: Int, width: Int, height: Int, length: Int, onSure: (Int, Int, Int, Int, Int) -> Unit) {
    val dialog = BottomSheetDialog(this, com.zenmevel.common.R.style.BottomSheetDialogStyle)
    // Copies each LINE_WAY item so that setting check changes only these copies and leaves the
    // shared entries untouched.
    val list = LINE_WAY.map { it.copy() } as ArrayList<ControlItem>
    val binding = DialogModeLampBinding.inflate(dialog.layoutInflater)

    binding.state.addStatesFromStrings(listOf(getString(R.string.lamp_type_strip), getString(R.string.lamp_type_matrix)))
    // Matrix mode shows the way grid. Strip mode shows the length row, and the size row becomes
    // invisible but keeps its space.
    binding.state.addStateListener { i, _ ->
        binding.wayListLl.isVisible = i == 1
        binding.lengthLl.isVisible = i == 0
        binding.sizeLl.isInvisible = i == 0
    }
    binding.wayList.loadGrid {
        layoutManager = FullyGridLayoutManager(this@showLampDialog, 4)
    }
    binding.wayList.addItemDecoration(MultiGapDecoration(15, true))
    binding.wayList.adapter = SlimAdapter.creator().register<ControlItem>(R.layout.item_lamp_grid) { bind, data, _ ->
        bind.with<AppCompatImageView>(R.id.item_lamp) {
            it.setBackgroundResource(if (data.check) ResConst.F8R10_accent else ResConst.F8R10)
            it.setImageResource(data.mode)
            it.setColorFilter(if (data.check) ResConst.accent else ResConst.black, PorterDuff.Mode.SRC_IN)
        }
        // Keeps a single selection by clearing every item before marking the tapped one, then
        // redrawing the whole grid.
        bind.clicked {
            list.forEach { it.check = false }
            data.check = true
            notifyDataSetChanged()
        }
    }.attachTo(binding.wayList)
    (binding.wayList.adapter as SlimAdapter).setDataList(list)

    // width * height may not exceed 2048, each side at most 256
    binding.sizeWidth.setInterval(300)
    // A new width caps height at min(2048 / width, 256). Width 10 gives a cap of 204, while width
    // 4 gives 512, which is held to 256. The total shows the new width times the current height.
    binding.sizeWidth.onNumberChangeListener {
        onChanged {
            val max = 2048 / it
            binding.sizeHeight.setMaxValue(if (max < 256) max else 256)
            binding.sizeTotal.text = "${it * binding.sizeHeight.currentValue}"
        }
    }
    binding.sizeHeight.setInterval(300)
    // Mirrors the width listener: a new height caps width the same way and refreshes the total.
    binding.sizeHeight.onNumberChangeListener {
        onChanged {
            val max = 2048 / it
            binding.sizeWidth.setMaxValue(if (max < 256) max else 256)
            binding.sizeTotal.text = "${it * binding.sizeWidth.currentValue}"
        }
    }
    binding.dialogCancel.clicks()
        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({ dialog.dismiss() }, LampDialogErrorConsumer2)
    binding.dialogSure.clicks()
        .throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({
            // In strip mode the sheet closes without any size check and reports 0 for both state
            // and way. In matrix mode a way must be selected and w × h must stay within 2048;
            // otherwise a toast appears and the sheet stays open. For example, 16 × 128 = 2048
            // passes.
            val currentIndex = binding.state.currentStateIndex
            when (currentIndex) {
                0 -> {
                    dialog.dismiss()
                    onSure(0, 0, binding.sizeWidth.currentValue, binding.sizeHeight.currentValue, binding.length.currentValue)
                }
                1 -> {
                    val current = list.indexOfFirst { it.check }
                    val w = binding.sizeWidth.currentValue
                    val h = binding.sizeHeight.currentValue
                    if (current >= 0) {
                        if (w * h <= 2048) {
                            dialog.dismiss()
                            onSure(currentIndex, current, w, h, binding.length.currentValue)
                        } else ToastUtil.shortToast(this@showLampDialog, R.string.lamp_size_hint)
                    } else ToastUtil.shortToast(this@showLampDialog, R.string.lamp_select)
                }
            }
        }, LampDialogErrorConsumer4)

    dialog.apply {
        setContentView(binding.root)
        // post defers the selection until the state view is attached.
        binding.state.post {
            binding.state.selectState(state)
        }
        // Marks the initial way. An out-of-range way throws here.
        list[way].check = true
        (binding.wayList.adapter as SlimAdapter).notifyDataSetChanged()
        binding.length.currentValue = length
        binding.sizeWidth.currentValue = width
        // Applies the same caps as the listeners to the initial values. Width 8 lets height reach
        // 256, and height 64 caps width at 32.
        val max = 2048 / width
        binding.sizeHeight.setMaxValue(if (max < 256) max else 256)
        binding.sizeHeight.currentValue = height
        val max2 = 2048 / height
        binding.sizeWidth.setMaxValue(if (max2 < 256) max2 else 256)
        binding.sizeTotal.text = "${width * height}"
        val parent = binding.root.parent as View
        // Unlike the week sheet, this sheet opens fully expanded.
        BottomSheetBehavior.from(parent).state = BottomSheetBehavior.STATE_EXPANDED
        show()
    }
}

fun Context.showPairDialog(
    code: String = "",
    onShow: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onNext: (Button, TextView) -> Unit
): BottomDialog {
    // Back presses and outside taps are always blocked. onNext receives a Button and a TextView
    // from the dialog.
    return PairDialog(this, code, onNext).run {
        setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        setCanceledOnTouchOutside(false)
        setOnShowListener { onShow() }
        setOnDismissListener { onDismiss() }
        show()
        this
    }
}

/**
 * The alias is needed because the imported function shares this function's name. Calling it
 * unaliased would resolve to this function and recurse.
 */
fun Context.showDetailDialog(
    title: String,
    hint: String,
    condition: EditText.() -> Unit = {},
    onSure: (String) -> Unit = {}
): BaseDialog = detailDialog(title = title, hint = hint, condition = condition, onSure = onSure)

/**
 * The receiver string becomes the dialog body. The dialog is never forced, and onResult gets true
 * for confirm and false for cancel.
 */
fun String.showTextDialog(
    context: Context,
    title: String,
    cancel: String,
    confirm: String,
    onResult: (Boolean) -> Unit = {}
) = toTextDialog(context, title, cancel, confirm, false, onResult)

/**
 * isCheck is passed through as isForced.
 */
fun String.toTextDialog(
    context: Context,
    title: String,
    cancel: String,
    confirm: String,
    isCheck: Boolean = false,
    onResult: (Boolean) -> Unit = {}
) = context.showHintDialog(
    title = title, hint = this, cancel = cancel, sure = confirm, isForced = isCheck,
    onCancel = { onResult(false) }, onSure = { onResult(true) }
)

/**
 * The receiver is the title's string resource. The options are minVal to maxVal as text, with the
 * current value preselected by offset. For example, min 10, max 20 and current 15 give 11 entries
 * with index 5 selected. Tapping index 3 reports 13.
 */
fun @receiver:StringRes Int.showRangDialogHelper(
    context: Context,
    currVal: Int,
    minVal: Int,
    maxVal: Int,
    onResult: (Int) -> Unit = {}
) = context.showListDialog(context.getString(this), currVal - minVal, (minVal..maxVal).map { "$it" }) { i, _ ->
    onResult(minVal + i)
}

/**
 * Lists the option names and reports the tapped position and its name.
 */
fun List<OptionBean>.setOptionDialogHelper(
    context: Context,
    title: String = context.getString(com.zenmevel.common_ui.R.string.dialog_select),
    currPosition: Int = -1,
    onResult: (Int, String) -> Unit
) = context.showListDialog(title, currPosition, map { it.name }) { i, name -> onResult(i, name) }

// 返回所选项的值
fun List<OptionBean>.setOptionDialogHelper(
    context: Context,
    title: String = context.getString(com.zenmevel.common_ui.R.string.dialog_select),
    currPosition: Int = -1,
    onResult: (Int) -> Unit
) = setOptionDialogHelper(context, title, currPosition) { i, _ -> onResult(this[i].value.toInt()) }
