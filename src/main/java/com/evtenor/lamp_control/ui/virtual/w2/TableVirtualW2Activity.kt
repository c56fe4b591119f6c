/*
 * Runs the demo control screen of a virtual W2 lamp. It shows the name passed in the title extra,
 * hides the controls that need a real controller, and opens the virtual project, layout, setting
 * and scene-editing screens. Every button is an RxBinding click stream limited to one event per
 * second, so a burst of taps opens only one screen. The switch only flips a local flag and its
 * background, and nothing is sent.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.View
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTableW2Binding
import com.evtenor.lamp_control.dialog.showProjectMenu
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.common.extend.extraString
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.utils.showActionDialog
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.EffectType
import org.jetbrains.anko.startActivity
import java.util.concurrent.TimeUnit

/**
 * 虚拟 W2 控制界面：演示用的 T1-2000W，没有控制器，各编辑界面用固定的 32 × 64 画布
 */
class TableVirtualW2Activity : BaseVBActivity<ActivityTableW2Binding>(R.layout.activity_table_w2) {

    private val mTitle by extraString("title")

    /**
     * Starts on. Each accepted tap on the switch flips it and sets the accent oval when on or the
     * black oval when off.
     */
    var mSwitchChecked = true

    override fun initData() {
        setToolbarVisibility(false)
        // no controller: nothing to play on it or to test, and no programs stored on it
        mBinding.ctrlTrial.visibility = View.GONE
        mBinding.ctrlTest.visibility = View.GONE
        mBinding.emptyView.visibility = View.VISIBLE
    }

    override fun initListener() {
        mBinding.apply {
            ctrlName.text = mTitle
            // throttleFirst passes the first click and drops the others for the next 1000 ms.
            // Errors in the stream are only printed.
            ctrlSwitch.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                mSwitchChecked = !mSwitchChecked
                ctrlSwitch.setBackgroundResource(if (mSwitchChecked) ResConst.accentOva else ResConst.blackOva)
            }, { it.printStackTrace() })
            ctrlProject.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                showProjectMenu(ctrlProject) {
                    // Menu positions 0, 2, 3 and 4 each open a virtual project screen. Position 1
                    // and any other value open nothing here.
                    when (it) {
                        0 -> startActivity<ProjectMineVirtualActivity>()
                        2 -> startActivity<ProjectListVirtualActivity>()
                        3 -> startActivity<ProjectSaveVirtualActivity>()
                        4 -> startActivity<ProjectShareVirtualActivity>()
                    }
                }
            }, { it.printStackTrace() })
            ctrlLayout.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ startActivity<LayoutVirtualW2Activity>() }, { it.printStackTrace() })
            ctrlSet.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({ startActivity<SettingVirtualW2Activity>("device" to mTitle) }, { it.printStackTrace() })
            ctrlAdd.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({ addScene() }, { it.printStackTrace() })
        }
    }

    /** 新建场景：按类型打开演示编辑界面，效果先选第一个图层的效果 */
    private fun addScene() {
        // These labels must stay in the same order as SceneType.entries, because the chosen
        // position is mapped straight to SceneType.entries[index]. The third label must name the
        // third SceneType, and so on.
        val items = arrayOf(
            getString(R.string.effect_title), getString(R.string.scene_photo),
            getString(R.string.scene_gif), getString(R.string.scene_mp4),
            getString(R.string.scene_text)
        )
        showActionDialog(items) { index, _ ->
            when (SceneType.entries[index]) {
                SceneType.BUILD -> {
                    val effects = EffectType.entries
                    // For an effect scene, a second list names every EffectType. The picked title
                    // and that type's index go to the editor as layName and layType.
                    showListDialog(items = effects.map { it.title }) { pos, title ->
                        startActivity<EffectVirtualW2Activity>("layName" to title, "layType" to effects[pos].index)
                    }
                }
                SceneType.PHOTO -> startActivity<ImageVirtualW2Activity>()
                SceneType.GIF -> startActivity<DynamicVirtualW2Activity>()
                SceneType.MP4 -> startActivity<VideoVirtualW2Activity>()
                SceneType.TEXT -> startActivity<TextVirtualW2Activity>()
            }
        }
    }
}
