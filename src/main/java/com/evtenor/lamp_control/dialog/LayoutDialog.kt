/*
 * Builds the dialogs and the popup menu used while editing a lamp layout: canvas size, port
 * settings, port size, port wiring way, save name, layout menu, detection matrix and port links.
 * The three bottom-sheet helpers inflate a view binding, attach throttled click streams for close
 * and confirm, set the content, prefill the inputs, force the sheet collapsed and show it. Values
 * reach the caller only through onSure, after the input checks pass. The other helpers wrap dialog
 * or popup classes, set back-key and outside-touch handling, and most return the shown object so
 * the caller can dismiss it later.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.flyco.animation.BaseAnimatorSet
import com.flyco.animation.FadeEnter.FadeEnter
import com.flyco.animation.FadeExit.FadeExit
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogLayoutCanvasBinding
import com.evtenor.lamp_control.databinding.DialogPortSizeBinding
import com.evtenor.lamp_control.databinding.DialogPortWayBinding
import com.evtenor.lamp_control.model.ControlItem
import com.evtenor.lamp_control.model.LayoutFrom
import com.evtenor.lamp_control.model.PortLink
import com.evtenor.lamp_control.other.MultiGapDecoration
import com.zenmevel.analyzer.model.AnalysisNode
import com.zenmevel.common.R
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common.view.FullyGridLayoutManager
import com.zenmevel.common_ui.base.BaseDialog
import com.zenmevel.common_ui.base.BasePopup
import com.zenmevel.common_ui.base.loadGrid
import com.zenmevel.ledeffects.model.Overlay
import com.zenmevel.slimadapter.SlimAdapter
import java.util.concurrent.TimeUnit

/**
 * 设置画布弹窗
 */
fun Context.showCanvasDialog(
    width: Int,
    height: Int,
    onSure: (w: Int, h: Int) -> Unit = { _, _ -> }
) {
    val mDialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)

    val binding = DialogLayoutCanvasBinding.inflate(mDialog.layoutInflater)

    // Swaps the two fields' text, so 32 by 64 becomes 64 by 32. Each setSelection moves the cursor
    // to the end of the new text. The short 100 ms throttle still drops repeated taps.
    binding.canvasReverse.clicks().throttleFirst(100, TimeUnit.MILLISECONDS).subscribe({
        val w = binding.canvasWidth.text.toString().orEmpty()
        val h = binding.canvasHeight.text.toString().orEmpty()

        binding.canvasWidth.setText(h)
        binding.canvasWidth.setSelection(h.length)

        binding.canvasHeight.setText(w)
        binding.canvasHeight.setSelection(w.length)
    }, { })

    binding.canvasClose.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        mDialog.dismiss()
    }, { })

    binding.canvasDone.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        // Text that does not parse becomes 0, so an empty field gives a product of 0 and passes
        // the check below.
        val w = binding.canvasWidth.text.toString().toIntOrNull() ?: 0
        val h = binding.canvasHeight.text.toString().toIntOrNull() ?: 0
        // The canvas area is capped at 2048 cells. For example, 64 × 32 = 2048 is accepted, while
        // 64 × 33 = 2112 shows the toast and leaves the sheet open.
        if (w * h > 2048) {
            ToastUtil.shortToast(this, com.evtenor.lamp_control.R.string.layout_canvas_max)
            return@subscribe
        }
        // The sheet is dismissed before onSure runs, so the callback may open another dialog.
        mDialog.dismiss()
        onSure(w, h)
    }, { })

    mDialog.setContentView(binding.root)
    binding.canvasWidth.setText(width.toString())
    binding.canvasHeight.setText(height.toString())

    // The parent of binding.root exists only after setContentView, which is why this line comes
    // after that call. Setting STATE_COLLAPSED opens the sheet at its peek height rather than
    // fully expanded.
    BottomSheetBehavior.from(binding.root.parent as View).state = BottomSheetBehavior.STATE_COLLAPSED
    mDialog.show()
}

/**
 * 设置端口弹窗
 */
