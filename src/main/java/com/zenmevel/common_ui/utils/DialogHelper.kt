/*
 * Shows standard dialogs from any Context: a shared loading spinner, action sheets, one- and
 * two-button hint dialogs, a phone-number bottom sheet and a one-wheel picker. The hint, phone and
 * picker helpers build an anonymous BaseDialog or BottomDialog whose onCreateView inflates a
 * layout, fills its texts and wires buttons through RxBinding clicks throttled to one per second,
 * so a fast double tap runs a callback once. Buttons dismiss the dialog before calling back, and
 * each helper shows its dialog and returns it.
 */
package com.zenmevel.common_ui.utils

import android.annotation.SuppressLint
import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.flyco.dialog.entity.DialogMenuItem
import com.flyco.dialog.widget.ActionSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.maning.mndialoglibrary.MProgressBarDialog
import com.maning.mndialoglibrary.MProgressDialog
import com.maning.mndialoglibrary.config.MDialogConfig
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.extend.makeCall
import com.zenmevel.common.helper.copyStringToClip
import com.zenmevel.common.helper.getScreenWidth
import com.zenmevel.common.helper.shortToast
import com.zenmevel.common_ui.R
import com.zenmevel.common_ui.base.BaseDialog
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.loopview.LoopView
import java.util.concurrent.TimeUnit

object DialogHelper {
    private var mProgressDialog: MProgressBarDialog? = null

    fun showDialog(
        context: Context,
        hint: String = "",
        cancelable: Boolean = true,
        onDismiss: () -> Unit = {}
    ) {
        // Any spinner still on screen is closed first, so only one shows at a time. Outside
        // touches never close it, cancelable becomes the dialog's cancelable flag, and onDismiss
        // runs from the dismiss listener however the spinner closes.
        dismissDialog()
        MProgressDialog.showProgress(
            context, hint, MDialogConfig.Builder()
                .isCancelable(cancelable)
                .isCanceledOnTouchOutside(false)
                .setOnDialogDismissListener { onDismiss() }
                .build()
        )
    }

    fun dismissDialog() {
        // Does nothing when no spinner is showing.
        if (MProgressDialog.isShowing()) MProgressDialog.dismissProgress()
    }
}

/**
 * The default hint is read from R.string.loading on each call; the overload below takes a string
 * resource id instead.
 */
fun Context.showLoadingDialog(
    hint: String = getString(R.string.loading),
    cancelable: Boolean = true,
    onDismiss: () -> Unit = {}
) {
    DialogHelper.showDialog(this, hint, cancelable, onDismiss)
}

fun Context.showLoadingDialog(
    hintRes: Int,
    cancelable: Boolean = true,
    onDismiss: () -> Unit = {}
) {
    DialogHelper.showDialog(this, getString(hintRes), cancelable, onDismiss)
}

fun Context.cancelLoadingDialog() {
    DialogHelper.dismissDialog()
}

/**
 * Shows and returns a sheet with no title, row height 45 and a cancel row. The listener gets the
 * tapped index and its text, so tapping the second of ["Camera", "Album"] gives (1, "Album").
 */
fun Context.showActionDialog(items: Array<String>, listener: (Int, String) -> Unit) =
    ActionSheetDialog(this, items, null).apply {
        isTitleShow(false)
        lvBgColor(getColorEx(com.zenmevel.common.R.color.white))
        itemTextColor(getColorEx(com.zenmevel.common.R.color.black))
        itemHeight(45F)
        itemTextSize(14F)
        dividerHeight(0.5F)
        dividerColor(getColorEx(com.zenmevel.common.R.color.divider))
        cancelText(getString(R.string.dialog_cancel))
        // The Int overload of cancelText takes a color here, after the line above gave it the
        // label.
        cancelText(getColorEx(com.zenmevel.common.R.color.light))
        cancelTextSize(15F)
        layoutAnimation(null)
        show()
        // dismiss() returns Unit, so let only orders the calls: the sheet closes first and the
        // listener runs after.
        setOnOperItemClickL { _, _, i, _ -> dismiss().let { listener(i, items[i]) } }
    }

/**
 * Same sheet built from DialogMenuItem rows with item text size 15; the callback receives the
 * tapped item itself.
 */
