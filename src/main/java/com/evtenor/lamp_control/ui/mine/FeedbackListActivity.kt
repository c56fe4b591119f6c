/*
 * Shows the user's submitted feedback entries, each with its reply, in a pull-to-refresh list, and
 * opens a full-screen preview of attached images. initData builds the list once and then starts
 * the first load. Each load asks MineViewModel.feedList for the entries, replaces the proxy's
 * whole list and rebinds it, then stops the spinner and sets the empty view. Row binding splits
 * each ReplyBean's comma-separated files string into up to three thumbnails. Tapping a thumbnail
 * passes its index and the full URL list to previewImage.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.constants.ResConst
import com.evtenor.lamp_control.databinding.ActivityFeedbackListBinding
import com.evtenor.lamp_control.model.ReplyBean
import com.evtenor.lamp_control.picture.PictureCoilEngine
import com.evtenor.lamp_control.viewmodel.MineViewModel
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.zenmevel.common.decoration.SpaceTBDecoration
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.base.loadLinear
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.glideext.loadImage
import com.zenmevel.slimadapter.SlimAdapter

/**
 * 意见反馈列表 Activity
 */
class FeedbackListActivity : BaseActivity<ActivityFeedbackListBinding, MineViewModel>(R.layout.activity_feedback_list) {

    /**
     * Holds both the SlimAdapter and the ReplyBean list it renders; getData fills this list and
     * the empty-state check reads it.
     */
    private val mProxy = AdapterProxy<SlimAdapter, ReplyBean>()

    override fun initData() {
        initTitle(getString(R.string.feedback_list))
        initLayout()
        // Set by hand because the first load is started from code, not by a swipe, so the spinner
        // would otherwise not show.
        mBinding.listLayout.swipeRefresh.isRefreshing = true
        getData()
    }

    private fun initLayout() {
        mBinding.listLayout.apply {
            emptyLayout.emptyHint.setText(R.string.feedback_list_nodata)
            // Pull-to-refresh reloads through getData, which clears and refills the whole list, so
            // a refresh behaves the same as the first load.
            recycleList.loadLinear(swipeRefresh, { getData() })
            recycleList.addItemDecoration(SpaceTBDecoration())
            mProxy.adapter = SlimAdapter.creator()
                .apply {
                    register<ReplyBean>(R.layout.item_feedback_list) { injector, data, _ ->
                        injector.text(R.id.item_content, data.content)
                            .text(R.id.item_reply, data.replyContent)
                            .text(R.id.item_time, conditionIf(data.state == 3, data.updateTime, data.createTime))
                            .visibility(R.id.item_grid, if (data.files.isNullOrEmpty()) View.GONE else View.VISIBLE)
                            .visibility(R.id.item_reply_ll, if (data.replyContent.isNullOrEmpty()) View.GONE else View.VISIBLE)
                            .with<TextView>(R.id.item_status) {
                                it.text = data.stateStr
                                it.setTextColor(conditionIf(data.state == 3, ResConst.accent, ResConst.red))
                            }
                            .with<View>(R.id.item_grid) {
                                it.visibility = if (data.files.isNullOrEmpty()) View.GONE else View.VISIBLE
                                // A files value such as "a.jpg,b.jpg" fills the first two slots
                                // and hides the third; names after the third are not shown here
                                // but still reach the preview.
                                data.files?.split(",")?.let { list ->
                                    injector.getView<ImageView>(R.id.item_grid_1).let { view ->
                                        view.isVisible = true
                                        view.loadImage(list[0])
                                    }
                                    if (list.size > 1) {
                                        injector.getView<ImageView>(R.id.item_grid_2).let { view ->
                                            view.isVisible = true
                                            view.loadImage(list[1])
                                        }
                                    } else {
                                        // 复用的条目可能残留上一条的图片
                                        injector.getView<ImageView>(R.id.item_grid_2).isVisible = false
                                    }
                                    if (list.size > 2) {
                                        injector.getView<ImageView>(R.id.item_grid_3).let { view ->
                                            view.isVisible = true
                                            view.loadImage(list[2])
                                        }
                                    } else {
                                        injector.getView<ImageView>(R.id.item_grid_3).isVisible = false
                                    }
                                }
                            }
                            .clicked(R.id.item_grid_1) { previewImage(0, data.files!!.split(",")) }
                            .clicked(R.id.item_grid_2) { previewImage(1, data.files!!.split(",")) }
                            .clicked(R.id.item_grid_3) { previewImage(2, data.files!!.split(",")) }
                    }
                }
                .attachTo(recycleList)
        }
    }

    /**
     * Ignores index and isLoading: every call fetches the whole feedback list, so there is no
     * paging.
     */
    override fun getData(index: Int, isLoading: Boolean) {
        mViewModel.feedList({
            mProxy.run {
                // Clearing before addAll stops a refresh from appending duplicates of entries
                // already shown.
                clear()
                addAll(it)
                attachData()
            }
        }) {
            mBinding.listLayout.run {
                swipeRefresh.isRefreshing = false
                // Shown only when the proxy's list has no entries at the time this callback runs.
                emptyLayout.emptyView.isVisible = mProxy.list.isEmpty()
            }
        }
    }

    /**
     * Wraps each remote URL as a LocalMedia so the picture selector's preview can page through
     * them, starting at index, with images loaded through the Coil-based engine.
     */
    private fun previewImage(index: Int, images: List<String>) {
        val newList = images.mapTo(ArrayList()) {
            LocalMedia.generateHttpAsLocalMedia(it)
        }
        PictureSelector.create(baseContext)
            .openPreview()
            .setImageEngine(PictureCoilEngine.createEngine())
            .startActivityPreview(index, false, newList)
    }

}
