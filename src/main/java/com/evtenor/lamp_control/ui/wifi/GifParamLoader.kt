/*
 * Decodes a picked GIF into frames sized to the layout's screen. It stores the frame count and the
 * frames on the layer and sends the frames to the effect at the layer's pointer. A loading
 * indicator shows the whole time.
 */
package com.evtenor.lamp_control.ui.wifi

import com.evtenor.lamp_control.model.LayerData
import com.luck.picture.lib.entity.LocalMedia
import com.zenmevel.ledeffects.property.Property

class GifParamLoader(
    private val activity: EffectW2Activity,
    private val media: LocalMedia,
    private val layer: LayerData
) {

    suspend fun run() {
        activity.showLoading()
        try {
            val mWidth: Int = activity.mLayoutData.screenWidth
            val mHeight: Int = activity.mLayoutData.screenHeight

            val frames = activity.gifModel.parseGif(
                media.sandboxPath, mWidth, mHeight
            )

            layer.frames = frames.size
            // The first param holds the frame list, so params must not be empty.
            layer.params[0].putValue(frames)

            activity.mEffect?.updateGif(layer.pointer, frames)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            activity.dismissLoading()
        }
    }
}
