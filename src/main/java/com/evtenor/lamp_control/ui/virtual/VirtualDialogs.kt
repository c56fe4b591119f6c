package com.evtenor.lamp_control.ui.virtual

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.evtenor.lamp_control.constants.ChipBean
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.model.OptionBean
import com.zenmevel.common_ui.base.BasePopup

/**
 * The dialogs of the virtual (demo) screens. They only hand the user's choice back to the screen;
 * nothing is sent anywhere.
 */
private fun Any?.label(): String = when (this) {
    is OptionBean -> name
    is ChipBean -> title
    else -> toString()
}

/**
 * A single-choice list opened on [index]; OK hands the checked position and item to [onChoose].
 * A modal dialog is closed only by its buttons.
 */
fun <T> Context.singleChooseDialog(
    title: String,
    items: List<T>,
    index: Int,
    @StringRes okRes: Int,
    @StringRes cancelRes: Int,
    isModal: Boolean = true,
    onChoose: (Int, T) -> Unit
): AlertDialog {
    var checked = index
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setSingleChoiceItems(items.map { it.label() }.toTypedArray(), index) { _, which -> checked = which }
        .setPositiveButton(okRes) { _, _ -> if (checked in items.indices) onChoose(checked, items[checked]) }
        .setNegativeButton(cancelRes, null)
        .setCancelable(!isModal)
        .show()
}

/**
 * A text field that starts with [value]; OK hands the entered text to [onInput].
 */
fun Context.inputDialog(
    title: String,
    value: String,
    @StringRes okRes: Int,
    @StringRes cancelRes: Int,
    onInput: (String) -> Unit
): AlertDialog {
    val input = EditText(this).apply { setText(value) }
    return AlertDialog.Builder(this)
        .setTitle(title)
        .setView(input)
        .setPositiveButton(okRes) { _, _ -> onInput(input.text.toString()) }
        .setNegativeButton(cancelRes, null)
        .show()
}

/** What [loadDialog] shows: an icon, a title and a tip, each a resource. */
class LoadDialogContent {
    @DrawableRes var iconDrawable = 0
    @StringRes var title = 0
    @StringRes var tip = 0
}

/**
 * A card with an icon, a title and a tip, closed by back or, if allowed, a touch outside.
 */
fun Context.loadDialog(
    cancelable: Boolean,
    canceledOnTouchOutside: Boolean,
    content: LoadDialogContent.() -> Unit
): AlertDialog {
    val card = LoadDialogContent().apply(content)
    return AlertDialog.Builder(this)
        .setIcon(card.iconDrawable)
        .setTitle(card.title)
        .setMessage(card.tip)
        .setCancelable(cancelable)
        .create().apply {
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            show()
        }
}

/** One row of [CustomModeDialog]: a mode name, ticked when it is the current one. */
class CustomModeItem(val name: String, var isCheck: Boolean = false)

/**
 * The list of custom modes (or gradient types) with the current one ticked; a tap hands its
 * position to [onSelect] and closes the list.
 */
class CustomModeDialog(
    private val context: Context?,
    private val items: List<CustomModeItem>,
    private val onSelect: (Int) -> Unit
) : DialogFragment() {

    // For the system, which makes the list again after a rotation: the names and the ticked row
    // come back from the arguments; the caller's onSelect is not kept, so a tap there only closes it
    constructor() : this(null, emptyList(), {})

    init {
        if (context != null) arguments = bundleOf(
            "names" to items.map { it.name }.toTypedArray(), "check" to items.indexOfFirst { it.isCheck }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(context ?: requireContext())
            .setSingleChoiceItems(
                requireArguments().getStringArray("names"),
                requireArguments().getInt("check")
            ) { dialog, which ->
                onSelect(which)
                dialog.dismiss()
            }
            .create()

    fun show(manager: FragmentManager) = show(manager, "custom_mode")
}

/** How far a popup opened from this view is moved: the view's own width. */
val View.popWidth: Int get() = width

/**
 * The custom effect modes of the mini lamp ([customMini]) in a popup below a view; a tap hands the
 * mode's position to the listener.
 */
class ModeSelectDialog private constructor(
    context: Context,
    private val onSelect: (Int) -> Unit
) : BasePopup(context) {

    class Builder(private val context: Context, private val onSelect: (Int) -> Unit) {
        fun create() = ModeSelectDialog(context, onSelect)
    }

    override fun onCreatePopupView(): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(android.graphics.Color.WHITE)
        customMini().forEachIndexed { index, mode ->
            addView(TextView(context).apply {
                text = mode
                textSize = 15f
                setPadding(40, 20, 40, 20)
                setOnClickListener {
                    onSelect(index)
                    dismiss()
                }
            })
        }
    }

    /** Shows the popup below [anchor], moved sideways by [xOffset] pixels. */
    fun showPop(anchor: View, xOffset: Int) {
        anchorView(anchor)
        offset(xOffset / context.resources.displayMetrics.density, 0f)
        show()
    }
}
