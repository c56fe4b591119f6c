/*
 * Hosts a device's scene and program pages in a tabbed pager and controls the device's speed,
 * brightness and power. initData makes this activity the shared store owner, so the edit screens
 * reach the same ProgramViewModel. It then reads the device once and sets the controls from a
 * TwoWConfig. Seek bars write only when the drag ends. The switch's shown state changes inside
 * writePower's callback, not on the tap itself. The add button branches on the visible page: page
 * 0 offers new scene kinds, and page 1 opens the scene list.
 */
package com.evtenor.lamp_control.ui.effect

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityProgramBinding
import com.evtenor.lamp_control.model.TwoWConfig
import com.evtenor.lamp_control.other.ShareViewModelStoreOwner
import com.evtenor.lamp_control.viewmodel.w2.ProgramViewModel
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showActionDialog
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

/**
 * 设备的场景与节目：场景、节目两页，添加（效果、图片、GIF、视频、文本、布局；节目页为选场景建节目），
 * 速度、亮度、开关写入控制器，右上角进入设备设置。各编辑界面经 wifiStoreOwner 共用本界面的 ProgramViewModel。
 */
class ProgramActivity : BaseVBActivity<ActivityProgramBinding>(R.layout.activity_program) {

    /**
     * Read from the "device" intent extra and passed on unchanged, under the same key, to every
     * screen this activity opens.
     */
    val mDevice by extraString("device")
    /**
     * Mirrors the power state last shown. It starts true until the device read arrives, and a tap
     * always sends the opposite of it.
     */
    var mSwitchChecked = true

    override fun getViewModel(): ProgramViewModel = ViewModelProvider(this)[ProgramViewModel::class.java]

    override fun initData() {
        // 编辑界面取本界面的 ProgramViewModel
        ShareViewModelStoreOwner.wifiStoreOwner = this
        // The right-hand title action opens device settings; throttleFirst drops repeat taps
        // within 1000 ms, so a double tap opens one screen.
        initTitle(mDevice, getString(R.string.setting_title))
        tvRight?.clicks()?.throttleFirst(1000, TimeUnit.MILLISECONDS)
            ?.subscribe({ startActivity<ProgramSettingActivity>("device" to mDevice) }, { it.printStackTrace() })

        // Both fragments are built once and createFragment hands back the same instances. Index 0
        // must stay the scene page, because the titles below and the add branch in initListener
        // both rely on this order.
        val pages = listOf<Fragment>(SceneFragment.newInstance(mDevice), ProgramFragment.newInstance(mDevice))
        mBinding.gramVp.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]
        }
        val titles = listOf(getString(R.string.effect_scene_title), getString(R.string.wifi_program_title))
        TabLayoutMediator(mBinding.gramTab, mBinding.gramVp) { tab, position -> tab.text = titles[position] }.attach()

        getViewModel().readDevice({ _, data ->
            val config = TwoWConfig(data)
            // Seek bar progress values come straight from the parsed config, without scaling.
            mBinding.gramSpeed.progress = config.speed
            // Only the first brightness byte is the overall level; an empty array shows 0.
            mBinding.gramBright.progress = config.bright.firstOrNull() ?: 0
            // A switch value of 1 means on; any other value shows off.
            showSwitch(config.switch == 1)
        }, { showToast(R.string.ble_read_failed) })
    }

    override fun initListener() {
        // currentItem 0 is the scene tab, so it gets the new-scene menu; any other tab opens
        // SceneListActivity for building a program.
        mBinding.gramAdd.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ if (mBinding.gramVp.currentItem == 0) addScene() else startActivity<SceneListActivity>("device" to mDevice) },
                { it.printStackTrace() })

        mBinding.gramSpeed.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ -> mBinding.gramSpeedHint.text = "${progress}fps" }
            // Speed is sent once on release rather than on every progress step, so dragging does
            // not flood the device.
            onStopTrackingTouch { getViewModel().writeSpeed(it.progress) }
        }

        // On release, the level goes into byte 0 and seven zero bytes follow, for 8 bytes in all.
        // For example, 80 is sent as 80,0,0,0,0,0,0,0. toByte keeps the low 8 bits, so 200 is sent
        // as the byte 0xC8.
        mBinding.gramBright.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ -> mBinding.gramBrightHint.text = "${progress}%" }
            // 总亮度在首字节，补足 8 字节
            onStopTrackingTouch { getViewModel().writeBright(byteArrayOf(it.progress.toByte()) + ByteArray(7)) }
        }

        mBinding.gramSwitch.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // The requested value is the inverse of what is shown: a checked switch sends 0
                // (off), and an unchecked one sends 1.
                val value = if (mSwitchChecked) 0 else 1
                getViewModel().writePower(value) { showSwitch(value == 1) }
            }, { it.printStackTrace() })
    }

    private fun showSwitch(checked: Boolean) {
        mSwitchChecked = checked
        // The accent oval means on and the black oval means off; only this method changes
        // mSwitchChecked after startup.
        mBinding.gramSwitch.setBackgroundResource(if (checked) ResConst.accentOva else ResConst.blackOva)
    }

    /** 新场景：效果、图片、GIF、视频、文本，或设备的布局 */
    private fun addScene() {
        val items = arrayOf(
            getString(R.string.effect_title), getString(R.string.scene_photo), getString(R.string.scene_gif),
            getString(R.string.scene_mp4), getString(R.string.scene_text), getString(R.string.layout_title)
        )
        // The index follows the items array. Indexes 0 to 4 pick effect, photo, GIF, video and
        // text, and anything else (the sixth item) opens the layout list.
        showActionDialog(items) { index, _ ->
            val device = "device" to mDevice
            when (index) {
                0 -> startActivity<BuildActivity>(device)
                1 -> startActivity<ImageActivity>(device)
                2 -> startActivity<DynamicActivity>(device)
                3 -> startActivity<VideoActivity>(device)
                4 -> startActivity<TextActivity>(device)
                else -> startActivity<LayoutListActivity>(device)
            }
        }
    }
}
