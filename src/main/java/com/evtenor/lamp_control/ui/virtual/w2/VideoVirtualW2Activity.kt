/*
 * Lets the user pick a video, turns it into a list of color frames sized 32 by 64 for a virtual
 * layout of two stacked 32x32 panels, and loops those frames on a preview view. openGallery checks
 * the chosen file's byte size and resolution. getVideoData then parses it through the view model
 * on the lifecycle coroutine scope, replaces mVideoData and starts the startUpdate loop, which
 * shows one frame every mInterval milliseconds. mCurrentMode switches node drawing between circles
 * and no shape, and export first forces the no-shape mode before opening the save dialog.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import android.annotation.SuppressLint
import android.view.WindowManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityVideoW2Binding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.w2.VideoW2ViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.config.SelectMimeType
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.LayoutData
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

@SuppressLint("CheckResult")
class VideoVirtualW2Activity : BaseVBActivity<ActivityVideoW2Binding>(R.layout.activity_video_w2) {

    /**
     * Mode 1 draws nodes as circles and mode 2 uses Shape.NONE; it starts at 2, and the observer
     * in initListener restyles the view and button on each change.
     */
    val mCurrentMode = MutableLiveData(2)

    /**
     * Each entry is one whole frame passed to updateColor; getVideoData fills it and the playback
     * loop reads it.
     */
    private val mVideoData = mutableListOf<Array<Rgb>>()

    private var mVideoJob: Job? = null

    /**
     * Grows without bound; the loop takes it modulo the frame count, so with 5 frames an index of
     * 12 shows frame 2.
     */
    private var mVideoIndex = 0

    /**
     * Delay between frames in milliseconds; 50 gives about 20 frames per second.
     */
    private var mInterval = 50

    /**
     * Builds a new list on each call, but ViewModelProvider returns the same instance for this
     * activity, so index 0 and first() reach one shared view model.
     */
    override fun getViewModelList(): MutableList<VideoW2ViewModel> {
        return mutableListOf<VideoW2ViewModel>().apply {
            add(ViewModelProvider(this@VideoVirtualW2Activity).get(VideoW2ViewModel::class.java))
        }
    }

    override fun initData() {
        initTitle(getString(R.string.effect_title))

        updateLayout()
    }

    override fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mBinding.videoZoom.updateBackground()

        // throttleFirst ignores further clicks for one second after each accepted click.
        mBinding.videoFileFl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ openGallery() }, {
                it.printStackTrace()
            })

        mBinding.videoPreview.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                mCurrentMode.value = if (mCurrentMode.value == 2) 1 else 2
            }, {
                it.printStackTrace()
            })

        mBinding.videoExport.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({
                // Export does nothing until a video has been parsed into at least one frame.
                if (mVideoData.isNotEmpty()) {
                    if (mCurrentMode.value == 1) {
                        mCurrentMode.value = 2
                    }
                    showSaveGifScene("device", "视频", "scene") {
                        finishView()
                    }
                }
            }, {
                it.printStackTrace()
            })

        mCurrentMode.observe(lifecycleOwner) {
            when (it) {
                1 -> {
                    mBinding.videoView.setNodeShape(Shape.CIRCLE)
                    mBinding.videoPreview.setTextColor(ResConst.white)
                    mBinding.videoPreview.setBackgroundResource(ResConst.accentR5)
                }
                2 -> {
                    mBinding.videoView.setNodeShape(Shape.NONE)
                    mBinding.videoPreview.setTextColor(ResConst.light)
                    mBinding.videoPreview.setBackgroundResource(ResConst.dfR5)
                }
            }
        }

        handleBackPressed {
            finishView()
        }
    }

    private fun updateLayout() {
        mBinding.videoView.updateSize(32, 64)

        // post defers the zoom until the view has been laid out at its new size.
        mBinding.videoView.post {
            mBinding.videoZoom.realZoomTo(1f, true)
        }

        // Two 32x32 panels stacked vertically
        getViewModelList()[0]
            .addRegion(
                LayoutData(
                    portConfig = "[{\"pNum\":1,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FAE6E6\",\"pWay\":0,\"startX\":0,\"startY\":0},{\"pNum\":2,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FADCF0\",\"pWay\":0,\"startX\":0,\"startY\":32}]"
                ), mBinding
            )
    }

    fun openGallery() {
        buildSystemModel(SelectMimeType.ofVideo(), isCropEnable = false, isCompressEnable = false).callback {
            onResult { result ->
                if (!result.isNullOrEmpty()) {
                    val media = result.first()
                    if (PictureMimeType.isHasVideo(media.mimeType)) {
                        mBinding.videoFile.text = media.fileName

                        val videoWidth = media.width
                        val videoHeight = media.height
                        val videoSize = media.size
                        val videoPath = media.sandboxPath

                        // The longer side is checked against 1920, so a 1080x1920 portrait clip
                        // passes and a 2560x1440 clip is rejected.
                        val maxSize = max(videoWidth, videoHeight)
                        // 200 * 1024 * 1024 is 209,715,200 bytes, and size is checked first, so a
                        // file that is both too large and too wide gets the size message.
                        if (videoSize > 200 * 1024 * 1024) {
                            showToast(R.string.video_parse_max)
                        } else if (maxSize > 1920) {
                            showToast(R.string.video_parse_size)
                        } else {
                            getVideoData(videoPath!!)
                        }
                    } else {
                        showToast(R.string.video_type_hint)
                    }
                }
            }
        }
    }

    private fun getVideoData(srcFile: String) {
        lifecycleScope.launch {
            showLoading()
            try {
                val data = getViewModelList().first().run {
                    val file = parseVideo(iContext, srcFile)
                    parseGif(file, 32, 64)
                }

                // The old playback is cancelled only after parsing succeeds, so a failed parse
                // leaves the previous frames playing.
                mVideoJob?.cancel()

                mVideoData.clear()
                mVideoData.addAll(data)
                // Resetting makes the new clip start from its first frame.
                mVideoIndex = 0
                mBinding.videoExport.isEnabled = mVideoData.isNotEmpty()
                startUpdate()
            } catch (e: Exception) {
                e.printStackTrace()
                showLongToast(R.string.video_parse_error)
            } finally {
                // Runs on success and on failure, so the loading indicator never stays up.
                dismissLoading()
            }
        }
    }

    private fun startUpdate() {
        mVideoJob = lifecycleScope.launch {
            // isActive, and the cancellable delay, end the loop when mVideoJob is cancelled or the
            // activity's lifecycle scope is destroyed.
            while (isActive) {
                // With no frames the loop only waits, so it never divides by zero.
                if (mVideoData.isNotEmpty()) {
                    val data = mVideoData[mVideoIndex % mVideoData.size]
                    mBinding.videoView.updateColor(data)
                    mVideoIndex++
                }

                delay(mInterval.toLong())
            }
        }
    }
}
