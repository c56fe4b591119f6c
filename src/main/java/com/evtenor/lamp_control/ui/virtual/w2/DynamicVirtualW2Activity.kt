/*
 * Screen that lets the user pick a GIF, has the view model parse it into frames of Rgb arrays for
 * a 32 by 64 grid, and plays those frames in a loop on gifView. updateLayout sizes the grid and
 * registers two 32 by 32 ports stacked vertically, and initListener wires throttled clicks for
 * picking a file, toggling preview and exporting. Picking a file runs getGifData, which cancels
 * mGifJob, replaces mGifData and resets mGifIndex before startUpdate launches a new playback loop.
 * mCurrentMode holds 1 or 2 and drives the node shape and the preview button style.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityDynamicW2Binding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.w2.GifW2ViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.LayoutData
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 虚拟模组_动图
 */
class DynamicVirtualW2Activity :
    BaseVBActivity<ActivityDynamicW2Binding>(R.layout.activity_dynamic_w2) {

    override fun getViewModelList(): MutableList<GifW2ViewModel> = mutableListOf(
        ViewModelProvider(this)[GifW2ViewModel::class.java],
    )

    override fun initData() {
        initTitle(getString(R.string.effect_title))
        updateLayout()
    }

    override fun initListener() {
        // Keeps the display awake while the animation plays.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mBinding.run {
            gifZoom.updateBackground()

            // throttleFirst ignores further clicks for 1000 ms after each accepted one.
            gifFileFl.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    openGallery()
                }, { it.printStackTrace() })

            gifPreview.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Any value other than 2 becomes 2, and 2 becomes 1, so the first tap from the
                    // default 2 gives mode 1.
                    mCurrentMode.value = if (mCurrentMode.value != 2) 2 else 1
                }, { it.printStackTrace() })

            gifExport.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Export does nothing until a GIF has produced frames, and mode 1 is switched
                    // to 2 before the save dialog opens.
                    if (!mGifData.isNullOrEmpty()) {
                        if (mCurrentMode.value == 1)
                            mCurrentMode.value = 2
                        showSaveGifScene("device", "GIF", "scene") {
                            finishView()
                        }
                    }
                }, { it.printStackTrace() })

            // Mode 1 draws circle nodes with the accent button style, and mode 2 draws nodes with
            // no shape and the default style.
            mCurrentMode.observe(lifecycleOwner) {
                when (it) {
                    1 -> {
                        gifView.setNodeShape(Shape.CIRCLE)
                        gifPreview.setTextColor(ResConst.white)
                        gifPreview.setBackgroundResource(ResConst.accentR5)
                    }

                    2 -> {
                        gifView.setNodeShape(Shape.NONE)
                        gifPreview.setTextColor(ResConst.light)
                        gifPreview.setBackgroundResource(ResConst.dfR5)
                    }
                }
            }

            handleBackPressed {
                finishView()
            }
        }
    }

    /**
     * 修改布局
     */
    private fun updateLayout() {
        mBinding.run {
            // The grid matches the port layout below and the parseGif size: port 1 starts at
            // startY 0 and port 2 at startY 32, so together they are 32 wide and 64 tall.
            gifView.updateSize(32, 64)
            // post runs the zoom reset only after the view has been laid out at its new size.
            gifView.post {
                gifZoom.realZoomTo(1f, true)
            }
            getViewModelList()[0].run {
                addRegion(
                    LayoutData(
                        portConfig = "[{\"pNum\":1,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FAE6E6\",\"pWay\":0,\"startX\":0,\"startY\":0},{\"pNum\":2,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FADCF0\",\"pWay\":0,\"startX\":0,\"startY\":32}]"
                    ), mBinding
                )
            }
        }
    }

    /**
     * Defaults to mode 2.
     */
    var mCurrentMode: MutableLiveData<Int> = MutableLiveData(2)

    /**
     * 图片选择
     */
    fun openGallery() {
        buildSystemModel(isCropEnable = false, isCompressEnable = false).callback {
            onResult {
                if (it.isNullOrEmpty())
                    return@onResult
                val url = it.first()
                // Only the first selected item is used, and a file that is not a GIF shows a hint
                // instead.
                if (PictureMimeType.isHasGif(url.mimeType)) {
                    mBinding.gifFile.text = url.fileName
                    getGifData(url.sandboxPath)
                } else {
                    showToast(R.string.gif_type_hint)
                }
            }
        }
    }

    /**
     * 根据gif文件获取信息
     */
    private fun getGifData(url: String) {
        lifecycleScope.launch {
            showLoading()
            try {
                // Parsing comes before any state is touched, so an exception skips the replacement
                // and the current animation keeps playing.
                val data = getViewModelList()[0].parseGif(url, 32, 64)
                mGifJob?.cancel()
                mGifData.clear()
                mGifData.addAll(data)
                mGifIndex = 0
                mBinding.gifExport.run {
                    isEnabled = mGifData.isNotEmpty()
                }
                startUpdate()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The loading indicator is dismissed whether parsing succeeds or fails.
                dismissLoading()
            }
        }
    }

    /**
     * 定时任务
     */
    private fun startUpdate() {
        mGifJob = lifecycleScope.launch {
            while (isActive) {
                if (mGifData.isNotEmpty()) {
                    // The modulo wraps playback. For example, with 10 frames and mGifIndex at 23,
                    // frame 3 is shown.
                    val index = mGifIndex % mGifData.size
                    val data = mGifData[index]
                    mBinding.gifView.updateColor(data)
                    mGifIndex++
                }
                // At 50 ms per step, playback runs at about 20 frames per second, and the loop
                // keeps waiting even when there are no frames.
                delay(mInterval.toLong())
            }
        }
    }

    /**
     * Each element holds the colors of one frame.
     */
    private val mGifData = mutableListOf<Array<Rgb>>()
    private var mInterval = 50
    private var mGifIndex = 0
    private var mGifJob: Job? = null
}
