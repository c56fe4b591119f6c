/*
 * Opens WebActivity with the privacy-policy title when the login screen's privacy link is clicked.
 * WebActivity picks its page from the "title" extra, so this string must match what it expects.
 */
package com.evtenor.lamp_control.ui.login

import android.content.Intent
import android.view.View
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.mine.WebActivity
import io.reactivex.rxjava3.functions.Consumer

/** The login screen's privacy policy link: WebActivity picks the page by this title. */
class SecretClickConsumer(
    private val view: View,
    private val activity: LoginActivity
) : Consumer<Unit> {
    override fun accept(t: Unit) {
        activity.startActivity(
            Intent(activity, WebActivity::class.java)
                .putExtra("title", activity.getString(R.string.login_secret_title))
        )
    }
}
