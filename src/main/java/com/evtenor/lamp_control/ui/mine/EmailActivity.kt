/*
 * Shows the user's bound email addresses, sends a verification code to a new address, binds it
 * after local checks, and lets the user remove bound addresses. initData builds the list and
 * observes the user from the view model, loading identities of type "3" into mProxy, whose list is
 * what the bind and update calls receive. mEmailVerify links the two buttons: the code request
 * records the address, and submit accepts only that same address. A successful bind replaces the
 * cached identities and writes the user back to ObjectBox, while deleting a row sends the
 * remaining list to updateAccount.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityEmailBinding
import com.evtenor.lamp_control.other.getUserId as userId
import com.evtenor.lamp_control.viewmodel.InfoViewModel
import com.zenmevel.common.decoration.DividerLRDecoration
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.RegexHelper
import com.zenmevel.common.view.FullyLinearLayoutManager
import com.zenmevel.common_ui.base.AdapterProxy
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.utils.bindLifeCycle
import com.zenmevel.common_ui.utils.showHintDialog
import com.zenmevel.common_ui.utils.subscribeBy
import com.zenmevel.common_ui.utils.subscribeBySuccess
import com.zenmevel.objectbox.ObjectBox
import com.zenmevel.objectbox.model.UserData
import com.zenmevel.objectbox.model.UserIdentity
import com.zenmevel.slimadapter.SlimAdapter
import io.objectbox.kotlin.boxFor
import java.util.concurrent.TimeUnit

/**
 * 邮箱与解绑
 */
class EmailActivity : BaseActivity<ActivityEmailBinding, InfoViewModel>(R.layout.activity_email) {

    /**
     * Set only when the observed list is non-empty, so every reader checks isInitialized first in
     * case a click comes before the data.
     */
    private lateinit var mUserData: UserData
    /**
     * Holds only the email identities shown in emailList.
     */
    private val mProxy = AdapterProxy<SlimAdapter, UserIdentity>()
    private var mEmailVerify = ""

