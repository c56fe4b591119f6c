/*
 * Builds PictureSelector models for picking media and starts them with a small result DSL.
 * buildSelectionModel sets up the in-app gallery with the theme from buildThemeStyle, an image
 * engine, and many preview and selection options. buildSystemModel sets up the system gallery and
 * sets no UI style, image engine or selection counts. Crop, compress and watermark setup each go
 * through conditionIf with a flag, an object and null. Kotlin evaluates arguments before the call,
 * so the engine objects and the Mark directory lookup are created even when the flag is false.
 * Callers build a model first, then call the matching callback extension, which launches the
 * picker.
 */
package com.evtenor.lamp_control.picture

import android.content.Context
import com.luck.picture.lib.basic.PictureSelectionModel
import com.luck.picture.lib.basic.PictureSelectionSystemModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.helper.FileHelper

/**
 * 回调函数
 */
inline fun PictureSelectionModel.callback(crossinline listener: _OnResultListener.() -> Unit) {
    // Each call makes a new _OnResultListener and runs the caller's block on it, so the block's
    // onResult and onCancel calls only store handlers. forResult then starts the selection, and
    // the library later calls the listener back. A handler the block does not set is skipped, so
    // leaving out onCancel makes cancelling do nothing. For example,
    // buildSelectionModel().callback { onResult { list -> show(list) } } passes the picked items
    // to show and ignores cancel.
    forResult(_OnResultListener().apply(listener))
}

/**
 * 创建图片选择
 */
fun Context.buildSelectionModel(
    engine: ImageEngine = PictureCoilEngine.createEngine(),
    chooseMode: Int = SelectMimeType.ofImage(),
    selectMode: Int = SelectModeConfig.SINGLE,
    maxSelectNum: Int = 1,
    maxSelectVideoNum: Int = 1,
    isCropEnable: Boolean = true,
    isCircleCrop: Boolean = true, // 是否圆形头像
    aspectRatioX: Float = 1F,
    aspectRatioY: Float = 1F,
    isCompressEnable: Boolean = true,
    isMarkEnable: Boolean = false,
    isDarkStatus: Boolean = true,
    showCamera: Boolean = true,
    selectList: List<LocalMedia> = emptyList()
): PictureSelectionModel = PictureSelector.create(this)
    .openGallery(chooseMode)
    .setSelectorUIStyle(buildThemeStyle()) // 动态自定义相册主题
    .setImageEngine(engine) // 自定义图片加载引擎
    .setVideoPlayerEngine(null) // 用户自定义视频播放，传null为内部默认播放器
    .setCropEngine(
        conditionIf(isCropEnable, PictureCropEngine(isCircleCrop, aspectRatioX, aspectRatioY, isDarkStatus), null)
    ) // 裁剪引擎
    .setCompressEngine(conditionIf(isCompressEnable, PictureCompressEngine(), null)) // 压缩引擎
    .setSandboxFileEngine(PictureSandboxEngine()) // 设置沙盒文件路径引擎
    .setCameraInterceptListener(null) // 可以动态控制是否启动系统相机或自定义相机
    .setRecordAudioInterceptListener(null) // 可以动态控制是否启动自定义录音机
    .setSelectLimitTipsListener(null) // 当选择类型为MixSelection时，可通过此拦截器控制不同类型文件选择的显示提示
    .setEditMediaInterceptListener(null) // 媒体编辑拦截器
    .setPermissionDescriptionListener(null) // 权限描述
    .setPreviewInterceptListener(null) // 预览拦截
    .setPermissionDeniedListener(null) // 权限拒绝拦截
    .setAddBitmapWatermarkListener(
        conditionIf(isMarkEnable, PictureMarkEvent(FileHelper.getExternalFileDir(this, "Mark")), null)
    ) // 动态添加水印拦截器
    .setVideoThumbnailListener(null) // 视频缩略图截取拦截
    .isAutoVideoPlay(true) // 针对视频播放时是否自动播放
    .isLoopAutoVideoPlay(true) // 针对视频播放时是否循环播放
    .isUseSystemVideoPlayer(false) // 使用系统播放器播放视频，可减轻加载压力，播放地址必须是公网或本地
    .isPageSyncAlbumCount(true) // 是否根据当前选择的类型来同步相册数量。默认false一直查询所有资源
    .setCustomLoadingListener(null) // 加载对自定义Loading
    .setQueryFilterListener({ _ -> false }) // 自定义条件过滤查询更多
    .setInjectLayoutResourceListener(null) // 自定义注入布局资源，不建议使用，避免滑动卡顿
    .setSelectionMode(selectMode) // 多选或单选
    .isDisplayTimeAxis(true) // 是否显示时间轴效果
    .isOnlyObtainSandboxDir(false) // 是否只获取沙盒目录文件夹
    .isPageStrategy(true) // 分页模式
    .isOriginalControl(false) // 是否开启原图功能
    .isDisplayCamera(showCamera) // 是否显示拍照按钮
    .isOpenClickSound(false) // 是否开启点击音效，设置true之前需要导入assets目录下的picture_click_music.wav
    .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()) // 将选择的图片文件传入进来判断是否是需要跳过裁剪的类型
    .isFastSlidingSelect(true) // 是否开启滑动选择
    .isWithSelectVideoImage(false) // 图片和视频是否可以同选,只针对isMaxSelectEnabledMask为true.
    .isPreviewFullScreenMode(true) // 预览图片是否显示为全屏模式
    .isVideoPauseResumePlay(false) // 预览视频是否显示为暂停/播放按钮
    .isPreviewZoomEffect(true) // 预览图片是否显示动画
    .isPreviewImage(true) // 是否可预览图片，默认开启
    .isPreviewVideo(true) // 是否可预览视频，默认开启
    .isPreviewAudio(true) // 是否可预览音频，默认开启
    .setGridItemSelectAnimListener(null) // 列表item选中效果动画
    .setSelectAnimListener(null) // 选择效果动画
    .isMaxSelectEnabledMask(true) // 达到最大选择数是否启用蒙层效果
    .isDirectReturnSingle(true) // 单选时是否立即返回
    .setMaxSelectNum(maxSelectNum) // 最大图片选择数量
    .setMaxVideoSelectNum(maxSelectVideoNum) // 视频最大选择数量
    .setRecyclerAnimationMode(1) // 列表动画效果
    .isGif(false) // 是否支持gif
    .isWebp(false) // 是否支持webp格式，包含动态和静态webp图片
    .isBmp(false) // 是否支持bmp图片
    .setSelectedData(selectList) // 预览时选取已选集合

