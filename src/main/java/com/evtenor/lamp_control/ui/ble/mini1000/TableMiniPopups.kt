/*
 * Builds the dialogs that TableMiniActivity opens. TableMiniPopup lays a title and then rows,
 * inputs or buttons into a vertical white panel inside a ScrollView, and subclasses add their
 * content in init. The optional builder calls must come before the dialog is first shown, because
 * onCreate reads the stored place and align, and onStart reads the enter side. Row taps either
 * write a setting through the activity or open another activity with address and mode extras.
 * Setting writes first record the picked index in a transit field, which the reply collector
 * commits on success.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.constants.REF_COLOR
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.other.createFrame
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zenmevel.objectbox.model.DeviceMemo
import com.zenmevel.objectbox.modelext.DeviceMemoExt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Where a full-screen popup puts its panel. */
enum class Place(val gravity: Int) { LEFT_BOTTOM(Gravity.START or Gravity.BOTTOM) }

/** How the panel's rows line up. */
enum class Align(val gravity: Int) { CENTER_VERTICAL(Gravity.CENTER_VERTICAL) }

/** The side a popup slides in from, in panel widths. */
enum class AnimateEnter(val fromX: Float) { RIGHT(1f) }

/** The side a popup slides out to, in panel widths. */
enum class AnimateExit(val toX: Float) { LEFT(-1f) }

/**
 * TableMiniActivity 的弹窗：一块白色面板，默认居中；placeFullScreen 让它铺满屏幕并停在给定位置，
 * animateEnter / animateExit 让它滑入、滑出。
 */
open class TableMiniPopup(protected val activity: TableMiniActivity, title: String) : Dialog(activity) {
    /**
     * All four are null by default, which keeps a plain centred dialog with no slide.
     */
    private var place: Place? = null
    private var align: Align? = null
    private var enter: AnimateEnter? = null
    private var exit: AnimateExit? = null
    /**
     * The panel is built when the base class is constructed, before subclass init blocks run, so
     * they can add rows before onCreate wraps the panel in a ScrollView.
     */
    protected val panel = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
        // Padding values here are raw pixels, not dp.
        setPadding(32, 24, 32, 24)
        addView(TextView(activity).apply {
            id = R.id.dialog_title
            text = title
            textSize = 17f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(0, 0, 0, 16)
        })
    }

    /**
     * Returns the popup so the setters can be chained before show().
     */
    fun placeFullScreen(place: Place, align: Align) = apply {
        this.place = place
        this.align = align
    }

    fun animateEnter(side: AnimateEnter) = apply { enter = side }

    fun animateExit(side: AnimateExit) = apply { exit = side }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ScrollView(context).apply { addView(panel) })
        place?.let {
            // Only a placed popup fills the window. Its panel is stretched to the screen height so
            // that the align gravity has room to act.
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            window?.setGravity(it.gravity)
            panel.gravity = align?.gravity ?: Gravity.NO_GRAVITY
            panel.minimumHeight = activity.resources.displayMetrics.heightPixels
        }
    }

    override fun onStart() {
        super.onStart()
        enter?.let { side ->
            panel.post {
                panel.translationX = side.fromX * panel.width
                panel.animate().translationX(0f).setDuration(300L).start()
            }
        }
    }

    override fun dismiss() {
        // Without an exit side the popup closes at once. With one, exit is cleared first, so a
        // second dismiss during the slide closes immediately instead of starting another
        // animation.
        val side = exit ?: return super.dismiss()
        exit = null
        // The real dismiss runs in the end action, once the panel is off screen; for example, LEFT
        // on a 600 px panel ends at -600.
        panel.animate().translationX(side.toX * panel.width).setDuration(300L).withEndAction { super.dismiss() }.start()
    }

    /** A row of text the user can tap; the picked one is drawn in the accent colour. */
    protected fun row(text: String, picked: Boolean, onTap: () -> Unit) = panel.addView(TextView(context).apply {
        this.text = text
        textSize = 15f
        setPadding(0, 20, 0, 20)
        setTextColor(if (picked) ResConst.accent else Color.BLACK)
        if (picked) setTypeface(typeface, Typeface.BOLD)
        // Every row closes the popup after running its action.
        setOnClickListener {
            onTap()
            dismiss()
        }
    })

    /** An OK and a cancel button under the panel's rows. */
    protected fun buttons(onSure: () -> Unit) = panel.addView(LinearLayout(context).apply {
        gravity = Gravity.END
        addView(Button(context).apply {
            id = R.id.dialog_cancel
            setText(android.R.string.cancel)
            setOnClickListener { dismiss() }
        })
        addView(Button(context).apply {
            id = R.id.dialog_sure
            setText(android.R.string.ok)
            // OK does not close the popup by itself; each onSure decides, so invalid input can
            // keep the popup open.
            setOnClickListener { onSure() }
        })
    })

    /**
     * The field is added after whatever was built before it, so the order of calls sets the
     * layout.
     */
    protected fun input(value: String, type: Int) = EditText(context).apply {
        id = R.id.dialog_input
        inputType = type
        setText(value)
        panel.addView(this)
    }
}