fun Context.showActionDialog(list: ArrayList<DialogMenuItem>, listener: (DialogMenuItem) -> Unit) =
    ActionSheetDialog(this, list, null).apply {
        isTitleShow(false)
        lvBgColor(getColorEx(com.zenmevel.common.R.color.white))
        itemTextColor(getColorEx(com.zenmevel.common.R.color.black))
        itemHeight(45f)
        itemTextSize(15F)
        dividerHeight(0.5f)
        dividerColor(getColorEx(com.zenmevel.common.R.color.divider))
        cancelText(getString(R.string.dialog_cancel))
        cancelText(getColorEx(com.zenmevel.common.R.color.light))
        cancelTextSize(15F)
        layoutAnimation(null)
        show()
        setOnOperItemClickL { _, _, i, _ -> dismiss().let { listener(list[i]) } }
    }

/**
 * Two-button confirm dialog. scale goes to widthScale and showTitle false hides the title view.
 * With isForced true neither back nor an outside tap closes it, so only the two buttons do.
 */
@SuppressLint("InflateParams")
fun Context.showHintDialog(
    title: String = getString(R.string.dialog_title),
    hint: String = "",
    cancel: String = getString(R.string.dialog_cancel),
    sure: String = getString(R.string.dialog_sure),
    scale: Float = 0.75F,
    showTitle: Boolean = true,
    isForced: Boolean = false,
    onCancel: () -> Unit = {},
    onSure: () -> Unit = {}
) = object : BaseDialog(this) {
    override fun onCreateView(): View {
        widthScale(scale)
        val view = LayoutInflater.from(this@showHintDialog).inflate(R.layout.dialog_remind_hint, null, false)
        // requireViewById throws when the layout lacks the id rather than returning null.
        val tvTitle: TextView = ViewCompat.requireViewById(view, R.id.dialog_title)
        val tvHint: TextView = ViewCompat.requireViewById(view, R.id.dialog_hint)
        val tvCancel: TextView = ViewCompat.requireViewById(view, R.id.dialog_cancel)
        val tvSure: TextView = ViewCompat.requireViewById(view, R.id.dialog_sure)
        tvTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
        tvTitle.text = title
        tvHint.text = hint
        tvCancel.text = cancel
        tvSure.text = sure

        tvCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            { dismiss().let { onCancel() } },
            { it.printStackTrace() }
        )
        tvSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            { dismiss().let { onSure() } },
            { it.printStackTrace() }
        )
        return view
    }
}.apply {
    // A forced dialog swallows the back key
    setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && isForced }
    // Outside taps close the dialog only when it is not forced; show() runs here, so the returned
    // dialog is already visible.
    setCanceledOnTouchOutside(!isForced)
    show()
}

/**
 * Single-button form of showHintDialog labelled with R.string.dialog_aware; onResult runs only
 * from the button, never from back or an outside tap.
 */
@SuppressLint("InflateParams")
fun Context.showOneHintDialog(
    title: String = getString(R.string.dialog_title),
    hint: String = "",
    sure: String = getString(R.string.dialog_aware),
    scale: Float = 0.75F,
    showTitle: Boolean = true,
    isForced: Boolean = false,
    onResult: () -> Unit = {}
) = object : BaseDialog(this) {
    override fun onCreateView(): View {
        widthScale(scale)
        val view = LayoutInflater.from(this@showOneHintDialog).inflate(R.layout.dialog_remind_hint_one, null, false)
        val tvTitle: TextView = view.findViewById(R.id.dialog_title)
        val tvHint: TextView = view.findViewById(R.id.dialog_hint)
        val tvOk: TextView = view.findViewById(R.id.dialog_ok)
        tvTitle.visibility = if (showTitle) View.VISIBLE else View.GONE
        tvTitle.text = title
        tvHint.text = hint
        tvOk.text = sure

        tvOk.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            { dismiss().let { onResult() } },
            { it.printStackTrace() }
        )
        return view
    }
}.apply {
    // A forced dialog swallows the back key
    setOnKeyListener { _, i, _ -> i == KeyEvent.KEYCODE_BACK && isForced }
    setCanceledOnTouchOutside(!isForced)
    show()
}

/**
 * Bottom sheet for the number passed as hint: the call row hands it to makeCall, copy puts it on
 * the clipboard and shows a toast, and cancel only closes. isForced is used only for outside taps
 * here.
 */
