/*
 * Implements a virtual DMX controller screen with a header (title, version label, head icon), a
 * panel of parameter rows, and four tabs that each open another screen. initData hides the
 * toolbar, inflates every parameter row once into the lateinit fields, and then has layoutParam
 * attach the set of rows that matches mVerHint. Because layoutParam reads those fields,
 * inflateParam must run before it. initListener fills in the header and wires throttled click
 * streams. Tapping the version label steps mVerHint through dmxVer and rebuilds the panel, and the
 * tab clicks highlight one icon through checkIcon before starting their screen.
 */
package com.evtenor.lamp_control.ui.virtual

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP512
import com.evtenor.lamp_control.constants.OPTION_GAMMA
import com.evtenor.lamp_control.constants.OPTION_RGBW
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.optionType
import com.evtenor.lamp_control.constants.optionWhite
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.view.AmountView
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showListDialog
import java.util.concurrent.TimeUnit

/**
 * des 虚拟控制界面(DMX版)
 **/
class ControlVirtualDmxActivity :
    BaseVBActivity<ActivityControlVirtualBinding>(R.layout.activity_control_virtual) {

    /**
     * Read from the intent extra "title" and shown in ctrlName by initListener.
     */
    private val mTitle by extraString("title")

    var mMemo = ""
    /**
     * Must equal one of the dmxVer entries. The when in layoutParam has no else branch, so any
     * other value leaves the parameter panel empty.
     */
    var mVerHint = "V2.2"
    /**
     * Flipped on each ctrlSwitch click. The code shown only changes this flag and updates no view.
     */
    var mSwitchChecked = true

    /**
     * The array order sets the cycle of the version label: V2.2, then V2.1, then V2.0, then back
     * to V2.2.
     */
    val dmxVer = arrayOf("V2.2", "V2.1", "V2.0")

    override fun initData() {
        setToolbarVisibility(false)
        inflateParam()
        layoutParam()
    }

    override fun initListener() {
        mBinding.ctrlName.text = mTitle
        mBinding.ctrlVersion.text = mVerHint
        mBinding.ctrlImgTop.visibility = View.GONE
        mBinding.ctrlImgBottom.visibility = View.GONE
        mBinding.ctrlImg.setImageResource(R.mipmap.icon_head01)

        // throttleFirst lets only the first click in each one-second window through, which stops a
        // double tap from skipping a version.
        mBinding.ctrlVersionLl.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // switch to the next DMX version and rebuild the parameter views
                mVerHint = dmxVer[(dmxVer.indexOf(mVerHint) + 1) % dmxVer.size]
                // Example: from V2.0 the index is 2, and (2 + 1) % 3 = 0 gives V2.2. An unknown
                // value has index -1, and (-1 + 1) % 3 = 0 also resets the label to V2.2.
                mBinding.ctrlVersion.text = mVerHint
                // Re-adds the same row instances, so values already entered in the rows survive a
                // version change.
                layoutParam()
            }, { })
        mBinding.ctrlRemote.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ShowPairDialogConsumer(mBinding.ctrlRemote, this), PrintErrorConsumer4)
        mBinding.ctrlMemoIv.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ShowDetailDialogConsumer(mBinding.ctrlMemoIv, this, mBinding), PrintErrorConsumer6)
        mBinding.ctrlModify.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ShowModifyPwdDialogConsumer(mBinding.ctrlModify, this), PrintErrorConsumer8)
        mBinding.ctrlReset.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ShowHintDialogConsumer(mBinding.ctrlReset, this), LogErrorConsumer)
        // Uses a shorter 100 ms throttle than the other buttons, so quick repeated toggles still
        // register.
        mBinding.ctrlSwitch.clicks().throttleFirst(100L, TimeUnit.MILLISECONDS)
            .subscribe({ mSwitchChecked = !mSwitchChecked }, { })

        // the same demos as the T1-1000MINI V2.x: starred palette and modes, ten custom groups,
        // the favourites
        mBinding.ctrlCanvas.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ checkIcon(1); open(PaletteVirtualActivity::class.java) }, { })
        // Each tab first lights its own icon and then starts its screen, so the highlight is still
        // set when the user comes back.
        mBinding.ctrlMode.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ checkIcon(2); open(ModeVirtualActivity::class.java) }, { })
        mBinding.ctrlCustom.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ checkIcon(3); open(CustomVirtualActivity::class.java) }, { })
        mBinding.ctrlCollect.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({ checkIcon(4); open(CollectVirtualActivity::class.java) }, { })
    }

    /**
     * Every tab target gets the same boolean extra "collect" set to true.
     */
    private fun open(screen: Class<*>) {
        startActivity(Intent(this, screen).putExtra("collect", true))
    }

    /**
     * Each row is inflated once with attachToRoot false and is reused across rebuilds of
     * ctrlParam.
     */
    private lateinit var mSpeedView: View
    private lateinit var mBrightView: View
    private lateinit var mTypeView: View
    private lateinit var mRgbwView: View
    private lateinit var mChipView: View
    private lateinit var mCodeView: View
    private lateinit var mWhiteGamma: View
    private lateinit var mCountView: View

    private fun inflateParam() {
        val flexSpeedV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_speed, mBinding.ctrlParam, false)
        // requireViewById throws if the id is missing from the inflated layout. The listener
        // mirrors the amount into the hint, so a value of 5 shows "L-5".
        ViewCompat.requireViewById<AmountView>(flexSpeedV, R.id.speed)
            .onNumberChangeListener {
                onChanged { number ->
                    val numText = number.toString()
                    ViewCompat.requireViewById<TextView>(flexSpeedV, R.id.speed_hint).text = "L-$numText"
                }
            }
        mSpeedView = flexSpeedV

        val brightV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_bright, mBinding.ctrlParam, false)
        ViewCompat.requireViewById<AmountView>(brightV, R.id.bright)
            .onNumberChangeListener {
                onChanged { number ->
                    val numText = number.toString()
                    // The brightness hint is shown as a percentage, so 80 shows "80%".
                    ViewCompat.requireViewById<TextView>(brightV, R.id.bright_hint).text = "$numText%"
                }
            }
        mBrightView = brightV

        val countV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_count, mBinding.ctrlParam, false)
        ViewCompat.requireViewById<AmountView>(countV, R.id.count)
            .onNumberChangeListener {
                onChanged { number ->
                    val numText = number.toString()
                    // The count hint shows the bare number, with no prefix or suffix.
                    ViewCompat.requireViewById<TextView>(countV, R.id.count_hint).text = numText
                }
            }
        mCountView = countV

        val typeV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_type, mBinding.ctrlParam, false)
        // The type row starts on the third entry (index 2) of optionType(), while the RGBW and
        // chip rows start on index 0.
        ViewCompat.requireViewById<TextView>(typeV, R.id.type_hint).text = optionType()[2].name
        typeV.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(TypeOptionDialogConsumer(typeV, this, typeV), TypeErrorConsumer)
        mTypeView = typeV

        val rgbwV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_rgbw, mBinding.ctrlParam, false)
        ViewCompat.requireViewById<TextView>(rgbwV, R.id.rgbw_hint).text = OPTION_RGBW[0].name
        rgbwV.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(RgbwOptionDialogConsumer(rgbwV, this, rgbwV), RgbwErrorConsumer)
        mRgbwView = rgbwV

        val chipV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_chip, mBinding.ctrlParam, false)
        ViewCompat.requireViewById<TextView>(chipV, R.id.chip_hint).text = OPTION_CHIP512[0].name
        chipV.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(ChipOptionDialogConsumer(chipV, this, chipV), ChipErrorConsumer)
        mChipView = chipV

        val codeV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_coding, mBinding.ctrlParam, false)
        // Unlike the other option rows, the coding row sets no hint text; its click only goes to
        // VersionNavigationConsumer.
        codeV.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(VersionNavigationConsumer(codeV, this), VersionErrorConsumer)
        mCodeView = codeV

        val whiteGammaV = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_white_gamma, mBinding.ctrlParam, false)
        // This row holds two settings with separate click targets, white and gamma, and each
        // starts on its first option.
        ViewCompat.requireViewById<TextView>(whiteGammaV, R.id.white_hint).text = optionWhite()[0].name
        ViewCompat.requireViewById<TextView>(whiteGammaV, R.id.gamma_hint).text = OPTION_GAMMA[0].name
        ViewCompat.requireViewById<View>(whiteGammaV, R.id.white).clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe(WhiteOptionDialogConsumer(whiteGammaV, this, whiteGammaV), WhiteErrorConsumer)
        ViewCompat.requireViewById<View>(whiteGammaV, R.id.gamma).clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // The gamma choice uses a list dialog built here from the OPTION_GAMMA names;
                // GammaHintUpdater receives the whole row view.
                showListDialog(items = OPTION_GAMMA.map { it.name }, listener = GammaHintUpdater(whiteGammaV))
            }, { })
        mWhiteGamma = whiteGammaV
    }

    fun layoutParam() {
        // An Android view can have only one parent, and addView throws if the child is still
        // attached. Clearing the container first is what makes re-adding the reused rows safe.
        mBinding.ctrlParam.removeAllViews()
        when (mVerHint) {
            // V2.2 and V2.1 show all eight rows. V2.0 shows the same rows without the white/gamma
            // row, and the count row comes last in both cases.
            dmxVer[0], dmxVer[1] -> {
                mBinding.ctrlParam.addView(mSpeedView)
                mBinding.ctrlParam.addView(mBrightView)
                mBinding.ctrlParam.addView(mTypeView)
                mBinding.ctrlParam.addView(mRgbwView)
                mBinding.ctrlParam.addView(mChipView)
                mBinding.ctrlParam.addView(mCodeView)
                mBinding.ctrlParam.addView(mWhiteGamma)
                mBinding.ctrlParam.addView(mCountView)
            }
            dmxVer[2] -> {
                mBinding.ctrlParam.addView(mSpeedView)
                mBinding.ctrlParam.addView(mBrightView)
                mBinding.ctrlParam.addView(mTypeView)
                mBinding.ctrlParam.addView(mRgbwView)
                mBinding.ctrlParam.addView(mChipView)
                mBinding.ctrlParam.addView(mCodeView)
                mBinding.ctrlParam.addView(mCountView)
            }
        }
    }

    /**
     * Resets all four tab icons to the 7f images on the f7Ova background, then switches the one
     * for mode 1 to 4 (canvas, mode, custom, collect) to the ff image on accentOva. Any other
     * value, such as 0, leaves all four dimmed.
     */
    fun checkIcon(mode: Int) {
        mBinding.ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_7f)
        mBinding.ctrlCanvasImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
        mBinding.ctrlModeImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
        mBinding.ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)
        mBinding.ctrlCollectImg.setImageResource(R.mipmap.icon_ctrl_collect_7f)
        mBinding.ctrlCollectImg.setBackgroundResource(ResConst.f7Ova)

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
                mBinding.ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_ff)
                mBinding.ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
            }
            4 -> {
                mBinding.ctrlCollectImg.setImageResource(R.mipmap.icon_ctrl_collect_ff)
                mBinding.ctrlCollectImg.setBackgroundResource(ResConst.accentOva)
            }
        }
    }

}
