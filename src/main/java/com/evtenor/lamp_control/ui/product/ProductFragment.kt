/*
 * Drives a 16 × 16 effect preview with three buttons: play, sync and stop. mEffect is created on
 * the first play and reused afterwards. mEffectJob holds the running update loop, and both play
 * and stop cancel it before anything else. All work is launched in viewLifecycleOwner's scope, so
 * it is cancelled when the view is destroyed.
 */
package com.evtenor.lamp_control.ui.product

import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.databinding.FragmentProductBinding
import com.zenmevel.common_ui.bindingview.BaseVBFragment
import com.zenmevel.ledeffects.EffectMultiple
import com.zenmevel.ledeffects.model.EffectType
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// 产品页
class ProductFragment : BaseVBFragment<FragmentProductBinding>() {
    // 当前播放的效果, 由 updateEffectLoop / syncEffectColors / stopAndClearEffect 驱动
    var mEffect: EffectMultiple? = null
    private var mEffectJob: Job? = null

    override fun initData() {
        // Without a binding, no button is wired and the preview is left at its default size.
        val binding = mBinding ?: return
        binding.effect.updateSize(SIZE, SIZE)
        // 播放：效果列表的第一个效果，约 60 帧每秒刷新到预览
        binding.btn1.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            mEffectJob?.cancel()
            // Only the first play creates the effect, from EffectType.getType(0); later plays
            // restart the loop on the same effect.
            val effect = mEffect ?: EffectMultiple(SIZE, SIZE).apply {
                setCurrentPointer(createSingle(EffectType.getType(0)))
            }
            mEffect = effect
            mEffectJob = viewLifecycleOwner.lifecycleScope.launch { updateEffectLoop(effect) }
        }, { it.printStackTrace() })
        // 同步：把效果当前的颜色画到预览
        binding.btn2.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // Sync does nothing before the first play, because mEffect is still null.
            if (mEffect != null) viewLifecycleOwner.lifecycleScope.launch { syncEffectColors(binding) }
        }, { it.printStackTrace() })
        // 停止：结束刷新并清空预览
        binding.btn3.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // Stop cancels the loop first, so it cannot draw again after the clear.
            mEffectJob?.cancel()
            viewLifecycleOwner.lifecycleScope.launch { stopAndClearEffect(binding) }
        }, { it.printStackTrace() })
    }

    private companion object {
        const val SIZE = 16
    }
}
