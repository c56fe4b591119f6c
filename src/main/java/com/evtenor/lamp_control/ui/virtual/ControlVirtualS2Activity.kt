/*
 * Shows a control screen whose parameter rows depend on a selected version string. inflateParam
 * builds each row once from its layout and wires its slider or picker dialog. layoutParam then
 * places those cached rows into ctrlParam according to mVerHint. Throttled click streams from the
 * binding open dialogs, flip the switch state, or launch the palette and mode screens after
 * checkIcon highlights the matching icon. inflateParam must run before layoutParam, because the
 * row fields are lateinit.
 */
package com.evtenor.lamp_control.ui.virtual

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_LED
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.view.AmountView
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import java.util.concurrent.TimeUnit

class ControlVirtualS2Activity : BaseVBActivity<ActivityControlVirtualBinding>(R.layout.activity_control_virtual) {

    private val mTitle by extraString("title")
    var mMemo = ""
    /**
     * Must equal one of the s2000Ver entries, because layoutParam matches only those three
     * strings.
     */
    private var mVerHint = "V2.0"
    /**
     * Starts true, is inverted on each passed ctrlSwitch2 click, and is mirrored into that view's
     * isSelected.
     */
    var mSwitchChecked = true
    private val s2000Ver = arrayOf("V2.0", "V1.9", "<V1.9")

    /**
     * inflateParam runs first so the lateinit row views exist when layoutParam adds them.
     */
    override fun initData() {
        setToolbarVisibility(false)
        inflateParam()
        layoutParam()
    }