fun Context.showPortDialog(
    cWidth: Int,
    cHeight: Int,
    pData: Overlay,
    pList: MutableList<String>,
    isForced: Boolean = true,
    onDelete: () -> Unit = {},
    onSure: (Overlay) -> Unit = {},
): BaseDialog {
    val dialog = PortDialog(this, pList, pData, onDelete, cWidth, cHeight, onSure)
    // Returning isForced consumes the back key when forced, so back cannot cancel the dialog.
    // setCanceledOnTouchOutside applies the same rule to outside touches.
    dialog.setOnKeyListener { _, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_BACK) isForced else false
    }
    dialog.setCanceledOnTouchOutside(!isForced)
    dialog.show()
    return dialog
}

/**
 * 设置端口大小弹窗
 */
fun Context.showPortSizeDialog(
    pWidth: Int = 0,
    pHeight: Int = 0,
    cWidth: Int,
    cHeight: Int,
    onSure: (w: Int, h: Int) -> Unit = { _, _ -> }
) {
    val mDialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)

    val binding = DialogPortSizeBinding.inflate(mDialog.layoutInflater)

    // Both watchers recompute portTotal as width × height whenever either field changes. The
    // edited field is read from p0, and the other field from its view.
    binding.portWidth.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            val w = p0.toString().toIntOrNull() ?: 0
            val h = binding.portHeight.text.toString().toIntOrNull() ?: 0
            binding.portTotal.setText((w * h).toString())
        }

        override fun afterTextChanged(p0: Editable?) {}
    })
    binding.portHeight.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            val w = binding.portWidth.text.toString().toIntOrNull() ?: 0
            val h = p0.toString().toIntOrNull() ?: 0
            binding.portTotal.setText((w * h).toString())
        }

        override fun afterTextChanged(p0: Editable?) {}

    })

    binding.portClose.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        mDialog.dismiss()
    }, PortSizeErrorConsumerOne)

    binding.portDone.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        val w = binding.portWidth.text.toString().toIntOrNull() ?: 0
        val h = binding.portHeight.text.toString().toIntOrNull() ?: 0

        // The port must fit inside the canvas on each axis and cover at most 1024 cells. For
        // example, on a 64 × 32 canvas, 40 × 30 fails because 1200 > 1024, and 32 × 33 fails
        // because 33 > 32, but 32 × 32 passes.
        if (w > cWidth || h > cHeight || w * h > 1024) {
            ToastUtil.shortToast(this, com.evtenor.lamp_control.R.string.port_size_max)
        } else {
            mDialog.dismiss()
            onSure(w, h)
        }
    }, PortSizeErrorConsumerTwo)

    mDialog.setContentView(binding.root)
    // These calls run after the watchers are registered, so they fire them. The second call leaves
    // portTotal showing pWidth × pHeight.
    binding.portWidth.setText(pWidth.toString())
    binding.portHeight.setText(pHeight.toString())

    BottomSheetBehavior.from(binding.root.parent as View).state = BottomSheetBehavior.STATE_COLLAPSED
    mDialog.show()
}

/**
 * 设置端口走线方式弹窗
 */
