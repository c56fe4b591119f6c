/*
 * Extension on EffectVirtualW2Activity that loads video frames into a layer, showing a loading
 * indicator around the work and a toast on failure.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.model.LayerData

// Decodes the video into GIF frames and applies them to the layer
suspend fun EffectVirtualW2Activity.parseVideoParam(path: String, layer: LayerData) {
    showLoading()
    try {
        val parseVideo = videoModel.parseVideo(iContext, path)
        val parseGif = videoModel.parseGif(parseVideo, 32, 64)
        layer.frames = parseGif.size
        // The frames go into the layer's first parameter, so params must not be empty.
        val property = layer.params[0]
        property.putValue(parseGif)
        mEffect?.updateGif(layer.pointer, parseGif)
    } catch (e: Exception) {
        e.printStackTrace()
        showLongToast(R.string.video_parse_error)
    } finally {
        // Runs on success and failure alike, so loading is always dismissed.
        dismissLoading()
    }
}
