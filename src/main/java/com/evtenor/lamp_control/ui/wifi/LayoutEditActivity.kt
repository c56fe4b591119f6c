/*
 * Hosts a layout editor in which stickers on a canvas view are added, scaled, rotated, linked to
 * ports, unassigned from ports and deleted. Every toolbar button is an RxBinding click stream that
 * accepts at most one click per second, and errors are only printed. The canvas change listener
 * keeps mSticker as the current selection and calls initBtnState. initBtnState enables or disables
 * menus 0 to 4 through EditW2ViewModel, where 0 pairs with scale, 1 with rotate and 2 with link,
 * as the click handlers show.
 */
package com.evtenor.lamp_control.ui.wifi

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityLayoutEditBinding
import com.evtenor.lamp_control.dialog.showLayoutMenu
import com.evtenor.lamp_control.dialog.showMatrixDialog
import com.evtenor.lamp_control.dialog.showPortLinkDialog
import com.evtenor.lamp_control.model.LayoutFrom
import com.evtenor.lamp_control.model.PortLink
import com.evtenor.lamp_control.viewmodel.w2.EditW2ViewModel
import com.evtenor.sticker.Sticker
import com.zenmevel.common.extend.extraString
import com.zenmevel.common.helper.bottomFadeIn
import com.zenmevel.common.listener.onSeekBarChangeListener
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import java.util.concurrent.TimeUnit

// 排版编辑页面
class LayoutEditActivity :  BaseVBActivity<ActivityLayoutEditBinding>(R.layout.activity_layout_edit) {
    override fun getViewModel(): EditW2ViewModel = ViewModelProvider(this@LayoutEditActivity)[EditW2ViewModel::class.java]


    // 设备ID
    private val mDevice: String by extraString("device")
    // 当前编辑的元素
    private var mSticker : Sticker? = null
    override fun initData() {
        // The toolbar is hidden before initEvent runs.
        setToolbarVisibility(false)
        initEvent()
    }

