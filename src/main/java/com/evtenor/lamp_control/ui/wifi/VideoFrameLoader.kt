package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.LayerData

// Converts the video at path into frames sized to the screen and applies them to the layer.
internal suspend fun EffectW2Activity.loadVideoFrames(path: String?, layer: LayerData) {
    showLoading()
    try {
        // A null path throws here and ends in the parse-error toast, like any failed decode.
        val list = videoModel.parseGif(
            videoModel.parseVideo(iContext, path!!),
            mLayoutData.screenWidth, mLayoutData.screenHeight
        )
        layer.frames = list.size
        layer.params[0].putValue(list)
        mEffect?.updateGif(layer.pointer, list)
    } catch (e: Exception) {
        e.printStackTrace()
        showLongToast(R.string.video_parse_error)
    } finally {
        // Runs after success and failure alike.
        dismissLoading()
    }
}
