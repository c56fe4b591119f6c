/*
 * Parses the picked GIF's sandbox copy into frames, then stores the frame count and frames on the
 * layer and sends them to the effect, with loading shown throughout.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import com.evtenor.lamp_control.model.LayerData
import com.luck.picture.lib.entity.LocalMedia

/**
 * 加载 GIF 并把解析结果写入 layer 与 mEffect。
 */
internal class GifParamLoader(
    private val activity: EffectVirtualW2Activity,
    private val media: LocalMedia,
    private val layer: LayerData
) {
    suspend fun load() {
        activity.showLoading()
        try {
            val realPath = media.sandboxPath
            val gifFrames = activity.gifModel.parseGif(realPath, 32, 64)
            layer.frames = gifFrames.size
            // The layer needs at least one param, otherwise the index error is caught below.
            layer.params[0].putValue(gifFrames)
            activity.mEffect?.updateGif(layer.pointer, gifFrames)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            activity.dismissLoading()
        }
    }
}
