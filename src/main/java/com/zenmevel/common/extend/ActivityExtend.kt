/*
 * Extensions for ComponentActivity: one opens another screen and returns its result through the
 * activity-result API, and the other takes over the back action.
 */
@file:JvmName("ActivityExtend")

package com.zenmevel.common.extend

import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

/**
 * 注册页面跳转的返回回调, 需在页面启动前注册
 */
fun ComponentActivity.requestForResult(callback: (ActivityResult) -> Unit): ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { callback(it) }

/**
 * 拦截返回键, 返回时执行block
 */
fun ComponentActivity.handleBackPressed(block: () -> Unit) {
    // The callback is bound to this activity's lifecycle and is enabled from the start. It
    // replaces the default back action, so block must close the page itself if that is wanted.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            block()
        }
    })
}
