/*
 * Wraps an MProgressBarDialog for upload progress by storing a percent and a message before each
 * showProgress call. Start methods set the percent to 0, complete methods set it to 100, and
 * update methods take the caller's value. The plain variants pass the caller's string through
 * orEmpty with the loading or success text, while the Res variants resolve a string resource
 * instead. dismissProgress closes the dialog.
 */
package com.zenmevel.common_ui.view

import android.content.Context
import com.maning.mndialoglibrary.MProgressBarDialog
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common_ui.R

class ProgressDialog(val context: Context) {

    /**
     * Built on first use, so creating this class does not create a dialog.
     */
    private val mProgressDialog: MProgressBarDialog by lazy {
        MProgressBarDialog.Builder(context)
            .setStyle(1)
            .build()
    }

    private var mPercent = 0
    private var mLoadingMsg = context.getString(R.string.uploading)
    private var mCompleteMsg = context.getString(R.string.upload_success)

    /**
     * 展示 加载进度
     */
    fun showProgress(message: String = "") {
        mPercent = 0
        val msg = message.orEmpty(mLoadingMsg)
        mProgressDialog.showProgress(mPercent, msg, true)
    }

    /**
     * 展示 完成状态
     */
    fun showComplete(message: String = "") {
        mPercent = 100
        val msg = message.orEmpty(mCompleteMsg)
        mProgressDialog.showProgress(mPercent, msg, true)
    }

    /**
     * 更新 进度值
     */
    fun updateProgress(
        percent: Int,
        message: String = ""
    ) {
        mPercent = percent

        // Only exactly 100 passes the success string to orEmpty; any other value, such as 99 or
        // 101, passes the loading string.
        if (percent == 100) {
            val msg = message.orEmpty(mCompleteMsg)
            mProgressDialog.showProgress(mPercent, msg, true)
        } else {
            val msg = message.orEmpty(mLoadingMsg)
            mProgressDialog.showProgress(mPercent, msg, true)
        }
    }

    /**
     * 展示 加载进度
     */
    fun showProgressRes(messageId: Int) {
        mPercent = 0
        val msg = context.getString(messageId)
        mProgressDialog.showProgress(mPercent, msg, true)
    }

    /**
     * 展示 完成状态
     */
    fun showCompleteRes(messageId: Int) {
        mPercent = 100
        val msg = context.getString(messageId)
        mProgressDialog.showProgress(mPercent, msg, true)
    }

    /**
     * 更新 进度值
     */
    fun updateProgressRes(
        percent: Int,
        messageId: Int
    ) {
        mPercent = percent

        val msg = context.getString(messageId)
        mProgressDialog.showProgress(mPercent, msg, true)
    }

    /**
     * 销毁 对话框
     */
    fun dismissProgress() {
        mProgressDialog.dismiss()
    }

}
