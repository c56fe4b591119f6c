/*
 * Reads the effect's RGB colors on the caller's coroutine context, then switches to the main
 * thread to push them to the view.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.databinding.ActivityEffectW2Binding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 读取当前 effect 的颜色，并切到主线程推送到 effectView。
 */
internal class EffectColorSync(
    private val activity: EffectVirtualW2Activity,
    private val binding: ActivityEffectW2Binding
) {
    suspend fun run() {
        // The non-null assertion throws if mEffect is null, so run needs an existing effect.
        val rgbs = activity.mEffect!!.getRGB()
        withContext(Dispatchers.Main) {
            EffectColorUpdate(binding, rgbs).update()
        }
    }
}
