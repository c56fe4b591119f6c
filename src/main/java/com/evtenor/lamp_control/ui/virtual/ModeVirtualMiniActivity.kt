/*
 * Shows a list of options in a RecyclerView and lets the user mark them under one of three
 * selection modes picked from a radio group. The option list comes from one of two constant lists,
 * chosen by the integer `type` extra. `initData` builds the list and binds the adapter.
 * `initListener` first syncs the radio group and bottom panel to `mMode`, then reacts to mode
 * changes by resetting or filling every check flag and fading the bottom panel in or out. Row
 * clicks read the radio buttons directly, not `mMode`.
 */
package com.evtenor.lamp_control.ui.virtual

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.listMini
import com.evtenor.lamp_control.constants.listQ1
import com.evtenor.lamp_control.databinding.ActivityModeBinding
import com.evtenor.lamp_control.model.OptionBean
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.extraInt
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter

class ModeVirtualMiniActivity : BaseVBActivity<ActivityModeBinding>(R.layout.activity_mode) {

    private val mProxy = AdapterProxy<SlimAdapter, OptionBean>()
    /**
     * Only 0 and 2 are handled below, so any other value leaves the option list empty.
     */
    private val mType by extraInt("type")

    // 2: single choice, 1: multiple choice, 0: all selected
    private var mMode = 2

    override fun initData() {
        initTitle(getString(R.string.mode_title))
        initLayout()

        when (mType) {
            0 -> for (name in listMini()) mProxy.list += OptionBean(name)
            2 -> for (name in listQ1()) mProxy.list += OptionBean(name)
        }

        mProxy.attachData()
    }

    private fun initLayout() {
        mBinding.recycleList.run {
            loadLinear()
            addItemDecoration(SpaceTBDecoration(
                hasHeader = false
            ))

            // Each row's label is numbered from 1, so position 0 with name "A" shows "1、A"; the
            // icon follows the row's `check` flag.
            mProxy.adapter = SlimAdapter.creator()
                .register<OptionBean>(R.layout.item_mode_list) { injector, data, position ->
                    injector.text(R.id.mode_name, "${position + 1}、${data.name}")
                    injector.with<ImageView>(R.id.mode_check) {
                        it.setImageResource(conditionIf(data.check, R.mipmap.icon_check02, R.mipmap.icon_check01))
                    }

                    injector.clicked(R.id.mode_check) {
                        // In single choice every flag is cleared before this row is set, and the
                        // whole list is redrawn because a previously checked row elsewhere must
                        // also update.
                        if (mBinding.modeRadio1.isChecked) {
                            mProxy.list.forEach { m -> m.check = false }
                            data.check = true
                            notifyDataSetChanged()
                        } else if (mBinding.modeRadio2.isChecked) {
                            // In multiple choice only this row toggles, so only its item is
                            // redrawn. When the third button is checked neither branch runs, so
                            // clicks leave every row checked.
                            data.check = !data.check
                            notifyItemChanged(position)
                        }
                    }
                }
                .attachTo(this)
        }
    }

    override fun initListener() {
        // The initial button is set before the listener is attached, so this sync does not run the
        // reset logic below. Since `mMode` starts at 2, the first button is checked and the bottom
        // panel is hidden.
        when (mMode) {
            0 -> mBinding.modeRadio3.isChecked = true
            1 -> mBinding.modeRadio2.isChecked = true
            else -> mBinding.modeRadio1.isChecked = true
        }
        mBinding.modeBottom.visibility = if (mMode == 1) View.VISIBLE else View.GONE

        mBinding.modeRadio.setOnCheckedChangeListener { _, id ->
            if (id == R.id.mode_radio1) {
                // The fade-out runs only if the panel is showing. `fillAfter` holds alpha 0 until
                // the end, where the animation is cleared and the view made GONE so it no longer
                // takes space.
                mMode = 2

                mBinding.modeBottom.run {
                    if (visibility == View.VISIBLE) {
                        AlphaAnimation(1f, 0f).apply {
                            duration = 300L
                            fillAfter = true
                            setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {
                                    this@run.clearAnimation()
                                    visibility = View.GONE
                                }
                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                            this@run.startAnimation(this)
                        }
                    }
                }
                // Switching to single choice starts with nothing checked.
                mProxy.list.forEach { m -> m.check = false }
                mProxy.notifyDataSetChanged()
            } else if (id == R.id.mode_radio2) {
                mMode = 1

                mBinding.modeBottom.run {
                    // The panel is made VISIBLE when the fade-in starts, because a GONE view would
                    // not draw the animation. Clearing it at the end leaves the view at full
                    // opacity.
                    if (visibility != View.VISIBLE) {
                        AlphaAnimation(0f, 1f).apply {
                            duration = 300L
                            fillAfter = true
                            setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {
                                    visibility = View.VISIBLE
                                }
                                override fun onAnimationEnd(animation: Animation) {
                                    this@run.clearAnimation()
                                }
                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                            this@run.startAnimation(this)
                        }
                    }
                }
                // Multiple choice also starts with nothing checked.
                mProxy.list.forEach { m -> m.check = false }
                mProxy.notifyDataSetChanged()
            } else if (id == R.id.mode_radio3) {
                mMode = 0

                mBinding.modeBottom.run {
                    // Same fade-out as for single choice, since the all-selected mode also hides
                    // the bottom panel.
                    if (visibility == View.VISIBLE) {
                        AlphaAnimation(1f, 0f).apply {
                            duration = 300L
                            fillAfter = true
                            setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation) {}
                                override fun onAnimationEnd(animation: Animation) {
                                    this@run.clearAnimation()
                                    visibility = View.GONE
                                }
                                override fun onAnimationRepeat(animation: Animation) {}
                            })
                            this@run.startAnimation(this)
                        }
                    }
                }
                // The all-selected mode marks every option checked, and row clicks do not change
                // them while this mode is active.
                mProxy.list.forEach { m -> m.check = true }
                mProxy.notifyDataSetChanged()
            }
        }
    }

}
