/*
 * An activity that, when created, only passes saved state to its superclass and shows its layout,
 * with no other behavior of its own.
 */
package com.evtenor.lamp_control.ui.ble

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.evtenor.lamp_control.R

/**
 * 节奏节拍模式
 */
class ControlRhythmActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires super.onCreate to run first, so the layout is set on an initialized
        // activity.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_control_rhythm)
    }
}
