package com.evtenor.lamp_control.ui.product

import com.evtenor.lamp_control.databinding.FragmentProductBinding
import com.zenmevel.common_ui.bindingview.BaseVBFragment
import com.zenmevel.ledeffects.EffectMultiple

// 产品页
class ProductFragment : BaseVBFragment<FragmentProductBinding>() {
    // 当前播放的效果, 由 updateEffectLoop / syncEffectColors / stopAndClearEffect 驱动
    var mEffect: EffectMultiple? = null

    override fun initData() {}
}
