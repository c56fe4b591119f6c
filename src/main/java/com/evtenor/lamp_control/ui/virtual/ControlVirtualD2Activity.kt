/*
 * Builds the control screen for a two-dimensional virtual lamp array. initData inflates six
 * parameter rows (speed, brightness, RGB, rate, chip and lamp) and adds them to ctrlParam in that
 * order. initListener fills the header and wires throttled click handlers. Tapping the canvas,
 * mode, card or custom buttons calls checkIcon with 1 to 4, which highlights that button and shows
 * or hides rows; every one of these except the card button also opens another activity. The RGB,
 * rate and chip rows each cycle their label through an option list on tap and write it back
 * through the matching hint setter.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Intent
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.LINE_WAY
import com.evtenor.lamp_control.constants.OPTION_CHIP
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlVirtual2dBinding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.view.AmountView
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import java.util.concurrent.TimeUnit

/** 二维虚拟灯阵 */
class
ControlVirtualD2Activity :
    BaseVBActivity<ActivityControlVirtual2dBinding>(R.layout.activity_control_virtual_2d) {

    // Screen title shown in ctrlName, read through the extraString delegate under the key "title".
    private val mTitle by extraString("title")
    var mMemo = ""
    // Version label written into ctrlVersion; nothing in this class changes it after launch.
    private var mVerHint = "V2.1"


    // These rows are created in inflateParam and are lateinit, so reading any of them before
    // initData has run throws UninitializedPropertyAccessException.
    private lateinit var mSpeedView: View
    private lateinit var mBrightView: View
    private lateinit var mRgbView: View
    private lateinit var mRateView: View
    private lateinit var mChipView: View
    private lateinit var mLampView: View
    // Local on/off state that starts as on; the switch's selected look is always set from this
    // value.
    var mSwitchChecked = true

    // inflateParam must come before layoutParam, because layoutParam adds the lateinit rows that
    // inflateParam creates.
    override fun initData() {
        setToolbarVisibility(false)
        inflateParam()
        layoutParam()
    }

    override fun initListener() {
        mBinding.ctrlName.text = mTitle
        mBinding.ctrlVersion.text = mVerHint

        mBinding.ctrlImgTop.visibility = View.VISIBLE
        mBinding.ctrlImgBottom.visibility = View.VISIBLE
        mBinding.ctrlImg.setImageResource(R.mipmap.icon_head02)
        mBinding.ctrlSwitch.isSelected = mSwitchChecked

        // Each button here uses throttleFirst, so only the first click in each window is delivered
        // (1000 ms, or 100 ms for the switch). Because an error lambda is supplied, stream errors
        // go to it instead of RxJava's global handler.
        mBinding.ctrlMemoIv.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        }, { })

        mBinding.ctrlModify.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        }, { })

        mBinding.ctrlReset.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
        }, { })

        mBinding.ctrlSwitch.clicks().throttleFirst(100, TimeUnit.MILLISECONDS).subscribe({
            // The state is flipped first and then mirrored onto the view, so repeated taps
            // alternate between true, false and true.
            mSwitchChecked = !mSwitchChecked
            mBinding.ctrlSwitch.isSelected = mSwitchChecked
        }, { })

        mBinding.ctrlCanvas.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // checkIcon runs before the new activity starts, so the canvas icon is still
            // highlighted when the user comes back.
            checkIcon(1)
            startActivity(Intent(this, PaletteVirtualActivity::class.java))
        }, { })

        // the built-in modes ("build"); the card mode only hides the rows of the lamp
        mBinding.ctrlMode.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            checkIcon(2)
            startActivity(Intent(this, ModeVirtualD2Activity::class.java).putExtra("from", "build"))
        }, { })

        // Selecting the card only changes this screen's icons and rows; no activity is opened.
        mBinding.ctrlCard.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            checkIcon(3)
        }, { })

        mBinding.ctrlCustom.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            checkIcon(4)
            startActivity(Intent(this, CustomVirtualD2Activity::class.java))
        }, { })
    }

    // Each block inflates its row with attachToRoot false, so the row gets ctrlParam's layout
    // params but stays detached until layoutParam adds it.
    private fun inflateParam() {
        run {
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_speed, mBinding.ctrlParam, false).apply {
                // Inside the listener DSL the receiver is no longer the row, so this@apply is
                // needed to find the row's own hint; a reported value of 40 reads "40fps".
                ViewCompat.requireViewById<AmountView>(this, R.id.speed).onNumberChangeListener {
                    onChanged { value ->
                        ViewCompat.requireViewById<TextView>(this@apply, R.id.speed_hint).text = "${value}fps"
                    }
                }
                // Sets the label shown before the first change; the brightness row gets no
                // starting text here.
                ViewCompat.requireViewById<TextView>(this, R.id.speed_hint).text = "25fps"
                mSpeedView = this
            }
        }

        run {
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_bright, mBinding.ctrlParam, false).apply {
                ViewCompat.requireViewById<AmountView>(this, R.id.bright).onNumberChangeListener {
                    onChanged { value ->
                        ViewCompat.requireViewById<TextView>(this@apply, R.id.bright_hint).text = "${value}%"
                    }
                }
                mBrightView = this
            }
        }

        run {
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_rgb, mBinding.ctrlParam, false).apply {
                ViewCompat.requireViewById<TextView>(this, R.id.rgb_hint).text = OPTION_RGB[0].name
                this.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                    // step to the option after the one shown
                    val hint = ViewCompat.requireViewById<TextView>(this, R.id.rgb_hint).text.toString()
                    // indexOfFirst returns -1 when the shown text matches no name, so the step
                    // lands on index 0. With three options, index 2 wraps to (2 + 1) % 3 = 0.
                    val next = (OPTION_RGB.indexOfFirst { item -> item.name == hint } + 1) % OPTION_RGB.size
                    // The setter ignores the index argument and writes only the name.
                    RgbHintSetter(this).invoke(next, OPTION_RGB[next].name)
                }, { })
                mRgbView = this
            }
        }

        run {
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_rate, mBinding.ctrlParam, false).apply {
                ViewCompat.requireViewById<TextView>(this, R.id.rate_hint).text = OPTION_RATE[0].name
                this.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                    // step to the option after the one shown
                    val hint = ViewCompat.requireViewById<TextView>(this, R.id.rate_hint).text.toString()
                    val next = (OPTION_RATE.indexOfFirst { item -> item.name == hint } + 1) % OPTION_RATE.size
                    RateHintSetter(this).invoke(next, OPTION_RATE[next].name)
                }, { })
                mRateView = this
            }
        }

        run {
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_chip, mBinding.ctrlParam, false).apply {
                ViewCompat.requireViewById<TextView>(this, R.id.chip_hint).text = OPTION_CHIP[0].title
                this.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                    // step to the option after the one shown
                    val hint = ViewCompat.requireViewById<TextView>(this, R.id.chip_hint).text.toString()
                    // Works the same way as the RGB row, but options are matched and shown by
                    // title instead of name.
                    val next = (OPTION_CHIP.indexOfFirst { item -> item.title == hint } + 1) % OPTION_CHIP.size
                    ChipHintSetter(this).invoke(next, OPTION_CHIP[next].title)
                }, { })
                mChipView = this
            }
        }

        run {
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_lamp, mBinding.ctrlParam, false).apply {
                val lampImg = ViewCompat.requireViewById<ImageView>(this, R.id.lamp_img)
                val lampHint = ViewCompat.requireViewById<TextView>(this, R.id.lamp_hint)
                lampImg.setImageResource(LINE_WAY[0].mode)
                // SRC_IN keeps the icon's shape, taken from its alpha, and paints it in the light
                // colour.
                lampImg.setColorFilter(ResConst.light, PorterDuff.Mode.SRC_IN)
                // The lamp label is fixed to the matrix type followed by " 8 x 8".
                lampHint.text = getString(R.string.lamp_type_matrix) + " 8 x 8"
                this.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({ }, { })
                mLampView = this
            }
        }
    }

    private fun layoutParam() {
        // Clearing first detaches the rows if this runs again, since addView throws
        // IllegalStateException for a view that still has a parent.
        mBinding.ctrlParam.removeAllViews()
        mBinding.ctrlParam.addView(mSpeedView)
        mBinding.ctrlParam.addView(mBrightView)
        mBinding.ctrlParam.addView(mRgbView)
        mBinding.ctrlParam.addView(mRateView)
        mBinding.ctrlParam.addView(mChipView)
        mBinding.ctrlParam.addView(mLampView)
        // Fixed button layout for this screen: the switch, canvas, card and custom rows are shown,
        // and the second switch and collect rows are hidden.
        mBinding.ctrlSwitchLl.visibility = View.VISIBLE
        mBinding.ctrlSwitch2Ll.visibility = View.GONE
        mBinding.ctrlCanvasLl.visibility = View.VISIBLE
        mBinding.ctrlCardLl.visibility = View.VISIBLE
        mBinding.ctrlCustomLl.visibility = View.VISIBLE
        mBinding.ctrlCollectLl.visibility = View.GONE
    }

    /** 设置图标选中状态 */
    fun checkIcon(mode: Int) {
        // Each call first resets all four icons to the unselected image and background, and the
        // when block then highlights one. A mode outside 1..4 leaves none highlighted and all rows
        // visible.
        mBinding.ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_7f)
        mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
        mBinding.ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlCardImg.setImageResource(R.mipmap.icon_ctrl_sd_7f)
        mBinding.ctrlCardImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
        mBinding.ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)

        // checkIcon leaves the speed and brightness rows alone, so they keep their visibility in
        // every mode.
        mRgbView.visibility = if (mode != 3) View.VISIBLE else View.GONE
        mRateView.visibility = if (mode != 3) View.VISIBLE else View.GONE
        mChipView.visibility = if (mode != 3) View.VISIBLE else View.GONE
        mLampView.visibility = if (mode != 3) View.VISIBLE else View.GONE

        when (mode) {
            1 -> {
                mBinding.ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_ff)
                mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.accentOva)
            }

            2 -> {
                mBinding.ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_ff)
                mBinding.ctrlModeImg.setBackgroundResource(ResConst.accentOva)
            }

            3 -> {
                mBinding.ctrlCardImg.setImageResource(R.mipmap.icon_ctrl_sd_ff)
                mBinding.ctrlCardImg.setBackgroundResource(ResConst.accentOva)
            }

            4 -> {
                mBinding.ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_ff)
                mBinding.ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
            }
        }
    }

}
