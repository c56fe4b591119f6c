/*
 * Runs a control screen whose state lives only in this activity's fields and views, with no device
 * I/O in this code. initData builds three parameter rows (speed, brightness and duration) and
 * places them in ctrlParam. initListener fills the header and wires throttled click streams to the
 * memo, password, reset, switch, mode and custom buttons. Mode and custom taps first highlight
 * their icon through checkIcon and then open another activity. The memo text and switch state are
 * kept in mMemo and mSwitchChecked and written back to the views on each change.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.evtenor.lamp_control.dialog.showDetailDialog
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.other.showModifyPwdDialog
import com.evtenor.lamp_control.view.AmountView
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showHintDialog

import java.util.concurrent.TimeUnit

class ControlVirtualQ1Activity : BaseVBActivity<ActivityControlVirtualBinding>(R.layout.activity_control_virtual) {

    /**
     * Read from the launching intent's "title" extra and shown as the header name in initListener.
     */
    private val mTitle by extraString("title")

    /**
     * Holds the last memo confirmed in the dialog and is passed back as the dialog's starting
     * text, so an edit starts from the previous entry.
     */
    var mMemo = ""
    private var mVerHint = "V2.0"

    /**
     * Set by inflateParam and read by layoutParam; reading one before inflateParam runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSpeedView: View
    private lateinit var mBrightView: View
    private lateinit var mTimeView: View

    var mSwitchChecked = true

    override fun initData() {
        setToolbarVisibility(false)
        inflateParam()
        layoutParam()
    }

    override fun initListener() {
        mBinding.apply {
            ctrlName.text = mTitle
            ctrlVersion.text = mVerHint
            ctrlRemote.visibility = View.GONE
            ctrlImgTop.visibility = View.VISIBLE
            ctrlImgBottom.visibility = View.VISIBLE
            ctrlImg.setImageResource(R.mipmap.icon_head04)
            ctrlSwitch2.isSelected = mSwitchChecked

            // throttleFirst passes the first tap and drops further taps for one second, so a
            // double tap opens one dialog; any stream error is only printed.
            ctrlMemoIv.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    this@ControlVirtualQ1Activity.showDetailDialog(
                        mMemo, getString(R.string.ctrl_memo_hint), getString(R.string.ctrl_memo_title),
                        onSure = {
                            mMemo = it
                            ctrlMemo.text = it
                        }
                    )
                }, { it.printStackTrace() })

            ctrlModify.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    showModifyPwdDialog("000000")
                }, { it.printStackTrace() })

            ctrlReset.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    this@ControlVirtualQ1Activity.showHintDialog(
                        hint = getString(R.string.ctrl_reset_hint)
                    )
                }, { it.printStackTrace() })

            // This window is 100 ms rather than one second, so quick repeated toggles still
            // register while a second tap within 100 ms is dropped.
            ctrlSwitch2.clicks()
                .throttleFirst(100L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Each accepted tap flips the switch; its look follows the state.
                    mSwitchChecked = !mSwitchChecked
                    ctrlSwitch2.isSelected = mSwitchChecked
                }, { it.printStackTrace() })

            ctrlMode.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    checkIcon(2)
                    // the Q1's built-in modes (type 2)
                    startActivity(Intent(this@ControlVirtualQ1Activity, ModeVirtualMiniActivity::class.java).putExtra("type", 2))
                }, { it.printStackTrace() })

            ctrlCustom.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    checkIcon(3)
                    startActivity(Intent(this@ControlVirtualQ1Activity, CustomVirtualQ1Activity::class.java))
                }, { it.printStackTrace() })
        }
    }

    private fun inflateParam() {
        mBinding.apply {
            val speedView = LayoutInflater.from(this@ControlVirtualQ1Activity)
                .inflate(R.layout.flex_virtual_speed, ctrlParam, false)
            // Set by hand to match the starting value of 16; a later change to 5 shows "L-5".
            // requireViewById throws if the id is missing from the layout.
            ViewCompat.requireViewById<TextView>(speedView, R.id.speed_hint).text = "L-16"
            ViewCompat.requireViewById<AmountView>(speedView, R.id.speed).apply {
                maxValue = 16
                currentValue = 16

                onNumberChangeListener {
                    onChanged { value ->
                        ViewCompat.requireViewById<TextView>(speedView, R.id.speed_hint).text = "L-$value"
                    }
                }
            }
            mSpeedView = speedView

            val brightView = LayoutInflater.from(this@ControlVirtualQ1Activity)
                .inflate(R.layout.flex_virtual_bright, ctrlParam, false)
            // Unlike speed, no max or starting value is set here, so the row keeps whatever the
            // layout and AmountView give it; a value of 40 shows "40%".
            ViewCompat.requireViewById<AmountView>(brightView, R.id.bright).apply {
                onNumberChangeListener {
                    onChanged { value ->
                        ViewCompat.requireViewById<TextView>(brightView, R.id.bright_hint).text = "$value%"
                    }
                }
            }
            mBrightView = brightView

            val timeView = LayoutInflater.from(this@ControlVirtualQ1Activity)
                .inflate(R.layout.flex_virtual_duration, ctrlParam, false)
            // Each change is shown in seconds, so 3 becomes "3s".
            ViewCompat.requireViewById<AmountView>(timeView, R.id.duration).apply {
                onNumberChangeListener {
                    onChanged { value ->
                        ViewCompat.requireViewById<TextView>(timeView, R.id.duration_hint).text = "${value}s"
                    }
                }
            }
            mTimeView = timeView
        }
    }

    private fun layoutParam() {
        mBinding.apply {
            // Clearing first keeps a repeat call from stacking duplicate rows, and it detaches the
            // rows so addView does not throw for a child that already has a parent.
            ctrlParam.removeAllViews()
            ctrlParam.addView(mSpeedView)
            ctrlParam.addView(mBrightView)
            ctrlParam.addView(mTimeView)

            ctrlVersionLl.visibility = View.GONE
            ctrlSwitchLl.visibility = View.GONE
            ctrlSwitch2Ll.visibility = View.VISIBLE
            ctrlCanvasLl.visibility = View.GONE
            ctrlCollectLl.visibility = View.GONE
        }
    }

    /**
     * 切换图标颜色
     */
    fun checkIcon(mode: Int) {
        // Both icons are reset to the unselected look before one is highlighted, so at most one is
        // highlighted. For example, checkIcon(3) after checkIcon(2) leaves only custom lit, and
        // any mode other than 2 or 3 leaves both unlit.
        mBinding.apply {
            ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
            ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
            ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
            ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)

            when (mode) {
                2 -> {//模式
                    ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_ff)
                    ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                }

                3 -> {//自定义
                    ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_ff)
                    ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
                }
            }
        }
    }
}
