/*
 * Opens PaletteActivity for the current address. It passes the red, green and blue values from the
 * lamp's last config, or 0 for each when no config has arrived yet.
 */
package com.evtenor.lamp_control.ui.ble.s2000

import android.content.Intent
import android.view.View
import io.reactivex.rxjava3.functions.Consumer

/**
 * 画布: opens the static colour of the lamps, starting from the colour the lamp reported.
 */
internal class CanvasClick(
    private val view: View,
    private val activity: TableActivity,
) : Consumer<Unit> {

    override fun accept(t: Unit) {
        val config = activity.mConfig
        activity.startActivity(
            Intent(activity, PaletteActivity::class.java).putExtra("adress", activity.mAdress)
                .putExtra("red", config?.colorR ?: 0).putExtra("green", config?.colorG ?: 0).putExtra("blue", config?.colorB ?: 0)
        )
    }
}
