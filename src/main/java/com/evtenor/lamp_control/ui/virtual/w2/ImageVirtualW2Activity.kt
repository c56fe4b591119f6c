/*
 * Lets the user pick up to five photos, decodes each into a 32 by 64 grid of Rgb colours and plays
 * them in a loop on a virtual lamp view, joined by a chosen transition type. The grid adapter,
 * held by mProxy, keeps the picked images plus one empty slot that opens the gallery. Each pick
 * runs a parse in the view model, and the result is appended to mPhotoFrame. Any change then calls
 * updateImageData, which rebuilds the flat frame list mImageData and restarts the playback job
 * that reads it. mCurrentMode only changes how nodes are drawn, and export opens a save dialog.
 */
package com.evtenor.lamp_control.ui.virtual.w2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityImageW2Binding
import com.evtenor.lamp_control.dialog.showSaveGifScene
import com.evtenor.lamp_control.model.ImageItem
import com.evtenor.lamp_control.model.ImageType
import com.evtenor.lamp_control.other.updateBackground
import com.evtenor.lamp_control.picture.buildSystemModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.w2.ImageW2ViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.zenmevel.common.extend.handleBackPressed
import com.zenmevel.common.view.FullyGridLayoutManager
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import com.zenmevel.common_ui.glideext.loadImageNoTransform
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.ledeffects.model.Rgb
import com.zenmevel.ledeffects.model.Shape
import com.zenmevel.objectbox.model.LayoutData
import com.zenmevel.slimadapter.SlimAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import android.view.View
import android.view.WindowManager
import android.widget.ImageView

