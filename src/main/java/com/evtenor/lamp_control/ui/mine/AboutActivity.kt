/*
 * Wires the about screen's rows. The agreement row, the privacy row and a row whose own label is
 * the title all go through openWeb to WebActivity. Feedback opens FeedbackActivity, and share
 * sends a plain-text message through the system chooser. Every row is throttled to one click per
 * 1000 ms.
 */
package com.evtenor.lamp_control.ui.mine

import android.content.Intent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityAboutBinding
import com.zenmevel.common_ui.bindingview.BaseVBActivity
import java.util.concurrent.TimeUnit

/**
 * 关于：用户协议、隐私政策、意见反馈、分享、备案号
 */
class AboutActivity : BaseVBActivity<ActivityAboutBinding>(R.layout.activity_about) {

    override fun initData() {
        initTitle(getString(R.string.about_title))
    }

    /**
     * with(mBinding) lets the row views be named directly; the trailing Unit type is needed
     * because the block ends in a subscribe call.
     */
    override fun initListener(): Unit = with(mBinding) {
        // WebActivity picks the page by the title it is given
        aboutDeal.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            openWeb(getString(R.string.login_agree_title))
        }, { it.printStackTrace() })
        aboutSecret.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            openWeb(getString(R.string.login_secret_title))
        }, { it.printStackTrace() })
        aboutIcp.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // The row's displayed text is passed as the title, so editing that label also changes
            // which page WebActivity chooses.
            openWeb(aboutIcp.text.toString())
        }, { it.printStackTrace() })
        aboutFeedback.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            startActivity(Intent(this@AboutActivity, FeedbackActivity::class.java))
        }, { it.printStackTrace() })
        aboutShare.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
            // ACTION_SEND with text/plain carries only the share string; no link or file is
            // attached.
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.about_share_text))
            // createChooser shows the app picker on every share.
            startActivity(Intent.createChooser(intent, getString(R.string.about_share)))
        }, { it.printStackTrace() })
    }

    private fun openWeb(title: String) =
        startActivity(Intent(this, WebActivity::class.java).putExtra("title", title))
}
