package com.evtenor.lamp_control.ui.ble.q1

/**
 * 新增自定义模式: Q1 的自定义模式界面 (extra "adress")
 */
typealias ControlAddActivity = CustomQ1Activity