class ImageVirtualW2Activity :
    BaseVBActivity<ActivityImageW2Binding>(R.layout.activity_image_w2) {

    private val mProxy = AdapterProxy<SlimAdapter, ImageItem>()

    /**
     * Display mode: 2 draws nodes with no shape, 1 draws them as circles, as applied by the
     * observer in initListener.
     */
    val mCurrentMode = MutableLiveData(2)
    var mImageType = ImageType.LEFT_SLIDE

    /**
     * One decoded frame per picked image, kept at the same index as its grid item.
     */
    private val mPhotoFrame = mutableListOf<List<List<Rgb>>>()
    /**
     * Transition frames from the view model, indexed by photo, replaced on every rebuild.
     */
    private val mTransFrame = mutableListOf<List<List<Rgb>>>()

    /**
     * Flattened frames played in order; each array is one full frame of the 32 by 64 panel.
     */
    val mImageData = mutableListOf<Array<Rgb>>()
    /**
     * Milliseconds per played frame; it also sets how many copies of each photo are queued.
     */
    private var mInterval = 50

    private var mImageJob: Job? = null
    private var mRebuildJob: Job? = null
    private var mImageIndex = 0

    override fun getViewModelList(): List<ImageW2ViewModel> {
        return mutableListOf(ViewModelProvider(this)[ImageW2ViewModel::class.java])
    }

    override fun initData() {
        initTitle(getString(R.string.effect_title))

        initPhoto()
        updateLayout()
    }

    override fun initListener() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mBinding.imageZoom.updateBackground()
        mBinding.imageTrans.text = mImageType.title

        // Clicks are throttled to one per second so a double tap cannot open two dialogs.
        mBinding.imageTransLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            val list = ImageType.entries.toTypedArray()
            val index = list.indexOf(mImageType)
            val titles = list.map { it.title }

            showListDialog(index = index, items = titles) { position, item ->
                mImageType = list[position]
                mBinding.imageTrans.text = item

                updateImageData()
            }
        }, {
            it.printStackTrace()
        })

        mBinding.imagePreview.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // Toggles between the two modes; a null value falls to else and becomes 2.
            mCurrentMode.value = when (mCurrentMode.value) {
                2 -> 1
                else -> 2
            }
        }, {
            it.printStackTrace()
        })

        mBinding.imageExport.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // Export does nothing until at least one photo has produced frames, and it resets
            // preview mode to 2 before the dialog.
            if (mImageData.isNotEmpty()) {
                if (mCurrentMode.value == 1) {
                    mCurrentMode.value = 2
                }

                showSaveGifScene(
                    "device",
                    "图片",
                    "scene"
                ) { finishView() }
            }
        }, {
            it.printStackTrace()
        })

        mCurrentMode.observe(lifecycleOwner) {
            when (it) {
                1 -> {
                    mBinding.imageView.setNodeShape(Shape.CIRCLE)
                    mBinding.imagePreview.setTextColor(ResConst.white)
                    mBinding.imagePreview.setBackgroundResource(ResConst.accentR5)
                }

                2 -> {
                    mBinding.imageView.setNodeShape(Shape.NONE)
                    mBinding.imagePreview.setTextColor(ResConst.light)
                    mBinding.imagePreview.setBackgroundResource(ResConst.dfR5)
                }
            }
        }

        handleBackPressed { finishView() }
    }

    private fun initPhoto() {
        mBinding.imageList.isNestedScrollingEnabled = false
        // Five columns match the five-image limit, so the grid fits on one row.
        mBinding.imageList.layoutManager = FullyGridLayoutManager(baseContext, 5)

        val adapter = SlimAdapter.creator().register<ImageItem>(R.layout.item_image_grid) { injector, bean, position ->
            injector.visibility(R.id.image_del,
                if (bean.url.isEmpty() && bean.bitmap == null) View.GONE else View.VISIBLE
            ).with<ImageView>(R.id.image_img) {
                when {
                    bean.bitmap != null -> it.setImageBitmap(bean.bitmap)
                    bean.url.isNotEmpty() -> it.loadImageNoTransform(bean.url)
                    else -> it.setImageResource(R.mipmap.icon_photo)
                }
            }.clicked(R.id.image_del) {
                mProxy.removeAt(position)

                // Removes the decoded frame at the same index so photos and frames stay aligned.
                mPhotoFrame.removeAt(position)

                // Keep one empty placeholder slot while fewer than five images are picked
                if (mProxy.size < 5 && mProxy.list.none { it.url.isEmpty() && it.bitmap == null }) {
                    mProxy.add(ImageItem())
                }

                this@register.notifyDataSetChanged()

                mBinding.imageExport.isEnabled = mProxy.list.isNotEmpty()
                updateImageData()
            }.clicked {
                // Only the empty slot opens the gallery; taps on filled slots are ignored.
                if (bean.url.isEmpty() && bean.bitmap == null) {
                    openGallery()
                }
            }
        }

        mProxy.adapter = adapter.attachTo(mBinding.imageList)
        // Starts with just the empty placeholder slot.
        mProxy.add(ImageItem())
        mProxy.attachData()
    }

    private fun updateLayout() {
        mBinding.imageView.updateSize(
            32,
            64
        )

        mBinding.imageView.post {
            mBinding.imageZoom.realZoomTo(1f, true)
        }

        // Registers two 32 by 32 ports stacked at startY 0 and 32, which together cover the 32 by
        // 64 panel set above.
        getViewModelList()[0].addRegion(
            LayoutData(
                portConfig = "[" +
                        "{\"pNum\":1,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FAE6E6\",\"pWay\":0,\"startX\":0,\"startY\":0}," +
                        "{\"pNum\":2,\"pWidth\":32,\"pHeight\":32,\"color\":\"#FADCF0\",\"pWay\":0,\"startX\":0,\"startY\":32}" +
                        "]"
            ), mBinding
        )
    }

    private fun openGallery() {
        buildSystemModel(
            isCircleCrop = false,
            aspectRatioX = 32f,
            aspectRatioY = 64f
        ).callback {
            onResult {
                if (it.isNullOrEmpty()) return@onResult

                val image = it.first()
                // Image types use the compressed file when compression ran, otherwise the cropped
                // file; other types use the real path.
                val path = when {
                    PictureMimeType.isHasImage(image.mimeType) -> if (image.isCompressed) image.compressPath
                    else image.cutPath

                    else -> image.realPath
                }

                // Drops the last item, which is the empty slot, since only that slot opens the
                // gallery. For example, with four photos plus the slot, this leaves four, the new
                // photo makes five and no slot is re-added.
                mProxy.removeLast()
                mProxy.add(ImageItem(path!!))

                if (mProxy.size < 5) {
                    mProxy.add(ImageItem())
                }
                mProxy.notifyDataSetChanged()

                mBinding.imageExport.isEnabled = mProxy.list.isNotEmpty()
                getImageData(path)
            }
        }
    }

    private fun getImageData(path: String) {
        lifecycleScope.launch {
            showLoading()
            // On a parse failure the new grid item is removed by matching its url, and an empty
            // slot is restored if none is left and there is room.
            val frame = try { getViewModelList()[0].parseImage(path, 32, 64) } catch (e: Exception) {
                e.printStackTrace()
                val pos = mProxy.list.indexOfLast { it.url == path }
                if (pos >= 0) mProxy.removeAt(pos)
                if (mProxy.size < 5 && mProxy.list.none { it.url.isEmpty() && it.bitmap == null }) mProxy.add(ImageItem())
                mProxy.notifyDataSetChanged()
                dismissLoading()
                return@launch
            }
            // Appended only after a successful parse, so mPhotoFrame never holds an entry for a
            // failed image.
            mPhotoFrame.add(frame)

            async { updateImageData() }.await()
            dismissLoading()
        }
    }

    fun updateImageData() {
        // Cancels any earlier rebuild and the running playback before the shared mImageData list
        // is cleared and refilled.
        mRebuildJob?.cancel()
        mRebuildJob = lifecycleScope.launch {
            mImageJob?.cancel()

            mImageData.clear()
            // With no photos left the view is blanked and playback is not restarted.
            if (mPhotoFrame.isEmpty()) {
                mBinding.imageView.clear()
                return@launch
            }

            val frame = getViewModelList()[0].generateTrasform(32, 64, mImageType, mPhotoFrame)
            mTransFrame.clear()
            mTransFrame.addAll(frame)

            // Each photo is held for about three seconds, followed by its transition frames
            mPhotoFrame.indices.forEach { index ->
                repeat(1000 / mInterval * 3) {
                    val temp = mutableListOf<Rgb>()
                    // Flattens the photo's rows into one array for updateColor.
                    mPhotoFrame[index].forEach { item ->
                        temp.addAll(item)
                    }
                    mImageData.add(temp.toTypedArray())
                }

                if (mTransFrame.isNotEmpty()) {
                    // Adds the transition frames that follow this photo, in order.
                    mTransFrame[index].forEach { item ->
                        mImageData.add(item.toTypedArray())
                    }
                }
            }

            // Restarts playback from the first frame of the new sequence.
            mImageIndex = 0
            startUpdate()
        }
    }

    private fun startUpdate() {
        mImageJob = lifecycleScope.launch {
            while (isActive) {
                if (mImageData.isNotEmpty()) {
                    // The modulo wraps the index, so the sequence loops. For example, with 120
                    // frames, index 120 shows frame 0 again.
                    mBinding.imageView.updateColor(mImageData[mImageIndex % mImageData.size])
                    mImageIndex++
                }

                // The loop stops at this delay once the job is cancelled by a rebuild or the
                // lifecycle scope ends.
                delay(mInterval.toLong())
            }
        }
    }
}
