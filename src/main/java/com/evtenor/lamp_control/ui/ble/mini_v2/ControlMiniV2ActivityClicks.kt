/*
 * Builds the RxJava Consumers that the control screen subscribes to its buttons' click streams,
 * each paired with a factory that returns an error consumer. Dialog buttons (memo, password,
 * reset, RGB order, rate, chip) show a dialog prefilled from the activity's current mMemo,
 * mPassword or mConfig and pass the result to a handler object bound to the activity. The four
 * play tiles call open, which copies the last parsed mConfig into the new screen's extras.
 */
package com.evtenor.lamp_control.ui.ble.mini_v2

import android.content.Intent
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.OPTION_CHIP_V2
import com.evtenor.lamp_control.constants.OPTION_RATE
import com.evtenor.lamp_control.constants.OPTION_RGB
import com.evtenor.lamp_control.databinding.ActivityControlMiniV2Binding
import com.evtenor.lamp_control.dialog.showDetailDialog
import com.evtenor.lamp_control.other.showModifyPwdDialog
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.utils.showListDialog
import io.reactivex.rxjava3.functions.Consumer

/**
 * 控制页面各按钮的点击处理：对话框的结果交给页面的写入方法，功能按钮打开各自的页面。
 */
internal fun remoteClick(view: View, activity: ControlMiniV2Activity): Consumer<Unit> =
    ControlMiniV2ActivityPairDialogClickConsumer(view, activity)

/**
 * Returns a shared error consumer object rather than building a new one on each call.
 */
internal fun remoteClickError(): Consumer<Throwable> = ControlMiniV2ActivityPairErrorConsumer

internal fun memoClick(view: View, activity: ControlMiniV2Activity, binding: ActivityControlMiniV2Binding) =
    Consumer<Unit> {
        // The dialog is prefilled with the activity's current memo, and confirming hands the input
        // to a handler given both the activity and the binding.
        activity.showDetailDialog(
            activity.mMemo,
            activity.getString(R.string.ctrl_memo_hint),
            activity.getString(R.string.ctrl_memo_title),
            onSure = ControlMiniV2ActivityMemoInputHandler(activity, binding)
        )
    }

internal fun memoClickError(): Consumer<Throwable> = ErrorLogger2

internal fun modifyClick(view: View, activity: ControlMiniV2Activity) = Consumer<Unit> {
    // The dialog starts from the current password, and confirming passes the result to a handler
    // bound to the activity.
    activity.showModifyPwdDialog(activity.mPassword, onSure = ControlMiniV2ActivityPasswordFunctionRef(activity))
}

internal fun modifyClickError(): Consumer<Throwable> = ErrorLogger4

internal fun resetClick(view: View, activity: ControlMiniV2Activity) = Consumer<Unit> {
    // The reset action is bound to onSure, so nothing happens unless the user confirms the hint.
    activity.showHintDialog(
        hint = activity.getString(R.string.ctrl_reset_hint),
        onSure = ControlMiniV2ActivityResetFunctionRef(activity)
    )
}

internal fun resetClickError(): Consumer<Throwable> = ErrorLogger6

/**
 * The power switch shows no dialog. The click goes straight to WritePowerClick.
 */
internal fun switchClick(view: View, activity: ControlMiniV2Activity): Consumer<Unit> = WritePowerClick(view, activity)

internal fun switchClickError(): Consumer<Throwable> = ErrorLogger8

/**
 * The four play modes open their screens with the addresses and what the 0x23 reply said.
 */
private fun ControlMiniV2Activity.open(screen: Class<*>) = startActivity(
    Intent(this, screen)
        .putExtra("adress", mAdress)
        .putExtra("mode", mConfig?.mode ?: -1)
        .putExtra("play", mConfig?.playMode ?: 1)
        .putExtra("current", mConfig?.current ?: -1)
        .putExtra("red", mConfig?.colorR ?: 0)
        .putExtra("green", mConfig?.colorG ?: 0)
        .putExtra("blue", mConfig?.colorB ?: 0)
)

/**
 * All four tiles send the same extras. With a null mConfig those are mode -1, play 1, current -1
 * and RGB 0, 0, 0.
 */
internal fun canvasClick(view: View, activity: ControlMiniV2Activity) =
    Consumer<Unit> { activity.open(PaletteMiniV2Activity::class.java) }

internal fun canvasClickError(): Consumer<Throwable> = ErrorConsumer2

internal fun modeClick(view: View, activity: ControlMiniV2Activity) =
    Consumer<Unit> { activity.open(ModeMiniV2Activity::class.java) }

internal fun modeClickError(): Consumer<Throwable> = ErrorConsumer4

internal fun customClick(view: View, activity: ControlMiniV2Activity) =
    Consumer<Unit> { activity.open(CustomMiniV2Activity::class.java) }

internal fun customClickError(): Consumer<Throwable> = ErrorConsumer10

internal fun collectClick(view: View, activity: ControlMiniV2Activity) =
    Consumer<Unit> { activity.open(CollectMiniV2Activity::class.java) }

internal fun collectClickError(): Consumer<Throwable> = ErrorLogger20

internal fun rgbClick(view: View, activity: ControlMiniV2Activity) = Consumer<Unit> {
    // mConfig.rgbIndex is used directly as the list position, with 0 when there is no config.
    activity.showListDialog(
        index = activity.mConfig?.rgbIndex ?: 0,
        items = OPTION_RGB.map { it.name },
        listener = ControlMiniV2ActivityRgbSelectHandler(activity)
    )
}

internal fun rgbClickError(): Consumer<Throwable> = ErrorLogger22

internal fun rateClick(view: View, activity: ControlMiniV2Activity) = Consumer<Unit> {
    // Like the RGB dialog, rateIndex is the list position, with 0 when there is no config.
    activity.showListDialog(
        index = activity.mConfig?.rateIndex ?: 0,
        items = OPTION_RATE.map { it.name },
        listener = ControlMiniV2ActivityRateSelectHandler(activity)
    )
}

internal fun rateClickError(): Consumer<Throwable> = ErrorLogger24

internal fun chipClick(view: View, activity: ControlMiniV2Activity) = Consumer<Unit> {
    // chipIndex holds an option value, not a position, so the position is found by matching its
    // text. If mConfig is null, the text is "null", nothing matches and the index is -1. The same
    // happens for any value that no option has.
    activity.showListDialog(
        index = OPTION_CHIP_V2.indexOfFirst { it.value == activity.mConfig?.chipIndex.toString() },
        items = OPTION_CHIP_V2.map { it.title },
        listener = ControlMiniV2ActivityChipSelectHandler(activity)
    )
}

/**
 * Shares the ErrorLogger2 instance with the memo button.
 */
internal fun chipClickError(): Consumer<Throwable> = ErrorLogger2