    override fun initListener() {
        mBinding.ctrlName.text = mTitle
        mBinding.ctrlVersion.text = mVerHint
        mBinding.ctrlRemote.visibility = View.GONE
        mBinding.ctrlImgTop.visibility = View.VISIBLE
        mBinding.ctrlImgBottom.visibility = View.VISIBLE
        mBinding.ctrlImg.setImageResource(R.mipmap.icon_head02)
        mBinding.ctrlSwitch2.isSelected = mSwitchChecked

        // throttleFirst passes the first click and drops the rest for one second, so a quick
        // double tap opens only one dialog; the other click streams here use the same pattern.
        mBinding.ctrlVersionLl.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                AlertDialog.Builder(this)
                    .setItems(s2000Ver) { _, which ->
                        mVerHint = s2000Ver[which]
                        mBinding.ctrlVersion.text = mVerHint
                        // Rebuilds the rows for the new choice; for example, picking index 2 sets
                        // "<V1.9", which drops the brightness row and hides the canvas row.
                        layoutParam()
                    }
                    .show()
            }, { })

        mBinding.ctrlMemoIv.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // The field is prefilled with the current memo; only OK stores the edited text,
                // and cancel leaves mMemo unchanged.
                val input = EditText(this).apply { setText(mMemo) }
                AlertDialog.Builder(this)
                    .setView(input)
                    .setPositiveButton(android.R.string.ok) { _, _ -> mMemo = input.text.toString() }
                    .setNegativeButton(android.R.string.cancel, null)
                    .show()
            }, { })

        mBinding.ctrlModify.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ControlVirtualS2ActivityPasswordDialogConsumer5(mBinding.ctrlModify, this), ControlVirtualS2ActivityErrorPrinter4)

        // Created once and reused for every reset click that passes the throttle.
        val resetHint = ControlVirtualS2ActivityResetHintDialogConsumer7(mBinding.ctrlReset, this)
        // The icons are reset through checkIcon(0) before the consumer handles the click.
        mBinding.ctrlReset.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ checkIcon(0); resetHint.accept(it) }, ControlVirtualS2ActivityErrorPrinter6)

        // Uses a shorter 100 ms throttle, so fast toggling still registers.
        mBinding.ctrlSwitch2.clicks()
            .throttleFirst(100L, TimeUnit.MILLISECONDS)
            .subscribe({
                mSwitchChecked = !mSwitchChecked
                mBinding.ctrlSwitch2.isSelected = mSwitchChecked
            }, { })

        mBinding.ctrlCanvas.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Highlights the canvas icon before the palette screen opens.
                checkIcon(1)
                startActivity(Intent(this, PaletteVirtualActivity::class.java))
            }, { })

        // the mode list opens on single choice (2)
        mBinding.ctrlMode.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                checkIcon(2)
                startActivity(Intent(this, ModeVirtualS2Activity::class.java).putExtra("mode", 2))
            }, { })
    }

    /**
     * Built once by inflateParam and re-added by layoutParam on each version change; reading any
     * of them before inflateParam throws.
     */
    private lateinit var mSpeedView: View
    private lateinit var mBrightView: View
    private lateinit var mRateView: View
    private lateinit var mCountSmall: View
    private lateinit var mRgbView: View
    private lateinit var mChipView: View

    private fun inflateParam() {
        // attachToRoot is false, so the row is not added yet; ctrlParam is passed only so the
        // layout's params are resolved, and layoutParam decides placement.
        mSpeedView = LayoutInflater.from(this).inflate(R.layout.flex_virtual_speed, mBinding.ctrlParam, false).apply {
            ViewCompat.requireViewById<AmountView>(this, R.id.speed).onNumberChangeListener {
                onChanged { speed ->
                    ViewCompat.requireViewById<TextView>(this@apply, R.id.speed_hint).text = "${speed}fps"
                }
            }
            // Sets the starting hint before any slider change; the brightness row gets no such
            // initial text, so its hint shows only the layout's own text until the first change.
            ViewCompat.requireViewById<TextView>(this, R.id.speed_hint).text = "25fps"
        }

        mBrightView = LayoutInflater.from(this).inflate(R.layout.flex_virtual_bright, mBinding.ctrlParam, false).apply {
            ViewCompat.requireViewById<AmountView>(this, R.id.bright).onNumberChangeListener {
                onChanged { bright ->
                    ViewCompat.requireViewById<TextView>(this@apply, R.id.bright_hint).text = "${bright}%"
                }
            }
        }

        mRgbView = LayoutInflater.from(this).inflate(R.layout.flex_virtual_rgb, mBinding.ctrlParam, false).apply {
            // The hint starts at the first option; the dialog index maps straight into OPTION_RGB,
            // so which = 1 shows OPTION_RGB[1].name.
            ViewCompat.requireViewById<TextView>(this, R.id.rgb_hint).text = OPTION_RGB[0].name
            this.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlVirtualS2Activity)
                        .setItems(OPTION_RGB.map { it.name }.toTypedArray()) { _, which ->
                            InflateRgbHint(this).invoke(which, OPTION_RGB[which].name)
                        }
                        .show()
                }, { })
        }

        mRateView = LayoutInflater.from(this).inflate(R.layout.flex_virtual_rate, mBinding.ctrlParam, false).apply {
            // Follows the same pattern as the RGB row, indexing OPTION_RATE.
            ViewCompat.requireViewById<TextView>(this, R.id.rate_hint).text = OPTION_RATE[0].name
            this.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlVirtualS2Activity)
                        .setItems(OPTION_RATE.map { it.name }.toTypedArray()) { _, which ->
                            InflateRateHint(this).invoke(which, OPTION_RATE[which].name)
                        }
                        .show()
                }, { })
        }

        mCountSmall = LayoutInflater.from(this).inflate(R.layout.flex_virtual_count_small, mBinding.ctrlParam, false).apply {
            // Follows the same pattern, indexing OPTION_LED.
            ViewCompat.requireViewById<TextView>(this, R.id.count_hint).text = OPTION_LED[0].name
            this.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlVirtualS2Activity)
                        .setItems(OPTION_LED.map { it.name }.toTypedArray()) { _, which ->
                            InflateCountHint(this).invoke(which, OPTION_LED[which].name)
                        }
                        .show()
                }, { })
        }

        mChipView = LayoutInflater.from(this).inflate(R.layout.flex_virtual_chip, mBinding.ctrlParam, false).apply {
            // The chip row shows each option's title rather than its name.
            ViewCompat.requireViewById<TextView>(this, R.id.chip_hint).text = OPTION_CHIP[0].title
            this.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    AlertDialog.Builder(this@ControlVirtualS2Activity)
                        .setItems(OPTION_CHIP.map { it.title }.toTypedArray()) { _, which ->
                            InflateChipHint(this).invoke(which, OPTION_CHIP[which].title)
                        }
                        .show()
                }, { })
        }
    }

    private fun layoutParam() {
        // Clears ctrlParam first because the cached rows keep their parent from the last layout,
        // and addView throws IllegalStateException for a view that already has one.
        mBinding.ctrlParam.removeAllViews()
        // Any value outside these strings leaves ctrlParam empty and the visibility settings
        // unchanged.
        when (mVerHint) {
            "V2.0", "V1.9" -> {
                mBinding.ctrlParam.apply {
                    addView(mRgbView)
                    addView(mRateView)
                    addView(mChipView)
                    addView(mCountSmall)
                    addView(mSpeedView)
                    // Only the "V2.0" and "V1.9" versions get the brightness row.
                    addView(mBrightView)
                }

                mBinding.ctrlSwitchLl.visibility = View.GONE
                mBinding.ctrlSwitch2Ll.visibility = View.VISIBLE
                mBinding.ctrlCustomLl.visibility = View.GONE
                mBinding.ctrlCollectLl.visibility = View.GONE
                // Within this branch, only "V2.0" shows the canvas row.
                mBinding.ctrlCanvasLl.visibility = if (mVerHint == "V2.0") View.VISIBLE else View.GONE
            }
            "<V1.9" -> {
                mBinding.ctrlParam.apply {
                    addView(mRgbView)
                    addView(mRateView)
                    addView(mChipView)
                    addView(mCountSmall)
                    addView(mSpeedView)
                }

                mBinding.ctrlSwitchLl.visibility = View.GONE
                mBinding.ctrlSwitch2Ll.visibility = View.VISIBLE
                mBinding.ctrlCanvasLl.visibility = View.GONE
                mBinding.ctrlCustomLl.visibility = View.GONE
                mBinding.ctrlCollectLl.visibility = View.GONE
            }
        }
    }

    // Resets both icons, then highlights the one for the given mode (1 = canvas, 2 = mode)
    private fun checkIcon(mode: Int) {
        mBinding.ctrlCanvasImg.apply {
            setImageResource(R.mipmap.icon_ctrl_canvas_7f)
            setBackgroundResource(ResConst.f7Ova)
        }
        mBinding.ctrlModeImg.apply {
            setImageResource(R.mipmap.icon_ctrl_mode_7f)
            setBackgroundResource(ResConst.f7Ova)
        }
        // Mode 0, as passed by the reset click, matches no branch and leaves both icons in the
        // plain state.
        when (mode) {
            1 -> {
                mBinding.ctrlCanvasImg.apply {
                    setImageResource(R.mipmap.icon_ctrl_canvas_ff)
                    setBackgroundResource(ResConst.accentOva)
                }
            }
            2 -> {
                mBinding.ctrlModeImg.apply {
                    setImageResource(R.mipmap.icon_ctrl_mode_ff)
                    setBackgroundResource(ResConst.accentOva)
                }
            }
        }
    }

}