@SuppressLint("InflateParams")
fun Context.showBottomPhoneDialog(
    hint: String = "",
    isForced: Boolean = false
) = object : BottomDialog(this) {
    override fun onCreateView(): View {
        val view = LayoutInflater.from(this@showBottomPhoneDialog).inflate(R.layout.dialog_remind_phone_hint, null, false)
        val llCall: LinearLayout = view.findViewById(R.id.dialog_call)
        val tvHint: TextView = view.findViewById(R.id.dialog_hint)
        val tvCopy: TextView = view.findViewById(R.id.dialog_copy)
        val tvCancel: TextView = view.findViewById(R.id.dialog_cancel)
        tvHint.text = hint

        // this@showBottomPhoneDialog names the outer Context, because inside the object this is
        // the dialog.
        llCall.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            { dismiss().let { this@showBottomPhoneDialog.makeCall(hint) } },
            { it.printStackTrace() }
        )
        tvCopy.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                dismiss()
                this@showBottomPhoneDialog.copyStringToClip(hint)
                this@showBottomPhoneDialog.shortToast(this@showBottomPhoneDialog.getString(R.string.dialog_copy_success))
            },
            { it.printStackTrace() }
        )
        tvCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            { dismiss() },
            { it.printStackTrace() }
        )
        return view
    }
}.apply {
    setCanceledOnTouchOutside(!isForced)
    show()
    window?.attributes?.width = this@showBottomPhoneDialog.getScreenWidth()
}

/**
 * One-wheel picker on the select layout: the year wheel holds items and the month, day, hour and
 * minute wheels are hidden. onSelect gets each index the wheel reports, listener runs only from
 * OK, onCancel only from the cancel button, and onDismiss on every close.
 */
@SuppressLint("InflateParams")
fun Context.showListDialog(
    title: String = getString(R.string.dialog_select),
    index: Int = -1,
    items: List<String>,
    onShow: () -> Unit = {},
    onCancel: () -> Unit = {},
    onDismiss: () -> Unit = {},
    onSelect: (Int) -> Unit = {},
    listener: (Int, String) -> Unit = { _, _ -> }
): BottomDialog {
    // Assigned in onCreateView and read by setUiBeforShow and the OK handler; any read before
    // onCreateView runs throws UninitializedPropertyAccessException.
    lateinit var loopView: LoopView

    return object : BottomDialog(this) {
        override fun onCreateView(): View {
            val view = LayoutInflater.from(this@showListDialog).inflate(R.layout.dialog_select_more, null, false)
            val tvTitle: TextView = view.findViewById(R.id.tv_dialog_select_title)
            val tvCancel: TextView = view.findViewById(R.id.tv_dialog_select_cancle)
            val tvOk: TextView = view.findViewById(R.id.tv_dialog_select_ok)
            loopView = ViewCompat.requireViewById(view, R.id.lv_dialog_select_year)
            ViewCompat.requireViewById<View>(view, R.id.lv_dialog_select_month).visibility = View.GONE
            ViewCompat.requireViewById<View>(view, R.id.lv_dialog_select_day).visibility = View.GONE
            ViewCompat.requireViewById<View>(view, R.id.lv_dialog_select_hour).visibility = View.GONE
            ViewCompat.requireViewById<View>(view, R.id.lv_dialog_select_minute).visibility = View.GONE
            tvTitle.text = title
            loopView.apply {
                setTextSize(15F)
                setDividerColor(getColorEx(com.zenmevel.common.R.color.divider))
                setNotLoop()
                setOnItemSelectedListener { onSelect(it) }
            }

            tvCancel.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
                { dismiss().let { onCancel() } },
                { it.printStackTrace() }
            )
            tvOk.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
                { dismiss().let {
                    // The wheel's position is read after dismiss; with items ["A", "B", "C"] left
                    // on row 2 the listener gets (2, "C").
                    val i = loopView.getSelectedItem()
                    listener(i, items[loopView.getSelectedItem()])
                } },
                { it.printStackTrace() }
            )
            return view
        }

        override fun setUiBeforShow() {
            loopView.setItems(items)
            // Items are set before the start row, and a negative index such as the default -1
            // starts on row 0.
            loopView.setInitPosition(if (index < 0) 0 else index)
        }
    }.apply {
        setOnShowListener { onShow() }
        setOnDismissListener { onDismiss() }
        show()
        window?.attributes?.width = this@showListDialog.getScreenWidth()
    }
}
