/*
 * Handles the save click in two stages. For colour types above 4, it first refuses a layout whose
 * largest port exceeds 4096 divided by that type. If image data exists, it then builds a default
 * scene name. In mode 1, it writes mode 2 before opening the save dialog; in any other mode, it
 * opens the dialog directly.
 */
package com.evtenor.lamp_control.ui.wifi

import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.PortData
import com.zenmevel.common.helper.ToastUtil
import com.zenmevel.objectbox.modelext.SceneDataExt
import io.reactivex.rxjava3.functions.Consumer

class SaveClickConsumer(
    private val view: View?,
    private val activity: ImageW2Activity
) : Consumer<Unit> {

    override fun accept(it: Unit) {
        activity.apply {
            if (mConfig.rgbType > 4) {
                val datas = gson.fromJson<List<PortData>>(
                    mLayoutData.portConfig,
                    PortListTypeToken().type
                )
                // maxOf throws on an empty list, so portConfig must hold at least one port here.
                val size = datas.maxOf { it.pWidth * it.pHeight }
                // Integer division: rgbType 5 allows 819 points, so a 30 by 28 port (840) is
                // refused with a toast.
                if (size > 4096 / mConfig.rgbType) {
                    ToastUtil.longToast(this, String.format(
                        getString(R.string.wifi_type_hint),
                        mConfig.rgbType,
                        4096 / mConfig.rgbType
                    ))
                    return
                }
            }

            // Nothing happens when mImageData is null or empty.
            mImageData?.takeIf { it.isNotEmpty() }?.let {
                val name = getString(R.string.scene_photo)
                val nums = SceneDataExt.filterScenes(mDevice, 0, name)
                // If two scenes already match the name, the suggestion becomes name_3.
                val showInput = if (nums.isNotEmpty()) "${name}_${nums.size + 1}" else name
                // In mode 1 syncing stops and WriteModeSaveAction writes mode 2 before the dialog
                // appears.
                when (mCurrentMode.value) {
                    1 -> {
                        this.stopSyncTask()
                        this.getViewModel().delay(300, WriteModeSaveAction(this, showInput))
                    }
                    else -> showSaveGifScene(
                        mDevice,
                        showInput,
                        mSceneTitle,
                        onSure = SaveSceneRef(this)
                    )
                }
            }
        }
    }
}
