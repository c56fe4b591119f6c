/*
 * Holds app colors and drawable resource IDs as shared values for the UI. Each color is read once
 * through the application context when the object is first used. If no context is available at
 * that moment, every color stays -1 for the rest of the process. Drawable fields are plain
 * resource IDs and need no context.
 */
package com.evtenor.lamp_control.constants

import com.evtenor.lamp_control.R
import com.zenmevel.common.extend.getColorEx
import com.zenmevel.common.manager.ContextManager

object ResConst {

    /**
     * The color fields below are initialized along with the object, so this lazy value is
     * evaluated on first access to ResConst. ContextManager must already hold appContext by then.
     */
    private val context by lazy {
        ContextManager.instance.appContext
    }

    //字体颜色
    val red = context?.getColorEx(R.color.red) ?: -1
    val orange = context?.getColorEx(R.color.orange) ?: -1
    val accent = context?.getColorEx(com.zenmevel.theme.R.color.colorAccent) ?: -1
    val black = context?.getColorEx(com.zenmevel.common.R.color.black) ?: -1
    val white = context?.getColorEx(com.zenmevel.common.R.color.white) ?: -1
    val grey = context?.getColorEx(com.zenmevel.common.R.color.gray) ?: -1
    val light = context?.getColorEx(com.zenmevel.common.R.color.light) ?: -1
    val lighter = context?.getColorEx(com.zenmevel.common.R.color.lighter) ?: -1
    val background = context?.getColorEx(com.zenmevel.theme.R.color.background) ?: -1
    val divider = context?.getColorEx(com.zenmevel.common.R.color.divider) ?: -1
    val transparent = context?.getColorEx(com.zenmevel.common.R.color.transparent) ?: -1
    val whiteTrans50 = context?.getColorEx(com.zenmevel.common.R.color.white_trans_50) ?: -1

    //椭圆
    val accentOva = R.drawable.ova_accent
    val blackOva = R.drawable.ova_000000
    val lightOva = R.drawable.ova_light
    val c4Ova = R.drawable.ova_c4c4c4
    val f7Ova = R.drawable.ova_f7f7f7

    //AppCompatButton
    val accentR5 = com.zenmevel.common_ui.R.drawable.rec_bg_accent_r5
    val lighterR5 = com.zenmevel.common.R.drawable.rec_bg_lighter_r5

    //RecyclerView
    val dfR5 = R.drawable.rec_bg_dfdfdf_r5
    val whiteR10 = com.zenmevel.common.R.drawable.rec_bg_white_r10

    //EditText
    val white_ligher = R.drawable.rec_bg_white_stroke_lighter
    val whiteR5_accent = R.drawable.rec_bg_white_stroke_accent_r5
    val whiteR5_df = R.drawable.rec_bg_white_stroke_dfdfdf_r5
    val whiteR10_accent = R.drawable.rec_bg_white_stroke_accent_r10
    val F8R10 = R.drawable.rec_bg_f8f8f8_r10
    /**
     * This refers to the same drawable as F8R10.
     */
    val F8R10_accent = R.drawable.rec_bg_f8f8f8_r10
}
