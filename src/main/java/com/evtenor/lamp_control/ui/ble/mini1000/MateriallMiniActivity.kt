/*
 * Shows the customMini() effects as a numbered list. When one is tapped, it opens
 * CustomMiniActivity with that effect's index and then closes itself, so going back does not
 * return to this list.
 */
package com.evtenor.lamp_control.ui.ble.mini1000

import android.content.Intent
import androidx.core.view.isGone
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.customMini
import com.evtenor.lamp_control.databinding.ActivityModeBinding
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.slimadapter.SlimAdapter

/**
 * 自定义效果的素材：列出 customMini() 的效果，选中一种后回到自定义页面，由它写入该效果（0x02 0x04 i）。
 * Extra "adress": the comma-separated addresses, passed on as they came.
 */
class MateriallMiniActivity : BaseVBActivity<ActivityModeBinding>(R.layout.activity_mode) {

    /**
     * Read from the launching intent and passed on unchanged in every tap.
     */
    private val mAdress: String by extraString("adress")

    override fun initData() {
        initTitle(getString(R.string.custom_mode))
        // The shared mode layout is reused, so its tab, radio group and bottom bar are hidden.
        mBinding.modeTab.isGone = true
        mBinding.modeRadio.isGone = true
        mBinding.modeBottom.isGone = true
        mBinding.recycleList.loadLinear()
        SlimAdapter.creator()
            .register<String>(R.layout.item_mode_list) { injector, name, index ->
                injector.text(R.id.mode_name, "${index + 1}、$name")
                injector.clicked {
                    startActivity(
                        Intent(this@MateriallMiniActivity, CustomMiniActivity::class.java)
                            .putExtra("adress", mAdress)
                            .putExtra("custom", index)
                    )
                    finish()
                }
            }
            .attachTo(mBinding.recycleList)
            .setDataList(customMini())
    }
}