    override fun initListener() {
        // 添加元素
        mBinding.layoutAdd.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                showLayoutMenu(mBinding.layoutAdd) {
                    // 点击菜单
                    when(it) {
                        LayoutFrom.MATRIX -> {
                            // 从矩阵
                            showMatrixDialog(28) { adjustMap ->
                               mBinding.layoutCanvas.addSticker(adjustMap)
                            }
                        }
                        LayoutFrom.FILE -> {
                            // 从文件
                        }
                        LayoutFrom.SCAN -> {
                            // 从扫描
                            startActivity(Intent(this@LayoutEditActivity, LayoutAnalysisActivity::class.java).putExtra("device", mDevice))
                        }
                    }

                }
            }, {
                it.printStackTrace()
            })
        // 保存
        mBinding.layoutSave.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({

            }, {
                it.printStackTrace()
            })

        // 缩放
        mBinding.layoutScale.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Returning while the panel is already shown avoids replaying the fade-in and
                // resetting the seek bar to the sticker's value.
                if (mBinding.layoutScaleLl.visibility == View.VISIBLE) return@subscribe
                getViewModel().checkMenu(0, mBinding)
                getViewModel().enableMenu(1, mBinding)
                getViewModel().enableMenu(2, mBinding)
                mBinding.layoutScaleLl.bottomFadeIn(150)
                if (mSticker != null) {
                    // Progress stores scale times 100, truncated by toInt, so a scale of 1.5 gives
                    // 150.
                    mBinding.layoutScaleSeek.progress = (mSticker!!.scale * 100).toInt()
                }
            }, {
                it.printStackTrace()
            })
        mBinding.layoutScaleSeek.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mSticker?.scale = (progress / 100.0f)
            }
        }

        // 旋转
        mBinding.layoutRotate.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                if (mBinding.layoutRotateLl.visibility == View.VISIBLE) return@subscribe
                getViewModel().enableMenu(0, mBinding)
                getViewModel().checkMenu(1, mBinding)
                getViewModel().enableMenu(2, mBinding)
                mBinding.layoutRotateLl.bottomFadeIn(150)
                if (mSticker != null) {
                    // Progress mirrors rotate one to one, truncated to an Int, so 37.8 shows as
                    // 37.
                    mBinding.layoutRotateSeek.progress = mSticker!!.rotate.toInt()
                }
            }, {
                it.printStackTrace()
            })
        mBinding.layoutRotateSeek.onSeekBarChangeListener {
            onProgressChanged { _, progress, _ ->
                mSticker?.rotate = progress * 1.0
            }
        }

        // 连接
        mBinding.layoutLink.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Nothing happens on an empty canvas. Otherwise each sticker becomes a PortLink
                // carrying its analysisView and that view's nodeList.
                val stickers = mBinding.layoutCanvas.stickers
                if (!stickers.isNullOrEmpty()) {
                    val linkList = stickers.map {
                        PortLink(it, it.analysisView, it.analysisView.nodeList)
                    }
                    // initBtnState hides both panels and resets the menus first, so checkMenu(2)
                    // then marks only the link button. Of the dialog callbacks, the first only
                    // redraws the canvas and the second resets the buttons again.
                    initBtnState()
                    getViewModel().checkMenu(2, mBinding)
                    showPortLinkDialog(linkList, {
                        mBinding.layoutCanvas.invalidate()
                    }, {
                        initBtnState()
                    })
                }
            }, {
                it.printStackTrace()
            })

        // 清除
        mBinding.layoutClear.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                val stickers = mBinding.layoutCanvas.stickers
                if (!stickers.isNullOrEmpty()) {
                    if (mSticker != null) {
                        // With a selection, only the stickers on the selected sticker's port are
                        // touched, ordered by portSortIndex. Every position from the selected
                        // sticker's portSortIndex, clamped to at least 0, through the end is reset
                        // to -1. With four stickers on the port and a selected sortIndex of 2,
                        // positions 2 and 3 are cleared and 0 and 1 stay.
                        val portStickers = stickers.filter { it.portIndex == mSticker!!.portIndex }.sortedBy {
                            it.portSortIndex
                        }
                        for (index in mSticker!!.portSortIndex.coerceAtLeast(0) until portStickers.size) {
                            portStickers[index].portIndex = -1
                            portStickers[index].portSortIndex = -1
                        }
                    } else {
                        // With no selection, every sticker on the canvas loses its port and order.
                        for (sticker in stickers) {
                            sticker.portIndex = -1
                            sticker.portSortIndex = -1
                        }
                    }
                    // A redraw is needed because only sticker fields changed.
                    mBinding.layoutCanvas.invalidate()
                }
            }, {
                it.printStackTrace()
            })

        // 删除
        mBinding.layoutDel.clicks()
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                if (mSticker != null) {
                    // The reference is dropped right after removal so that no later action reads a
                    // sticker that is no longer on the canvas.
                    mBinding.layoutCanvas.removeSticker(mSticker!!)
                    mSticker = null
                }
            }, {
                it.printStackTrace()
            })

        // 焦点改变
        mBinding.layoutCanvas.setOnStickerChangeListener {
            onStickerAdd {
                initBtnState()
            }
            onStickerRemove {
                mSticker = null
                initBtnState()
            }
            onStickerChange {
                // Each selection change updates mSticker before the buttons are recomputed from
                // it.
                mSticker = it
                initBtnState()
            }

        }
    }






    /**
     * Hides both adjustment panels, then derives each menu from the current state. Menus 0, 1 and
     * 4 need a selection, and menu 2 needs at least one sticker. Menu 3 needs more than one
     * sticker on port 0 or on port 1.
     */
    fun initBtnState() {
        mBinding.layoutScaleLl.visibility = View.GONE
        mBinding.layoutRotateLl.visibility = View.GONE
        if (mSticker != null) {
            getViewModel().enableMenu(0, mBinding)
        } else {
            getViewModel().disableMenu(0, mBinding)
        }
        if (mSticker != null) {
            getViewModel().enableMenu(1, mBinding)
        } else {
            getViewModel().disableMenu(1, mBinding)
        }
        if (mBinding.layoutCanvas.stickers.isNotEmpty()) {
            getViewModel().enableMenu(2, mBinding)
        } else {
            getViewModel().disableMenu(2, mBinding)
        }
        if ((mBinding.layoutCanvas.getPortStickers(0).size > 1) ||
            (mBinding.layoutCanvas.getPortStickers(1).size > 1)) {
            getViewModel().enableMenu(3, mBinding)
        } else {
            getViewModel().disableMenu(3, mBinding)
        }
        if (mSticker != null) {
            getViewModel().enableMenu(4, mBinding)
        } else {
            getViewModel().disableMenu(4, mBinding)
        }

    }

    /**
     * 事件
     */
    private fun initEvent() {

    }

}
