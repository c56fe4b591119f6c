/*
 * Builds an action-sheet chooser in two steps. The outer builder holds the title and note, and
 * setOptions returns an inner Options that holds the list and listener. show() reads the outer
 * title and note at the moment it runs.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Context
import com.evtenor.lamp_control.constants.ChipBean
import com.evtenor.lamp_control.model.OptionBean
import com.flyco.dialog.widget.ActionSheetDialog
import com.zenmevel.common_ui.R

/**
 * 选项弹窗：标题与说明在上，选项列表在下，点选后回调所选项及其序号
 */
class OptionTipsDialog(private val context: Context) {

    private var title = ""
    private var noteText = ""

    fun setTitle(title: String) = apply { this.title = title }

    fun setNoteText(noteText: String) = apply { this.noteText = noteText }

    fun <T> setOptions(options: List<T>) = Options(options)

    inner class Options<T>(private val options: List<T>) {

        private var listener: (T, Int) -> Unit = { _, _ -> }

        fun setOnItemListener(listener: (option: T, index: Int) -> Unit) = apply { this.listener = listener }

        fun show() = ActionSheetDialog(context, options.map { label(it) }.toTypedArray(), null).apply {
            // Title and note share one header on two lines. An empty note still leaves the
            // trailing newline.
            title("$title\n$noteText")
            cancelText(context.getString(R.string.dialog_cancel))
            show()
            setOnOperItemClickL { _, _, i, _ ->
                dismiss()
                // i indexes options directly because the labels were mapped in the same order.
                listener(options[i], i)
            }
        }

        private fun label(option: T) = when (option) {
            is ChipBean -> option.title
            is OptionBean -> option.name
            else -> option.toString()
        }
    }
}
