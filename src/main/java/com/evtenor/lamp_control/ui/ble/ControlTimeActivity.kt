/*
 * An activity whose creation only forwards saved state to its superclass and shows its timer
 * layout, with no other behavior.
 */
package com.evtenor.lamp_control.ui.ble

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evtenor.lamp_control.R

/**
 * 定时模式控制
 */
class ControlTimeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Calling the superclass first, as Android requires, lets setContentView work on an
        // initialized activity.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control_time)
    }
}
