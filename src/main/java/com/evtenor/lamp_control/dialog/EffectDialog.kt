/*
 * Builds bottom-sheet dialogs as Context extensions: one action picker that reports the chosen
 * option as an integer code, and three name-entry dialogs that reuse one input layout. Every
 * button is wired through a click stream throttled to its first tap per second, so rapid double
 * taps fire once. The save dialogs reject an empty name before dismissing, and the two scene
 * variants can also reject a name already used by a title from SceneDataExt.findList for the
 * device. Results go only to the caller's lambdas.
 */
package com.evtenor.lamp_control.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.DialogEffectEditBinding
import com.evtenor.lamp_control.databinding.DialogSceneInputBinding
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.common.other.NameLengthFilter
import com.zenmevel.common_ui.base.BottomDialog
import com.zenmevel.objectbox.modelext.SceneDataExt
import java.util.concurrent.TimeUnit

//各种功能选择弹窗
fun Context.showEffectBottom(index: Int, onNext: (type: Int) -> Unit) {
    val dialog = BottomSheetDialog(this, com.zenmevel.common.R.style.BottomSheet_trans)
    val binding = DialogEffectEditBinding.inflate(dialog.layoutInflater)
    // Close only dismisses; it reports no code to onNext.
    binding.dialogClose.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({ dialog.dismiss() }, { it.printStackTrace() })
    // Effect, blend and adjust report codes 1, 2 and 3 without dismissing, so the sheet stays open
    // and the caller decides whether to close it.
    binding.dialogEffect.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({ onNext(1) }, { it.printStackTrace() })
    binding.dialogBlend.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({ onNext(2) }, { it.printStackTrace() })
    binding.dialogAdjust.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({ onNext(3) }, { it.printStackTrace() })
    // Delete dismisses first and then reports code 4, so the sheet is gone before the caller acts
    // on the deletion.
    binding.dialogDel.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
        .subscribe({
            dialog.dismiss()
            onNext(4)
        }, { it.printStackTrace() })

    // Blend is usable only when index is 0. For example, index 2 disables the row and swaps in the
    // dimmed icon and lighter text colour, so taps on it should not reach its click stream.
    if (index == 0) {
        binding.dialogBlend.isEnabled = true
        binding.dialogBlendImg.setImageResource(R.mipmap.icon_effect03)
        binding.dialogBlendTv.setTextColor(ResConst.light)
    } else {
        binding.dialogBlend.isEnabled = false
        binding.dialogBlendImg.setImageResource(R.mipmap.icon_effect03_cc)
        binding.dialogBlendTv.setTextColor(ResConst.lighter)
    }

    dialog.setContentView(binding.root)
    // A dim amount of 0 leaves the screen behind the sheet undarkened.
    dialog.window?.setDimAmount(0f)
    // The parent of the root view exists only after setContentView, so this lookup must come after
    // it; forcing the collapsed state sets the sheet's initial height.
    BottomSheetBehavior.from(binding.root.parent as View).state = BottomSheetBehavior.STATE_COLLAPSED
    dialog.show()
}

//保存场景名称弹窗
fun Context.showSaveScene(
    device: String,
    inputName: String,
    sceneFrames: Int = 0,
    sceneTitle: String = "",
    onCancel: () -> Unit = {},
    onSure: (frame: Int, input: String) -> Unit = { _, _ -> },
) {
    // An anonymous BottomDialog subclass whose onCreateView supplies the sheet content, shown
    // straight away.
    object : BottomDialog(this@showSaveScene) {
        override fun onCreateView(): LinearLayout {
            val binding = DialogSceneInputBinding.inflate(layoutInflater)
            binding.sceneInput.filters = arrayOf(NameLengthFilter(24))

            if (inputName.isNotEmpty()) {
                binding.sceneInput.setText(inputName)
            }
            // A non-empty sceneTitle overrides inputName because it is written second, and it
            // locks the field with the cursor at the end. For example, inputName "A" with
            // sceneTitle "B" shows a read-only "B".
            if (sceneTitle.isNotEmpty()) {
                binding.sceneInput.setText(sceneTitle)
                binding.sceneInput.setSelection(sceneTitle.length)
                binding.sceneInput.isEnabled = false
            }
            // The frame picker is set only for a positive count; with the default 0 it keeps its
            // own starting value.
            if (sceneFrames > 0) {
                binding.sceneAmount.setCurrentValue(sceneFrames)
            }

            binding.dialogCancel.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                    onCancel()
                }, { it.printStackTrace() })
            binding.dialogSure.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    val input = binding.sceneInput.text.toString().orEmpty()
                    // The frame amount is read before validation, but it is passed on only if the
                    // name passes.
                    val amount = binding.sceneAmount.getCurrentValue()
                    if (input.isEmpty()) {
                        ToastUtil.shortToast(this@showSaveScene, R.string.effect_save_input)
                        return@subscribe
                    }
                    // The duplicate check runs only when no fixed sceneTitle was given; a locked
                    // title skips it.
                    if (sceneTitle.isEmpty()) {
                        SceneDataExt.findList(device, 0).forEach {
                            if (it.title == input) {
                                ToastUtil.shortToast(this@showSaveScene, R.string.wifi_scene_exist)
                                // Returning from the subscriber leaves the dialog open so the user
                                // can enter another name.
                                return@subscribe
                            }
                        }
                    }

                    // The sheet is dismissed before onSure runs, so the callback runs with the
                    // sheet already closed.
                    dismiss()
                    onSure(amount, input)
                }, { it.printStackTrace() })

            return binding.root
        }
    }.show()
}