    override fun initData() {
        initTitle(getString(R.string.email_title))

        initLayout()

        // An emission with data replaces the proxy contents with the first user's type "3"
        // identities; attachData is called even when the emission is null or empty.
        mViewModel.getUserEvent(userId()).observe(lifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                mUserData = it.first()
                mProxy.clear()
                mProxy.addAll(it.first().identities.filter { i -> i.identityType == "3" })
            }
            mProxy.attachData()
        }
    }

    override fun initListener() {
        mBinding.run {
            // clicks within one second of the previous one are ignored
            emailAlert.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Fades the banner only while it is visible; fillAfter keeps it transparent
                    // until the end callback hides it.
                    if (emailAlertLl.visibility == View.VISIBLE) {
                        val alphaAnimation = AlphaAnimation(1.0f, 0.0f).apply {
                            duration = 300
                            fillAfter = true
                            setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationRepeat(p0: Animation?) {
                                }

                                override fun onAnimationStart(p0: Animation?) {
                                }

                                override fun onAnimationEnd(p0: Animation?) {
                                    // The retained fill state is dropped before the view is set to
                                    // GONE.
                                    emailAlertLl.clearAnimation()
                                    emailAlertLl.visibility = View.GONE
                                }
                            })
                        }
                        emailAlertLl.startAnimation(alphaAnimation)
                    }
                }, { it.printStackTrace() })

            emailYzm.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Trimming first makes whitespace-only input count as empty.
                    val email = emailInput.text?.trim()?.toString() ?: ""
                    if (email.isEmpty()) {
                        showToast(R.string.email_email_input)
                        return@subscribe
                    }
                    if (!RegexHelper.isEmail(email)) {
                        showToast(R.string.email_email_error)
                        return@subscribe
                    }
                    // Checks all of the user's identities, not only the listed emails, so an
                    // identifier already bound under any type blocks the request.
                    if (::mUserData.isInitialized && mUserData.identities.isNotEmpty()) {
                        mUserData.identities.forEach {
                            if (it.identifier == email) {
                                showToast(R.string.email_email_added)
                                // return@subscribe leaves the whole click handler, not just
                                // forEach, so no request is sent.
                                return@subscribe
                            }
                        }
                    }

                    mViewModel
                        .requestGet(
                            requestUrl = "https://api.vendor.example/api/UserV2/GetVerificationCode",
                            params = arrayOf(
                                "identifier" to email
                            )
                        ) {
                            // The lambda records the address for the submit check and starts the
                            // resend countdown.
                            showToast(R.string.phone_code_send)
                            mEmailVerify = email

                            // countDown emits t and the label shows 60 - t seconds left, e.g. t =
                            // 15 gives "45s"; the button stays disabled while counting, and the
                            // second callback restores the retry label and re-enables it.
                            mViewModel
                                .countDown(60)
                                .bindLifeCycle(lifecycleOwner)
                                .subscribeBy(
                                    { t ->
                                        emailYzm.text = "${getString(R.string.phone_code_count)} ${(60 - t)}s"
                                        emailYzm.isEnabled = false
                                    },
                                    {
                                        emailYzm.text = getString(R.string.phone_code_retry)
                                        emailYzm.isEnabled = true
                                    }
                                )
                        }
                }, { it.printStackTrace() })

            btSubmit.clicks()
                .throttleFirst(1000L, TimeUnit.MILLISECONDS)
                .subscribe({
                    val email = emailInput.text?.trim()?.toString() ?: ""
                    // The code is not trimmed, so surrounding spaces count toward the length
                    // check.
                    val emailCode = emailCode.text.toString().orEmpty()

                    if (email.isEmpty()) {
                        showToast(R.string.email_email_input)
                        return@subscribe
                    }
                    if (!RegexHelper.isEmail(email)) {
                        showToast(R.string.email_email_error)
                        return@subscribe
                    }
                    if (::mUserData.isInitialized && mUserData.identities.isNotEmpty()) {
                        mUserData.identities.forEach {
                            if (it.identifier == email) {
                                showToast(R.string.email_email_added)
                                return@subscribe
                            }
                        }
                    }
                    // Checks run in order: a code was requested, the address matches it, a code is
                    // entered, and it has exactly six characters, e.g. "12345" gives
                    // phone_code_less.
                    if (mEmailVerify.isEmpty()) {
                        showToast(R.string.phone_phone_before)
                        return@subscribe
                    }
                    if (email != mEmailVerify) {
                        showToast(R.string.email_email_notequal)
                        return@subscribe
                    }
                    if (emailCode.isEmpty()) {
                        showToast(R.string.phone_code_input)
                        return@subscribe
                    }
                    if (emailCode.length != 6) {
                        showToast(R.string.phone_code_less)
                        return@subscribe
                    }

                    // The current email list is sent along with the new address and code.
                    mViewModel
                        .bindEmail(userId(), email, emailCode, mProxy.list)
                        .bindLifeCycle(lifecycleOwner)
                        .subscribeBySuccess(mViewModel, onSuccess = {
                            val list = Gson().fromJson<ArrayList<UserIdentity>>(it, object : TypeToken<List<UserIdentity>>() {}.type)
                            if (::mUserData.isInitialized) {
                                mUserData.identities.clear()
                                mUserData.identities.addAll(list)
                                ObjectBox.boxStore.boxFor<UserData>().put(mUserData)
                            }
                        })
                }, { it.printStackTrace() })
        }
    }

    private fun initLayout() {
        mBinding.run {
            emailList.run {
                isNestedScrollingEnabled = false
                layoutManager = FullyLinearLayoutManager(iContext)
                addItemDecoration(
                    DividerLRDecoration(
                        hasFooter = false
                    )
                )
                // Each row shows its identifier; the delete icon opens a confirmation for the
                // position given when that row was bound.
                mProxy.adapter = SlimAdapter.creator()
                    .register<UserIdentity>(R.layout.item_phone_list) { injector, bean, position ->
                        injector.text(R.id.phone_hint, bean.identifier)
                        injector.clicked(R.id.phone_del) {
                            showDeleteDialog(position)
                        }
                    }
                    .attachTo(this)
            }
        }
    }

    /**
     * index is a position in mProxy.
     */
    private fun showDeleteDialog(index: Int) {
        showHintDialog(
            hint = getString(R.string.email_del)
        ) {
            // After confirmation the row is removed locally and rows from index to the end are
            // rebound so their positions shift; e.g. with four rows, deleting 1 rebinds two rows
            // (size 3 minus 1). The remaining list is then sent to updateAccount.
            mProxy.removeAt(index)
            mProxy.notifyItemRemoved(index)
            mProxy.notifyItemRangeChanged(index, mProxy.size - index)
            mViewModel.updateAccount(userId(), mProxy.list)
        }
    }
}
