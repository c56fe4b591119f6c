/*
 * Lets the user change their password through three password fields, an eye button that shows or
 * hides all three at once, a dismissable alert banner and a confirm button. initListener wires
 * each control through throttled RxBinding click streams. The confirm handler checks the new
 * password locally and only then calls LoginViewModel.modifyPassword for the current user id,
 * closing the screen on success. Whether the passwords are visible is kept in a view tag on the
 * eye button, which is seeded to "close" before its click stream is subscribed.
 */
package com.evtenor.lamp_control.ui.login

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.method.TransformationMethod
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityModifyBinding
import com.evtenor.lamp_control.other.getUserId as userId
import com.evtenor.lamp_control.viewmodel.LoginViewModel
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.subscribeBySuccess
import java.util.concurrent.TimeUnit
import com.zenmevel.common.R as CommonR

class ModifyActivity : BaseActivity<ActivityModifyBinding, LoginViewModel>(R.layout.activity_modify) {

    override fun initData() {
        initTitle(getString(R.string.modify_title))
    }

    override fun initListener() {
        with(mBinding) {

            // The tag on modifyEye records whether the password fields are shown ("open") or hidden ("close")
            modifyEye.setTag(CommonR.id.empty_view, "close")
            // throttleFirst handles only the first click in each 300 ms window, so a quick double
            // tap cannot toggle the fields twice.
            modifyEye.clicks().throttleFirst(300, TimeUnit.MILLISECONDS).subscribe({
                // Any tag value other than "close" takes the hide branch, so the state always
                // flips between the two values.
                if (modifyEye.getTag(CommonR.id.empty_view) == "close") {
                    val showMethod: TransformationMethod = HideReturnsTransformationMethod.getInstance()
                    modifyOrigin.transformationMethod = showMethod
                    modifyNew.transformationMethod = showMethod
                    modifyAgain.transformationMethod = showMethod

                    // Swapping the transformation method can move the cursor, so each field's
                    // selection is set back to the end of its text, or to 0 when the text is null.
                    modifyOrigin.setSelection(modifyOrigin.text?.length ?: 0)
                    modifyNew.setSelection(modifyNew.text?.length ?: 0)
                    modifyAgain.setSelection(modifyAgain.text?.length ?: 0)

                    modifyEye.setImageResource(CommonR.drawable.ic_eye_open_black)
                    modifyEye.setTag(CommonR.id.empty_view, "open")
                } else {
                    val hideMethod: TransformationMethod = PasswordTransformationMethod.getInstance()
                    modifyOrigin.transformationMethod = hideMethod
                    modifyNew.transformationMethod = hideMethod
                    modifyAgain.transformationMethod = hideMethod

                    modifyOrigin.setSelection(modifyOrigin.text?.length ?: 0)
                    modifyNew.setSelection(modifyNew.text?.length ?: 0)
                    modifyAgain.setSelection(modifyAgain.text?.length ?: 0)

                    modifyEye.setImageResource(CommonR.drawable.ic_eye_close_black)
                    modifyEye.setTag(CommonR.id.empty_view, "close")
                }
            }, { it.printStackTrace() })

            // The banner only fades out when it is visible; clicks while it is hidden do nothing,
            // and the 1000 ms throttle drops repeated taps during the 300 ms fade.
            modifyAlert.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                if (modifyAlertLl.visibility == View.VISIBLE) {
                    val mAnimTr = AlphaAnimation(1f, 0f)
                    mAnimTr.duration = 300
                    // fillAfter keeps the banner fully transparent after the fade until
                    // onAnimationEnd hides it.
                    mAnimTr.fillAfter = true
                    mAnimTr.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {
                        }

                        override fun onAnimationEnd(animation: Animation) {
                            // The animation is cleared before setting GONE, so the banner leaves
                            // the layout instead of staying as an invisible gap.
                            modifyAlertLl.clearAnimation()
                            modifyAlertLl.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(animation: Animation) {
                        }
                    })
                    modifyAlertLl.startAnimation(mAnimTr)
                }
            }, { it.printStackTrace() })

            btSure.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe({
                val password = modifyOrigin.text.toString().orEmpty()
                val newPassword = modifyNew.text.toString().orEmpty()
                val againPassword = modifyAgain.text.toString().orEmpty()

                // Checks run in order and the first failure shows a toast and stops: empty new
                // password, empty repeat, length, then equality.
                if (newPassword.isEmpty()) {
                    modifyNew.requestFocus()
                    showToast(R.string.forget_input_pwd)
                    return@subscribe
                }

                if (againPassword.isEmpty()) {
                    modifyAgain.requestFocus()
                    showToast(R.string.forget_input_again)
                    return@subscribe
                }

                // Length is checked before the match, so "abc" typed twice is rejected as too
                // short, while "123456" passes this step.
                if (newPassword.length < 6 || againPassword.length < 6) {
                    showToast(R.string.login_pwd_lesssix)
                    return@subscribe
                }

                if (newPassword != againPassword) {
                    showToast(R.string.register_pwd_notequal)
                    return@subscribe
                }

                // bindLifeCycle ties the request to lifecycleOwner, and only the success path is
                // handled here: a toast, then finishView.
                mViewModel.modifyPassword(userId(), password, newPassword)
                    .bindLifeCycle(lifecycleOwner)
                    .subscribeBySuccess(mViewModel, onSuccess = {
                        showToast(R.string.modify_success)
                        finishView()
                    })
            }, { it.printStackTrace() })
        }
    }

}
