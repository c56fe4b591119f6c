/*
 * An activity that mimics a lamp control screen and only changes its own on-screen state. It shows
 * the title passed in the intent, lets the user choose one of three Bluetooth version labels, and
 * builds a parameter panel for that version. initData inflates six parameter rows once, then
 * layoutParam attaches a subset of them to ctrlParam. Choosing a version in the dialog reruns
 * layoutParam. The navigation buttons highlight themselves through checkIcon and open other
 * activities, picking the Mini variants when the version is "<V2.0". The three mutable fields
 * below are shared between the click handlers.
 */
package com.evtenor.lamp_control.ui.virtual

import android.annotation.SuppressLint
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityControlVirtualBinding
import com.evtenor.lamp_control.other.onNumberChangeListener
import com.evtenor.lamp_control.view.AmountView
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n")
class ControlVirtualActivity :
    BaseVBActivity<ActivityControlVirtualBinding>(R.layout.activity_control_virtual) {

    /**
     * Read from the launching intent's "title" extra; initListener puts it into ctrlName as the
     * starting name.
     */
    private val mTitle by extraString("title")

    /**
     * 参数区域
     */
    private lateinit var mSpeedView: View//手持速度
    /**
     * Each row is inflated once and kept, so its AmountView value and hint text carry over when
     * layoutParam detaches and reattaches it after a version change.
     */
    private lateinit var mBrightView: View//手持亮度
    private lateinit var mRgbView: View//手持颜色
    private lateinit var mRateView: View//手持频率
    private lateinit var mCountView: View//画布数量
    private lateinit var mChipView: View//芯片速度

    /**
     * Only read back as the memo dialog's prefilled text; confirming the dialog overwrites it.
     */
    var mMemo = ""//灯管备注
    /**
     * Must match one of the miniVer strings exactly, because layoutParam's when and the "<V2.0"
     * checks in the navigation handlers compare whole strings.
     */
    var mVerHint = "V2.1"//蓝牙版本
    /**
     * One flag backs both switches and the remote button, so a click on any of them flips the same
     * value.
     */
    var mSwitchChecked = true

    /**
     * The order here is the dialog's list order; indexOf(mVerHint) gives the preselected row, e.g.
     * "V2.0" gives 1.
     */
    val miniVer = arrayOf(
        "V2.1",
        "V2.0",
        "<V2.0"
    )

    /**
     * inflateParam must run before layoutParam, which adds the lateinit row views; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    override fun initData() {
        setToolbarVisibility(false)

        inflateParam()

        layoutParam()
    }

    /**
     * Sets the starting header state, then wires every click. throttleFirst passes the first click
     * and drops the rest inside the window (1000 ms for most buttons, 100 ms for the switches).
     * Each empty error consumer discards stream errors.
     */
    override fun initListener() {
        mBinding.apply {
            //初始化名称位置图片
            ctrlName.text = mTitle
            // Starts as "V2.1", the default value of mVerHint.
            ctrlVersion.text = mVerHint

            ctrlImgTop.visibility = View.GONE
            ctrlImgBottom.visibility = View.GONE
            ctrlImg.setImageResource(R.mipmap.icon_head03)
            ctrlSwitch.isSelected = mSwitchChecked
            ctrlSwitch2.isSelected = mSwitchChecked

            //蓝牙版本
            ctrlVersionLl.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // On confirm, the chosen label is stored, shown and used to rebuild the panel;
                    // for example, picking "<V2.0" removes the count and chip rows and swaps which
                    // switch row is visible.
                    singleChooseDialog(
                        "蓝牙版本",
                        miniVer.toList(),
                        miniVer.indexOf(mVerHint),
                        R.string.confirm,
                        R.string.cancel,
                        isModal = false
                    ) { _, ver ->
                        mVerHint = ver
                        ctrlVersion.text = ver
                        layoutParam()
                    }
                }, { })
            //多功能遥控器
            ctrlRemote.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Only the shared flag changes here; no switch's selected state is repainted.
                    mSwitchChecked = !mSwitchChecked
                }, { })
            //灯管备注
            ctrlMemoIv.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Prefilled with the current memo; the lambda runs only with the confirmed
                    // text.
                    inputDialog("灯管备注", mMemo, R.string.confirm, R.string.cancel) {
                        mMemo = it
                    }
                }, { })
            //手持修改
            ctrlModify.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Prefilled from the label's current text rather than mTitle, so a rename made
                    // earlier on this screen becomes the next default.
                    inputDialog("名称", ctrlName.text.toString(), R.string.confirm, R.string.cancel) {
                        ctrlName.text = it
                    }
                }, { })
            //帮助
            ctrlReset.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Back and a tap outside the dialog both dismiss it.
                    loadDialog(
                        cancelable = true,
                        canceledOnTouchOutside = true
                    ) {
                        iconDrawable = R.mipmap.icon_help
                        title = R.string.help
                        tip = R.string.help_msg6
                    }
                }, { })
            //参数修改
            ctrlSwitch.clicks()
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Flips the shared flag and repaints only this switch.
                    mSwitchChecked = !mSwitchChecked
                    ctrlSwitch.isSelected = mSwitchChecked
                }, { })
            //参数修改
            ctrlSwitch2.clicks()
                .throttleFirst(100, TimeUnit.MILLISECONDS)
                .subscribe({
                    mSwitchChecked = !mSwitchChecked
                    ctrlSwitch2.isSelected = mSwitchChecked
                }, { })
            //绘制画布
            ctrlCanvas.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The highlight is set before the new activity starts. "collect" is true for
                    // "V2.1" and "V2.0" and false only for "<V2.0".
                    checkIcon(1)
                    // the palette of V2.x keeps favourite colours
                    startActivity(Intent(this@ControlVirtualActivity, PaletteVirtualActivity::class.java)
                        .putExtra("collect", mVerHint != "<V2.0"))
                }, { })
            //灯管模式
            ctrlMode.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    checkIcon(2)
                    // "<V2.0" opens the Mini mode screen with type 0; both V2.x labels open the
                    // full screen with no extra.
                    startActivity(
                        if (mVerHint == "<V2.0") Intent(this@ControlVirtualActivity, ModeVirtualMiniActivity::class.java).putExtra("type", 0)
                        else Intent(this@ControlVirtualActivity, ModeVirtualActivity::class.java)
                    )
                }, { })
            //自定义
            ctrlCustom.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    checkIcon(3)
                    // Same version split as the mode button: "<V2.0" selects the Mini custom
                    // screen.
                    startActivity(Intent(this@ControlVirtualActivity,
                        if (mVerHint == "<V2.0") CustomVirtualMiniActivity::class.java else CustomVirtualActivity::class.java))
                }, { })
            //获取收藏
            ctrlCollect.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Opens the collect screen without passing any extra.
                    checkIcon(4)
                    startActivity(Intent(this@ControlVirtualActivity, CollectVirtualActivity::class.java))
                }, { })
        }
    }

    /**
     * Rows are inflated with ctrlParam as parent but attachToRoot false. They get that parent's
     * layout params, yet layoutParam stays in charge of adding and removing them. Each listener
     * writes only to the hint TextView inside its own row.
     */
    private fun inflateParam() {
        //手持速度
        mSpeedView = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_speed, mBinding.ctrlParam, false).apply {
                // Each new AmountView value is written as "L-" plus the number, e.g. 3 shows
                // "L-3".
                ViewCompat.requireViewById<AmountView>(this, R.id.speed).onNumberChangeListener {
                    onChanged { num ->
                        ViewCompat.requireViewById<TextView>(this@apply, R.id.speed_hint).text =
                            "L-$num"
                    }
                }
            }

        //手持亮度
        mBrightView = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_bright, mBinding.ctrlParam, false).apply {
                // The value is shown as a percentage, e.g. 50 shows "50%".
                ViewCompat.requireViewById<AmountView>(this, R.id.bright).onNumberChangeListener {
                    onChanged { num ->
                        ViewCompat.requireViewById<TextView>(this@apply, R.id.bright_hint).text =
                            "$num%"
                    }
                }
            }

        //手持颜色
        mRgbView = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_rgb, mBinding.ctrlParam, false).apply {
                // Starts on the first option's name. The dialog below always preselects index 0,
                // whatever was picked before.
                ViewCompat.requireViewById<TextView>(this, R.id.rgb_hint).text = OPTION_RGB[0].name

                // The whole inflated row is the click target, not just its hint.
                clicks()
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        // Options are passed as name strings, so the callback gets the chosen name
                        // directly.
                        singleChooseDialog(
                            "手持颜色",
                            OPTION_RGB.map { option -> option.name },
                            0,
                            R.string.confirm,
                            R.string.cancel,
                            isModal = false
                        ) { _, hint ->
                            ViewCompat.requireViewById<TextView>(this, R.id.rgb_hint).text = hint
                        }
                    }, { })
            }

        //手持频率
        mRateView =
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_rate, mBinding.ctrlParam, false)
                .apply {
                    // Starts on the first rate option's name.
                    ViewCompat.requireViewById<TextView>(this, R.id.rate_hint).text =
                        OPTION_RATE[0].name

                    clicks()
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .subscribe({
                            // Options are passed as objects here, so the callback gets the item
                            // and shows its name.
                            singleChooseDialog(
                                "电池频率",
                                OPTION_RATE,
                                0,
                                R.string.confirm,
                                R.string.cancel,
                                isModal = false
                            ) { _, item ->
                                ViewCompat.requireViewById<TextView>(this, R.id.rate_hint).text =
                                    item.name
                            }
                        }, { })
                }

        //画布数量
        mCountView =
            LayoutInflater.from(this).inflate(R.layout.flex_virtual_count, mBinding.ctrlParam, false)
                .apply {
                    // The count hint shows the bare number.
                    ViewCompat.requireViewById<AmountView>(this, R.id.count).onNumberChangeListener {
                        onChanged { num ->
                            ViewCompat.requireViewById<TextView>(this@apply, R.id.count_hint).text =
                                "$num"
                        }
                    }
                }

        //芯片速度
        mChipView = LayoutInflater.from(this)
            .inflate(R.layout.flex_virtual_chip, mBinding.ctrlParam, false).apply {
                // The chip row shows the option's title field rather than a name.
                ViewCompat.requireViewById<TextView>(this, R.id.chip_hint).text =
                    OPTION_CHIP_V2[0].title

                // Same dialog pattern as the rate row: index 0 is preselected, and the confirmed
                // item's title is shown.
                clicks()
                    .throttleFirst(1000, TimeUnit.MILLISECONDS)
                    .subscribe({
                        singleChooseDialog(
                            "画布芯片速度",
                            OPTION_CHIP_V2,
                            0,
                            R.string.confirm,
                            R.string.cancel,
                            isModal = false
                        ) { _, item ->
                            ViewCompat.requireViewById<TextView>(this, R.id.chip_hint).text =
                                item.title
                        }
                    }, { })
            }
    }

    /**
     * A view can have only one parent, so every row is detached before the chosen set is added
     * again; adding a row that is still attached throws IllegalStateException.
     */
    fun layoutParam() {
        mBinding.apply {
            ctrlParam.removeAllViews()
            // Any value outside the three labels leaves the panel empty and the switch and collect
            // rows as they were.
            when (mVerHint) {
                "V2.1", "V2.0" -> {
                    //手持速度
                    ctrlParam.addView(mSpeedView)
                    //手持亮度
                    ctrlParam.addView(mBrightView)
                    //手持颜色
                    ctrlParam.addView(mRgbView)
                    //手持频率
                    ctrlParam.addView(mRateView)

                    //画布数量
                    ctrlParam.addView(mCountView)
                    //芯片速度
                    ctrlParam.addView(mChipView)

                    // V2.x shows the first switch row and the collect row and hides the second
                    // switch row.
                    ctrlSwitchLl.isVisible = true
                    ctrlSwitch2Ll.isVisible = false
                    ctrlCollectLl.isVisible = true
                }
                "<V2.0" -> {
                    //手持速度
                    ctrlParam.addView(mSpeedView)
                    //手持亮度
                    ctrlParam.addView(mBrightView)
                    //手持颜色
                    ctrlParam.addView(mRgbView)
                    //手持频率
                    ctrlParam.addView(mRateView)

                    // "<V2.0" reverses the visibility of the two switch rows and hides the collect
                    // row.
                    ctrlSwitchLl.isVisible = false
                    ctrlSwitch2Ll.isVisible = true
                    ctrlCollectLl.isVisible = false

                    // Each time "<V2.0" is chosen, the color and rate hints return to their first
                    // options. The V2.x branch keeps whatever was picked before.
                    ViewCompat.requireViewById<TextView>(mRgbView, R.id.rgb_hint).text =
                        OPTION_RGB[0].name

                    ViewCompat.requireViewById<TextView>(mRateView, R.id.rate_hint).text =
                        OPTION_RATE[0].name
                }
            }
        }
    }

    /**
     * Dims all four navigation icons and backgrounds, then lights the one chosen by mode: 1
     * canvas, 2 mode, 3 custom, 4 collect. Any other value leaves all four dimmed.
     */
    private fun checkIcon(mode: Int) {
        mBinding.apply {
            ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_7f)
            ctrlCanvasImg.setBackgroundResource(ResConst.f7Ova)

            ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_7f)
            ctrlModeImg.setBackgroundResource(ResConst.f7Ova)

            ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_7f)
            ctrlCustomImg.setBackgroundResource(ResConst.f7Ova)

            ctrlCollectImg.setImageResource(R.mipmap.icon_ctrl_collect_7f)
            ctrlCollectImg.setBackgroundResource(ResConst.f7Ova)


            // Runs after the reset, so exactly one icon shows the highlight for modes 1 to 4.
            when (mode) {
                1 -> {
                    ctrlCanvasImg.setImageResource(R.mipmap.icon_ctrl_canvas_ff)
                    ctrlCanvasImg.setBackgroundResource(ResConst.accentOva)
                }
                2 -> {
                    ctrlModeImg.setImageResource(R.mipmap.icon_ctrl_mode_ff)
                    ctrlModeImg.setBackgroundResource(ResConst.accentOva)
                }
                3 -> {
                    ctrlCustomImg.setImageResource(R.mipmap.icon_ctrl_custom_ff)
                    ctrlCustomImg.setBackgroundResource(ResConst.accentOva)
                }
                4 -> {
                    ctrlCollectImg.setImageResource(R.mipmap.icon_ctrl_collect_ff)
                    ctrlCollectImg.setBackgroundResource(ResConst.accentOva)
                }
            }
        }
    }
}
