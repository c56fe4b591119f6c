/*
 * Click handlers for TableW2Activity's controls, each reading the activity's device, project,
 * config and layout fields. They either open another screen with device and project extras, or
 * talk to the controller through the activity's shared view model. The test handler changes the
 * controller mode when its dialog shows and again on dismiss, and streams frames through the
 * activity's sync task and queue.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityTableW2Binding
import com.evtenor.lamp_control.dialog.showLayoutMenu
import com.evtenor.lamp_control.dialog.showProjectMenu
import com.evtenor.lamp_control.dialog.showTestDialog
import com.evtenor.lamp_control.model.LayoutFrom
import com.evtenor.lamp_control.model.SceneType
import com.zenmevel.common_ui.utils.showActionDialog
import com.zenmevel.ledeffects.model.RGBW
import com.zenmevel.objectbox.model.SceneData
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/** 试播：让控制器播放已存的节目 */
internal fun initTrialClickEvent(view: View, activity: TableW2Activity) {
    // Sends mode 2 with true; the test dialog's dismiss sends mode 2 with false.
    activity.getViewModel().writeMode(2, true)
}

/** 工程菜单：我的工程、新建、打开、保存、分享 */
internal fun initProjectClickEvent(view: View, activity: TableW2Activity) {
    activity.showProjectMenu(view) {
        with(activity) {
            // Menu positions map to actions by index, so reordering the menu means changing these
            // numbers.
            when (it) {
                0 -> startActivity<ProjectMineActivity>("device" to mDevice, "project" to mProject)
                1 -> createProject()
                2 -> startActivity<ProjectListActivity>("device" to mDevice)
                3 -> startActivity<ProjectSaveActivity>("device" to mDevice, "project" to mProject)
                4 -> startActivity<ProjectShareActivity>("device" to mDevice)
            }
        }
    }
}

/** 开关机 */
internal fun initSwitchClickEvent(view: ImageView, activity: TableW2Activity, binding: ActivityTableW2Binding) {
    // Toggles from the stored state: on sends 0, off sends 1.
    val value = if (activity.mSwitchChecked) 0 else 1
    activity.getViewModel().writePower(value) {
        // State and icon change only inside the callback, so the switch keeps its old look until
        // writePower calls back.
        activity.mSwitchChecked = value == 1
        binding.ctrlSwitch.setBackgroundResource(if (activity.mSwitchChecked) ResConst.accentOva else ResConst.blackOva)
    }
}

/** 测试：切到实时模式，按所选项发送测试画面，关闭后恢复播放 */
internal fun initTestClickEvent(view: View, activity: TableW2Activity) {
    // Without a read config or a layout, the dialog doesn't open.
    val config = activity.mConfig ?: return
    val layout = activity.mLayoutData ?: return
    // One pixel per grid cell: a 16 x 8 layout gives 128 pixels per test frame.
    val size = layout.screenWidth * layout.screenHeight
    // onHand restarts the sync task with a 5-second argument and queues one frame in which only
    // pixel index is white. An index past size leaves every pixel black.
    activity.showTestDialog(
        size, config.rgbType, config.rgbIndex.toList(),
        activity.resources.getStringArray(R.array.wifi_test_items).toList(),
        onShow = { activity.getViewModel().writeMode(1, false) },
        onDismiss = {
            activity.stopSyncTask()
            activity.getViewModel().writeMode(2, false)
        },
        onHand = { index ->
            // 手动测试：只点亮第 index 个灯
            activity.stopSyncTask()
            activity.startSyncTask(5 * 1000L)
            val black = RGBW(0, 0, 0, 0, 0, 0, 0)
            val white = RGBW(255, 255, 255, 255, 255, 255, 255)
            activity.queueModel.enqueue(Array(size) { if (it == index) white else black })
        },
        onSelect = { activity.changeSync(it) }
    )
}

/** 布局菜单：矩阵（端口布局）、打开（排版编辑）、扫描（布局识别） */
internal fun initLayoutClickEvent(view: View, activity: TableW2Activity) {
    activity.showLayoutMenu(view) {
        with(activity) {
            when (it) {
                // Only the MATRIX choice also passes the project.
                LayoutFrom.MATRIX -> startActivity<LayoutW2Activity>("device" to mDevice, "project" to mProject)
                LayoutFrom.FILE -> startActivity<LayoutEditActivity>("device" to mDevice)
                LayoutFrom.SCAN -> startActivity<LayoutAnalysisActivity>("device" to mDevice)
            }
        }
    }
}

/** 设置 */
internal fun initSetClickEvent(view: View, activity: TableW2Activity) {
    activity.startActivity<SettingW2Activity>("device" to activity.mDevice, "project" to activity.mProject)
}

/** 新建场景：按类型打开编辑界面，标题为空 */
internal fun initAddClickEvent(view: View, activity: TableW2Activity) {
    // Item order must match SceneType.entries, because the chosen index is looked up there: 0 is
    // BUILD and 4 is TEXT.
    val items = arrayOf(
        activity.getString(R.string.effect_title), activity.getString(R.string.scene_photo),
        activity.getString(R.string.scene_gif), activity.getString(R.string.scene_mp4),
        activity.getString(R.string.scene_text)
    )
    activity.showActionDialog(items) { index, _ ->
        val extras = arrayOf("device" to activity.mDevice, "project" to activity.mProject, "title" to "")
        // Index 2 picks GIF and opens DynamicW2Activity. Every editor gets the same extras, with
        // an empty title.
        when (SceneType.entries[index]) {
            SceneType.BUILD -> activity.startActivity<EffectW2Activity>(*extras)
            SceneType.PHOTO -> activity.startActivity<ImageW2Activity>(*extras)
            SceneType.GIF -> activity.startActivity<DynamicW2Activity>(*extras)
            SceneType.MP4 -> activity.startActivity<VideoW2Activity>(*extras)
            SceneType.TEXT -> activity.startActivity<TextW2Activity>(*extras)
        }
    }
}

/** 点击节目：按场景类型打开对应的编辑界面 */
internal fun initItemClickEvent(view: View, bean: SceneData, activity: TableW2Activity) {
    // Runs in lifecycleScope, so the work is cancelled when the activity is destroyed.
    activity.lifecycleScope.launch {
        val extras = arrayOf("device" to activity.mDevice, "project" to activity.mProject, "title" to bean.title)
        // mode holds a SceneType ordinal, and a value matching no branch does nothing. BUILD, GIF
        // and MP4 go through activity helpers that take the whole scene; the others open an editor
        // with the scene's title.
        when (bean.mode) {
            SceneType.BUILD.ordinal -> activity.openEffectScene(bean)
            SceneType.PHOTO.ordinal -> activity.startActivity<ImageW2Activity>(*extras)
            SceneType.GIF.ordinal -> activity.openDynamicScene(bean)
            SceneType.MP4.ordinal -> activity.openExistingScene(bean)
            SceneType.TEXT.ordinal -> activity.startActivity<TextW2Activity>(*extras)
        }
    }
}

/** 长按节目：删除 */
internal fun initItemLongClickEvent(view: View, activity: TableW2Activity, bean: SceneData) {
    // Runs the delete consumer at once instead of subscribing it to a click stream.
    SceneLongClickDelete<Unit>(view, activity, bean).accept(Unit)
}
