/*
 * Feedback screen that collects text and up to three uploaded photo URLs, then submits them
 * through MineViewModel. The photo grid and both click handlers share mProxy, a list of URL
 * strings where an empty string marks the "add photo" cell, kept as the last entry. Choosing an
 * image uploads it, and the returned url takes the placeholder's place. Submitting needs non-empty
 * text and at least one photo URL, and both buttons act on at most one tap per second.
 */
package com.evtenor.lamp_control.ui.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityFeedbackBinding
import com.evtenor.lamp_control.picture.buildSelectionModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.viewmodel.MineViewModel
import com.luck.picture.lib.config.PictureMimeType
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.view.FullyGridLayoutManager
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.glideext.loadImage
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.subscribeBySuccess
import com.zenmevel.slimadapter.SlimAdapter

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class FeedbackActivity : BaseActivity<ActivityFeedbackBinding, MineViewModel>(R.layout.activity_feedback) {

    /**
     * Backing list for the grid, also read by submit and written by upload; entries are photo URLs
     * or the empty placeholder.
     */
    private val mProxy = AdapterProxy<SlimAdapter, String>()

    override fun initData() {
        initTitle(getString(R.string.feedback_title))

        initPhotoLayout()
    }

    override fun initListener() {
        mBinding.apply {
            feedbackList.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                startActivity(Intent(this@FeedbackActivity, FeedbackListActivity::class.java))
            }, { it.printStackTrace() })

            feedbackOk.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                // Null text becomes empty, and trimming means whitespace-only input also triggers
                // the toast.
                val input = feedbackInput.text?.trim()?.toString().orEmpty()
                if (input.isEmpty()) {
                    showToast(R.string.feedback_input)
                    return@subscribe
                }

                if (mProxy.list.any { it.isNotEmpty() }) {
                    // The placeholder is filtered out, e.g. ["a", "b", ""] becomes "a,b".
                    val images = mProxy.list.filter { it.isNotEmpty() }.joinToString(separator = ",")
                    // The request is tied to the lifecycle owner; on success the success text is
                    // shown and the screen finishes.
                    mViewModel.feedback(input, images).bindLifeCycle(lifecycleOwner)
                        .subscribeBySuccess(event = mViewModel, onSuccess = {
                            showLoading(R.string.feedback_success)
                            finishView()
                        })
                } else showToast(R.string.feedback_photo)
            }, { it.printStackTrace() })
        }
    }

    private fun initPhotoLayout() {
        mBinding.feedbackPhoto.apply {
            isNestedScrollingEnabled = false
            // Three cells per row, matching the three-photo limit.
            layoutManager = FullyGridLayoutManager(baseContext, 3)

            // An empty entry is the "add photo" placeholder cell
            val slimAdapter = SlimAdapter.creator()
                .register<String>(R.layout.item_photo_grid) { injector, data, _ ->
                    injector.visibility(R.id.item_photo_del, if (data.isEmpty()) View.GONE else View.VISIBLE)
                    injector.with<ImageView>(R.id.item_photo_img) {
                        when {
                            data.isNotEmpty() -> it.loadImage(data)
                            else -> it.setImageResource(R.mipmap.icon_photo)
                        }
                    }
                    injector.clicked(R.id.item_photo_del) {
                        mProxy.list.remove(data)
                        // With three photos and no placeholder, deleting one leaves two entries,
                        // so an empty entry is appended to bring back the add cell; if a
                        // placeholder already exists, the grid is only refreshed.
                        if (mProxy.size < 3) if (mProxy.list.any { it.isEmpty() }) notifyDataSetChanged() else {
                            mProxy.add("")
                            notifyDataSetChanged()
                        } else notifyDataSetChanged()
                    }
                    // Only the placeholder cell opens the gallery; photo cells react only through
                    // their delete button.
                    injector.clicked { if (data.isEmpty()) openGallery() }
                }.attachTo(this)

            mProxy.adapter = slimAdapter
            mProxy.add("")
            mProxy.attachData()
        }
    }

    private fun openGallery() {
        buildSelectionModel(selectMode = 2, isCompressEnable = true)
            .callback {
                onResult {
                    // Only the first selected item is used.
                    it?.firstOrNull()?.let { media ->
                        val path: String = when {
                            // For images, the compressed path is used when compression ran,
                            // otherwise the cropped path; other media use the real path.
                            PictureMimeType.isHasImage(media.mimeType) -> (conditionIf(media.isCompressed, media.compressPath, media.cutPath))
                            else -> media.realPath
                        }
                        mViewModel.uploadFile(path) {
                            val responseBean = JSONObject(it)
                            // The placeholder is the last entry, so this replaces it with the
                            // upload result; a null url puts an empty placeholder back.
                            mProxy.removeLast()
                            mProxy.add(if (responseBean.isNull("url")) "" else responseBean.optString("url", ""))
                            when {
                                // With two photos after upload, a new placeholder is appended; at
                                // three photos none is added and the grid is full.
                                mProxy.size < 3 -> if (mProxy.list.any { data -> data.isEmpty() }) mProxy.notifyDataSetChanged() else {
                                    mProxy.add("")
                                    mProxy.notifyDataSetChanged()
                                }
                                else -> mProxy.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
    }

}
