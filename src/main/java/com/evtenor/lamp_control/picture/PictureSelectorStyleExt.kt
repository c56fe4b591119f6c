/*
 * Supplies the visual settings for the picker and its cropper. buildThemeStyle fills a title bar,
 * a bottom bar and a main list style, attaches them to one PictureSelectorStyle, and
 * buildSelectionModel passes that to setSelectorUIStyle. buildCropOption returns UCrop options
 * whose defaults give a square circular crop that skips GIF and WebP.
 */
package com.evtenor.lamp_control.picture

import android.content.Context
import com.evtenor.lamp_control.constants.ResConst
import com.luck.picture.lib.R
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.style.BottomNavBarStyle
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.SelectMainStyle
import com.luck.picture.lib.style.TitleBarStyle
import com.zenmevel.common.extend.getColorEx
import com.yalantis.ucrop.UCrop

/**
 * 系统相册主题样式
 */
fun Context.buildThemeStyle(): PictureSelectorStyle {
    val selectorStyle = PictureSelectorStyle()
    val titleBarStyle = TitleBarStyle()
    titleBarStyle.titleBackgroundColor = getColorEx(R.color.ps_color_white)
    // The imported R belongs to the picker library, so app resources such as this arrow need the
    // fully qualified com.evtenor.lamp_control.R.
    titleBarStyle.titleDrawableRightResource = com.evtenor.lamp_control.R.mipmap.ic_black_arrow_down
    titleBarStyle.titleLeftBackResource = R.drawable.ps_ic_black_back
    titleBarStyle.titleTextColor = getColorEx(R.color.ps_color_black)
    titleBarStyle.titleCancelTextColor = getColorEx(R.color.ps_color_53575e)
    titleBarStyle.isDisplayTitleBarLine = true
    selectorStyle.titleBarStyle = titleBarStyle

    val bottomNavBarStyle = BottomNavBarStyle()
    // Unselected preview text uses ResConst.light and selected uses ResConst.accent, the same pair
    // the select button uses below, so both switch color alike.
    bottomNavBarStyle.bottomPreviewNormalTextColor = ResConst.light
    bottomNavBarStyle.bottomPreviewSelectTextColor = ResConst.accent
    bottomNavBarStyle.bottomNarBarBackgroundColor = getColorEx(R.color.ps_color_white)
    bottomNavBarStyle.bottomSelectNumResources = com.evtenor.lamp_control.R.drawable.picture_num_oval_selected
    bottomNavBarStyle.bottomEditorTextColor = ResConst.grey
    bottomNavBarStyle.bottomOriginalTextColor = ResConst.grey
    selectorStyle.bottomBarStyle = bottomNavBarStyle

    val selectMainStyle = SelectMainStyle()
    selectMainStyle.statusBarColor = getColorEx(R.color.ps_color_white)
    selectMainStyle.mainListBackgroundColor = ResConst.background
    // Dark status bar icons are requested because the status bar color set just above is white.
    selectMainStyle.isDarkStatusBarBlack = true
    // With number style on, selected items show their order on the oval selector drawables
    // assigned below, in both the grid and the preview.
    selectMainStyle.isSelectNumberStyle = true
    selectMainStyle.isPreviewSelectNumberStyle = true
    selectMainStyle.selectBackground = com.evtenor.lamp_control.R.drawable.picture_num_oval_selector
    selectMainStyle.previewSelectBackground = com.evtenor.lamp_control.R.drawable.picture_preview_num_oval_selector
    selectMainStyle.selectNormalTextColor = ResConst.light
    selectMainStyle.selectTextColor = ResConst.accent
    selectMainStyle.selectText = getString(R.string.ps_completed)
    selectorStyle.selectMainStyle = selectMainStyle

    return selectorStyle
}

/**
 * 裁切配置
 */
fun Context.buildCropOption(
    isHiddenControl: Boolean = true,
    isFreeCropEnable: Boolean = false,
    isShowFrame: Boolean = true,
    isShowGrid: Boolean = true,
    isCircleCrop: Boolean = true, // 是否圆形头像
    aspectRatioX: Float = 1F,
    aspectRatioY: Float = 1F,
    isDragCenter: Boolean = false,
    skipMimeType: Array<String> = arrayOf(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()),
    isSkipCrop: Boolean = true, // 针对多张裁切时，不再显示所有选中图片，只显示当前第几张
    isDarkStatus: Boolean = false
): UCrop.Options = UCrop.Options().apply {
    // Defaults differ from the picker builders here: isDarkStatus is false, while
    // buildSelectionModel and buildSystemModel pass true to PictureCropEngine.
    setHideBottomControls(isHiddenControl) // 是否隐藏底部容器
    setFreeStyleCropEnabled(isFreeCropEnable) //  裁剪框是否可拖拽大小
    setShowCropFrame(isShowFrame) // 是否显示裁剪边框(true：多边形+虚线 false：关闭)
    setShowCropGrid(isShowGrid) // 圆形裁剪框模式下显示内矩形框(true：矩形+网格 false：矩形+虚线)
    setCircleDimmedLayer(isCircleCrop) // 是否圆形
    withAspectRatio(aspectRatioX, aspectRatioY) // 裁剪长宽比,设置0,0代表自由格式(比例)
    isCropDragSmoothToCenter(isDragCenter) //  图片拖动到裁剪框中心
    setSkipCropMimeType(*skipMimeType)
    // Forbidding is derived from the skip list: with the default two types it is true, while an
    // empty array turns it off.
    isForbidCropGifWebp(skipMimeType.isNotEmpty()) // 过滤裁剪格式
    isForbidSkipMultipleCrop(isSkipCrop) // 针对多张裁切时，不再显示所有选中图片，只显示当前第几张
    // The quality of 90 and the 100x scale limit are fixed and cannot be set by callers.
    setCompressionQuality(90) // 图片裁剪质量,默认90
    setMaxScaleMultiplier(100F)
    isDarkStatusBarBlack(isDarkStatus)
    // The white status bar and toolbar with black widgets match the white title bar and black
    // title text of buildThemeStyle.
    setStatusBarColor(getColorEx(R.color.ps_color_white))
    setToolbarColor(getColorEx(R.color.ps_color_white))
    setToolbarWidgetColor(getColorEx(R.color.ps_color_black))
}