fun Context.showPortWayDialog(
    wIndex: Int = 0,
    onSure: (way: Int) -> Unit = {}
) {
    val mDialog = BottomSheetDialog(this, R.style.BottomSheetDialogStyle)

    // Copying the items keeps the check flags set below from touching the entries in LINE_WAY.
    // wIndex must be a valid index into that list.
    val items = LINE_WAY.map { it.copy() }
    items[wIndex].check = true

    val binding = DialogPortWayBinding.inflate(mDialog.layoutInflater)

    binding.wayList.loadGrid {
        layoutManager = FullyGridLayoutManager(this@showPortWayDialog, 4)
    }
    binding.wayList.addItemDecoration(MultiGapDecoration(15, true))
    val adapter = SlimAdapter.creator().register<ControlItem>(com.evtenor.lamp_control.R.layout.item_lamp_grid) { injector, data, _ ->
        injector.with<AppCompatImageView>(com.evtenor.lamp_control.R.id.item_lamp) {
            // A checked item gets the accent background and tint, and the others get the plain
            // background with a black tint.
            it.setBackgroundResource(conditionIf(data.check, ResConst.F8R10_accent, ResConst.F8R10))
            it.setImageResource(data.mode)
            it.setColorFilter(conditionIf(data.check, ResConst.accent, ResConst.black), PorterDuff.Mode.SRC_IN)
        }

        // 单选：点击项选中，其余取消
        injector.clicked {
            // A click clears every flag and then sets the clicked one, so exactly one item stays
            // checked. notifyDataSetChanged redraws all the cells.
            items.forEach { a -> a.check = false }
            data.check = true
            notifyDataSetChanged()
        }
    }
    binding.wayList.adapter = adapter.attachTo(binding.wayList)
    (binding.wayList.adapter as SlimAdapter).setDataList(items)

    binding.wayClose.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        mDialog.dismiss()
    }, PortAuxErrorConsumer)

    binding.wayDone.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        // One item is checked from the start and every click keeps one checked, so way is an index
        // into LINE_WAY rather than −1.
        val way = items.indexOfFirst { it.check }
        mDialog.dismiss()
        onSure(way)
    }, PortWayErrorConsumerTwo)

    mDialog.setContentView(binding.root)
    BottomSheetBehavior.from(binding.root.parent as View).state = BottomSheetBehavior.STATE_COLLAPSED
    mDialog.show()
}

/**
 * 保存布局弹窗
 */
fun Context.showSaveDialog(
    hint: String = "",
    title: String = getString(com.evtenor.lamp_control.R.string.layout_save_title),
    error: String = getString(com.evtenor.lamp_control.R.string.layout_save_input),
    isForced: Boolean = true,
    onDismiss: () -> Unit = {},
    onCancel: () -> Unit = {},
    onSure: (name: String) -> Unit = {},
): BaseDialog {
    // SaveDialog takes hint after title and error, and the back-key and outside-touch rules match
    // showPortDialog.
    val dialog = SaveDialog(this, title, error, hint, onCancel, onSure)
    dialog.setOnKeyListener { _, keyCode, _ ->
        if (keyCode == KeyEvent.KEYCODE_BACK) isForced else false
    }
    dialog.setCanceledOnTouchOutside(!isForced)
    // onDismiss runs on every dismissal, whether the dialog is confirmed, cancelled or closed by
    // code.
    dialog.setOnDismissListener { onDismiss() }
    dialog.show()
    return dialog
}

/**
 * 布局方式菜单
 */
fun Context.showLayoutMenu(anchor: View, onSelect: (way: LayoutFrom) -> Unit): BasePopup {
    val popup = LayoutMenuPopup(this, onSelect)
    // The popup shows below the anchor with 250 ms fade-in and fade-out, no background dimming,
    // and a fixed offset of −44, −22.
    popup.anchorView(anchor).gravity(Gravity.BOTTOM)
        .showAnim(FadeEnter().duration(250) as BaseAnimatorSet)
        .dismissAnim(FadeExit().duration(250) as BaseAnimatorSet)
        .dimEnabled(false)
        .offset(-44f, -22f)
        .show()
    return popup
}

/**
 * 设置检测矩阵
 */
fun Context.showMatrixDialog(
    gap: Int,
    onSure: (list: ArrayList<AnalysisNode>) -> Unit
): BaseDialog {
    val dialog = MatrixDialog(this, onSure, gap)
    // The back key is always consumed and outside touches are ignored, so the matrix dialog cannot
    // be cancelled that way.
    dialog.setOnKeyListener { _, keyCode, _ ->
        keyCode == KeyEvent.KEYCODE_BACK
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * 端口链接
 */
fun Context.showPortLinkDialog(
    list: List<PortLink>,
    onSure: () -> Unit,
    onDismiss: () -> Unit
) {
    val dialog = PortLinkDialog(this, list, onSure)
    // onDismiss fires however the dialog closes, separately from onSure.
    dialog.setOnDismissListener { onDismiss() }
    dialog.show()
}