/** 备注：只存在本机，按设备地址保存，首页列表随之刷新。 */
class MemoPopup(activity: TableMiniActivity, private val password: String, memo: String) :
    TableMiniPopup(activity, activity.getString(R.string.ctrl_memo_title)) {
    /**
     * Set by the caller after construction and read only when OK is tapped.
     */
    var deviceId = ""

    init {
        val input = input(memo, InputType.TYPE_CLASS_TEXT)
        input.hint = activity.getString(R.string.ctrl_memo_hint)
        buttons {
            val text = input.text.toString()
            activity.mMemo = text
            // An empty memo shows the home_nomemo text instead of a blank label.
            activity.mBinding.ctrlMemo.text = text.ifEmpty { activity.getString(R.string.home_nomemo) }
            // An existing record only has its memo replaced, while a new record also stores the
            // password passed to this popup.
            DeviceMemoExt.insert(
                DeviceMemoExt.queryById(deviceId)?.apply { inputMemo = text }
                    ?: DeviceMemo(deviceId = deviceId, inputPwd = password, inputMemo = text)
            )
            // Posts to the "near_refresh" channel so that listeners there can reload.
            LiveEventBus.get<String>("near_refresh").post("refresh")
            dismiss()
        }
    }
}

/** 修改密码：六位数字写给设备（0x22），回复成功后保存。 */
class ModifyPopup(activity: TableMiniActivity) : TableMiniPopup(activity, activity.getString(R.string.ctrl_modify_title)) {
    private val input = input("", InputType.TYPE_CLASS_NUMBER).apply { hint = activity.getString(R.string.ctrl_modify_new) }
    /**
     * Setting this also puts the value into the input field, which lets the caller prefill it.
     */
    var mPassword = ""
        set(value) {
            field = value
            input.setText(value)
        }

    init {
        buttons {
            val pwd = input.text.toString()
            // Only the length is checked; for example, "12345" shows ctrl_modify_six and leaves
            // the popup open.
            if (pwd.length != 6) activity.showToast(R.string.ctrl_modify_six)
            else {
                activity.modifyPassword(pwd)
                dismiss()
            }
        }
    }
}

/** 画布：静态颜色，选中的颜色写给每个设备（0x02 0x03 R G B），间隔 200 ms。 */
class CanvasPopup(activity: TableMiniActivity, color: Int) : TableMiniPopup(activity, activity.getString(R.string.mode_static)) {
    init {
        REF_COLOR.forEach { data ->
            row(data.hex, data.color == color) {
                // Runs in the activity's lifecycle scope, so the loop is cancelled if the activity
                // is destroyed.
                activity.lifecycleScope.launch {
                    activity.showLoading(R.string.ble_write_start)
                    activity.mAdressList.forEach {
                        activity.getViewModel().writeData(
                            it, it.tag,
                            createFrame(0x02, listOf(0x03, data.red, data.green, data.blue).map(Int::toByte))
                        )
                        // Writes are spaced 200 ms apart, so ten devices take about two seconds
                        // before the read.
                        delay(200)
                    }
                    // The parameters are read once, after the last device has been written.
                    activity.readParam()
                }
            }
        }
    }
}

/** 模式：全部、多个、单个，打开模式页面。 */
class ModePopup(activity: TableMiniActivity, index: Int) : TableMiniPopup(activity, activity.getString(R.string.mode_title)) {
    init {
        // The row position is sent as the "mode" extra: 0 for all, 1 for multiple, 2 for single.
        listOf(R.string.mode_all, R.string.mode_multiple, R.string.mode_single).forEachIndexed { i, name ->
            row(activity.getString(name), i == index) {
                activity.startActivity(
                    Intent(activity, ModeMiniActivity::class.java)
                        .putExtra("adress", activity.mAdress)
                        .putExtra("mode", i)
                        .putExtra("version", activity.mVersion)
                )
            }
        }
    }
}

/** 自定义：选一种效果，打开自定义页面。 */
class CustomPopup(activity: TableMiniActivity, index: Int) : TableMiniPopup(activity, activity.getString(R.string.custom_title)) {
    init {
        customMini().forEachIndexed { i, name ->
            row(name, i == index) {
                // When there is no config, mode 0 is sent.
                activity.startActivity(
                    Intent(activity, CustomMiniActivity::class.java)
                        .putExtra("adress", activity.mAdress)
                        .putExtra("mode", activity.mConfig?.playMode ?: 0)
                        .putExtra("custom", i)
                )
            }
        }
    }
}

/** RGB 顺序：选中项写给设备（0x26），回复成功后记下。 */
class RgbPopup(activity: TableMiniActivity, index: Int) : TableMiniPopup(activity, activity.getString(R.string.mini_rgb)) {
    init {
        OPTION_RGB.forEachIndexed { i, bean ->
            row(bean.name, i == index) {
                // The index is only stored here; the reply collector commits it to the config when
                // the write succeeds.
                activity.rgbTransitIndex = i
                activity.writeRGB(bean.value)
            }
        }
    }
}

/** 刷新率：选中项写给设备（0x01），回复成功后记下。 */
class RatePopup(activity: TableMiniActivity, index: Int) : TableMiniPopup(activity, activity.getString(R.string.mini_rate)) {
    init {
        OPTION_RATE.forEachIndexed { i, bean ->
            row(bean.name, i == index) {
                // As with RGB, the rate index is committed only by a successful reply.
                activity.rateTransitIndex = i
                activity.writeRate(bean.value)
            }
        }
    }
}