/**
 * 回调函数
 */
inline fun PictureSelectionSystemModel.callback(crossinline listener: _OnResultListener.() -> Unit) {
    // This is the same wiring as the gallery callback, but through forSystemResult, the entry
    // point for the model returned by openSystemGallery. The overload is chosen by receiver type,
    // so a PictureSelectionSystemModel always lands here. Max counts, preview and direct-return
    // options are not set on this path, unlike buildSelectionModel.
    forSystemResult(_OnResultListener().apply(listener))
}

/**
 * 创建系统选择
 */
fun Context.buildSystemModel(
    chooseMode: Int = SelectMimeType.ofImage(),
    selectMode: Int = SelectModeConfig.SINGLE,
    isCropEnable: Boolean = true,
    isCircleCrop: Boolean = true, // 是否圆形头像
    aspectRatioX: Float = 1F,
    aspectRatioY: Float = 1F,
    isCompressEnable: Boolean = true,
    isMarkEnable: Boolean = false,
    isDarkStatus: Boolean = true
): PictureSelectionSystemModel = PictureSelector.create(this)
    .openSystemGallery(chooseMode)
    .setCropEngine(
        conditionIf(isCropEnable, PictureCropEngine(isCircleCrop, aspectRatioX, aspectRatioY, isDarkStatus), null)
    ) // 裁剪引擎
    .setCompressEngine(conditionIf(isCompressEnable, PictureCompressEngine(), null)) // 压缩引擎
    .setSandboxFileEngine(PictureSandboxEngine()) // 设置沙盒文件路径引擎
    .setSelectLimitTipsListener(null) // 当选择类型为MixSelection时，可通过此拦截器控制不同类型文件选择的显示提示
    .setPermissionDescriptionListener(null) // 权限描述
    .setPermissionDeniedListener(null) // 权限拒绝拦截
    .setAddBitmapWatermarkListener(
        conditionIf(isMarkEnable, PictureMarkEvent(FileHelper.getExternalFileDir(this, "Mark")), null)
    ) // 动态添加水印拦截器
    .setVideoThumbnailListener(null) // 视频缩略图截取拦截
    .setCustomLoadingListener(null) // 加载对自定义Loading
    .setSelectionMode(selectMode) // 多选或单选
    .isOriginalControl(false) // 是否开启原图功能
    .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()) // 将选择的图片文件传入进来判断是否是需要跳过裁剪的类型