//保存Gif场景名称弹窗
fun Context.showSaveGifScene(
    device: String,
    inputName: String,
    sceneName: String = "",
    onCancel: () -> Unit = {},
    onSure: (input: String) -> Unit = {},
) {
    object : BottomDialog(this@showSaveGifScene) {
        override fun onCreateView(): LinearLayout {
            val binding = DialogSceneInputBinding.inflate(layoutInflater)

            // Same layout as the scene dialog, but the frame-count row is hidden and the title and
            // hint are replaced, so only a name is collected.
            binding.sceneAmountLl.visibility = View.GONE
            binding.sceneTitle.text = getString(R.string.effect_save_title)
            binding.sceneInput.hint = getString(R.string.effect_save_input)
            binding.sceneInput.filters = arrayOf(NameLengthFilter(24))

            if (inputName.isNotEmpty()) {
                binding.sceneInput.setText(inputName)
            }
            // As with sceneTitle above, a non-empty sceneName wins over inputName and makes the
            // field read-only.
            if (sceneName.isNotEmpty()) {
                binding.sceneInput.setText(sceneName)
                binding.sceneInput.setSelection(sceneName.length)
                binding.sceneInput.isEnabled = false
            }

            binding.dialogCancel.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                    onCancel()
                }, { it.printStackTrace() })
            binding.dialogSure.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    val input = binding.sceneInput.text.toString().orEmpty()
                    if (input.isEmpty()) {
                        ToastUtil.shortToast(this@showSaveGifScene, R.string.effect_save_input)
                        return@subscribe
                    }
                    // The duplicate check searches the same findList(device, 0) results as the
                    // scene dialog, so these names are compared against the same set of titles.
                    if (sceneName.isEmpty()) {
                        SceneDataExt.findList(device, 0).forEach {
                            if (it.title == input) {
                                ToastUtil.shortToast(this@showSaveGifScene, R.string.wifi_scene_exist)
                                return@subscribe
                            }
                        }
                    }

                    dismiss()
                    onSure(input)
                }, { it.printStackTrace() })

            return binding.root
        }
    }.show()
}

//保存投屏名称弹窗
fun Context.showSaveProject(
    onCancel: () -> Unit = {},
    onSure: (input: String) -> Unit = {},
) {
    // The simplest variant: no prefilled text, no frame count and no duplicate check, only a
    // non-empty name.
    object : BottomDialog(this@showSaveProject) {
        override fun onCreateView(): LinearLayout {
            val binding = DialogSceneInputBinding.inflate(layoutInflater)
            binding.sceneTitle.text = getString(R.string.wifi_project_save_title)
            binding.sceneInput.hint = getString(R.string.wifi_project_save_input)
            binding.sceneInput.filters = arrayOf(NameLengthFilter(24))
            binding.sceneAmountLl.visibility = View.GONE
            binding.dialogCancel.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    dismiss()
                    onCancel()
                }, { it.printStackTrace() })
            binding.dialogSure.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    val input = binding.sceneInput.text.toString().orEmpty()
                    // An empty name shows the same string used as the input hint as a toast and
                    // keeps the sheet open.
                    if (input.isEmpty()) {
                        ToastUtil.shortToast(this@showSaveProject, R.string.wifi_project_save_input)
                        return@subscribe
                    }
                    dismiss()
                    onSure(input)
                }, { it.printStackTrace() })
            return binding.root
        }
    }.show()
}
