/*
 * Lets the signed-in user view, add and delete the phone-number identities on their account.
 * initData loads the user record through the view model, keeps the first result in mUserData and
 * fills the list proxy with identities of type "2". Sending a code stores the requested number in
 * mPhoneVerify and starts a 60-second countdown, and the submit handler binds only a number equal
 * to that stored one. A successful bind replaces the cached identities with the parsed server
 * result and saves the user to ObjectBox, while deleting a row edits the proxy list and passes it
 * to updateAccount.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityPhoneBinding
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
import io.objectbox.Box
import java.util.concurrent.TimeUnit

class PhoneActivity : BaseActivity<ActivityPhoneBinding, InfoViewModel>(R.layout.activity_phone) {

    /**
     * Holds the displayed identities; its list is what bindPhone and updateAccount receive, so row
     * edits feed those calls directly.
     */
    private val mProxy =
        AdapterProxy<SlimAdapter, UserIdentity>()
    /**
     * Number for which the last code request succeeded; it stays empty until then, which the
     * submit checks use to demand a code first.
     */
    private var mPhoneVerify = ""
    /**
     * Stays null until the user loads; while null the duplicate checks never match and a
     * successful bind changes nothing locally.
     */
    private var mUserData: UserData? = null

    override fun initData() {
        initTitle(getString(R.string.phone_title))
        initLayout()

        // 获取用户信息
        mViewModel.getUserEvent(userId()).observe(lifecycleOwner) { data ->
            data?.let {
                // An empty result keeps whatever list was shown before, yet attachData below still
                // runs on every emission, including null.
                if (data.isNotEmpty()) {
                    mUserData = data[0]
                    mProxy.clear()
                    // Only type "2" identities are listed, while the duplicate checks below
                    // compare against all identities of any type.
                    mProxy.addAll(data[0].identities.filter { it.identityType == "2" })
                }
            }
            mProxy.attachData()
        }

    }

    override fun initListener() {
        // 隐藏提示
        mBinding.phoneAlert.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                val alert = mBinding.phoneAlertLl
                // fillAfter holds the faded state until the end callback clears the animation and
                // sets GONE, so the hint does not flash back in between.
                if (alert.visibility == View.VISIBLE) {
                    val alpha = AlphaAnimation(1f, 0f).apply {
                        duration = 300
                        fillAfter = true
                        setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationStart(p0: Animation) {}
                            override fun onAnimationRepeat(p0: Animation) {}
                            override fun onAnimationEnd(p0: Animation) {
                                alert.clearAnimation()
                                alert.visibility = View.GONE
                            }
                        })
                    }
                    alert.startAnimation(alpha)
                }
            }) { it.printStackTrace() }

        // 发送验证码
        mBinding.phoneYzm.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Checks run in order: empty input, a number RegexHelper rejects as mobile, then a
                // number already among the user's identities.
                val input = mBinding.phoneInput.rawText
                if (input.isEmpty()) {
                    showToast(R.string.phone_phone_input)
                    return@subscribe
                } else if (!RegexHelper.isMobile(input)) {
                    showToast(R.string.phone_phone_error)
                    return@subscribe
                } else if (mUserData?.identities?.any { it.identifier == input } == true) {
                    showToast(R.string.phone_phone_added)
                    return@subscribe
                }

                // On success each countdown tick shows 60 minus the value, so a tick of 15 reads
                // "... 45s"; the button stays disabled until completion restores the retry text.
                mViewModel.requestGet(
                    requestUrl = "https://api.vendor.example/api/UserV2/GetVerificationCode",
                    params = arrayOf("identifier" to input),
                    onSuccess = {
                        showToast(R.string.phone_code_send)
                        mPhoneVerify = input
                        mViewModel.countDown(60L).bindLifeCycle(lifecycleOwner)
                            .subscribeBy(onNext = { sec ->
                                mBinding.phoneYzm.text =
                                    getString(R.string.phone_code_count) + " " + (60 - sec) + "s"
                                mBinding.phoneYzm.isEnabled = false
                            }, onComplete = {
                                mBinding.phoneYzm.text = getString(R.string.phone_code_retry)
                                mBinding.phoneYzm.isEnabled = true
                            })
                    },
                )
            }) { it.printStackTrace() }

        // 绑定手机号
        mBinding.btSubmit.clicks().throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe({
                // Beyond the number checks, a code must have been sent for this exact number and
                // be six characters; editing the number after sending yields phone_phone_notequal.
                val input = mBinding.phoneInput.rawText
                val verify = mBinding.phoneCode.text.toString().orEmpty()

                if (input.isEmpty()) {
                    showToast(R.string.phone_phone_input)
                    return@subscribe
                } else if (!RegexHelper.isMobile(input)) {
                    showToast(R.string.phone_phone_error)
                    return@subscribe
                } else if (mUserData?.identities?.any { it.identifier == input } == true) {
                    showToast(R.string.phone_phone_added)
                    return@subscribe
                } else if (mPhoneVerify.isEmpty()) {
                    showToast(R.string.phone_phone_before)
                    return@subscribe
                } else if (input != mPhoneVerify) {
                    showToast(R.string.phone_phone_notequal)
                    return@subscribe
                } else if (verify.isEmpty()) {
                    showToast(R.string.phone_code_input)
                    return@subscribe
                } else if (verify.length != 6) {
                    showToast(R.string.phone_code_less)
                    return@subscribe
                }

                // The result is parsed as a JSON list of UserIdentity and used to rebuild the
                // cached user record.
                mViewModel.bindPhone(userId(), input, verify, mProxy.list).bindLifeCycle(lifecycleOwner)
                    .subscribeBySuccess(
                        event = mViewModel,
                        onSuccess = { result ->
                            val list: ArrayList<UserIdentity> = Gson().fromJson(
                                result, object : TypeToken<List<UserIdentity>>() {}.type
                            )

                            mUserData?.let {
                                // Clearing before addAll replaces the identities instead of
                                // merging them, and put then writes the updated record to the
                                // UserData box.
                                it.identities.clear()
                                it.identities.addAll(list)

                                val userBox: Box<UserData> = ObjectBox.boxStore.boxFor(UserData::class.java)
                                userBox.put(it)
                            }
                        }
                    )
            }) { it.printStackTrace() }
    }

    private fun initLayout() {
        mBinding.phoneList.apply {
            isNestedScrollingEnabled = false
            layoutManager = FullyLinearLayoutManager(iContext)
            addItemDecoration(DividerLRDecoration(hasFooter = false))
            // Each row shows the masked identifier, and its delete button passes the position
            // captured when the row was bound.
            mProxy.adapter = (
                SlimAdapter.creator().register<UserIdentity>(R.layout.item_phone_list) { injector, data, position ->
                    injector.text(R.id.phone_hint, RegexHelper.desensitizePhone(data.identifier))
                    injector.clicked(R.id.phone_del) { showDeleteDialog(position) }
                }.attachTo(this)
            )
        }
    }

    /**
     * 删除手机号确认弹窗
     */
    private fun showDeleteDialog(index: Int) {
        // After removal, the range change rebinds the following rows so their captured positions
        // shift down; removing index 1 of 4 leaves size 3 and refreshes range (1, 2) before
        // updateAccount sends the remaining list.
        showHintDialog(
            hint = getString(R.string.phone_del),
            onSure = {
                mProxy.removeAt(index)
                mProxy.notifyItemRemoved(index)
                mProxy.notifyItemRangeChanged(index, mProxy.size - index)
                mViewModel.updateAccount(userId(), mProxy.list)
            }
        )
    }

}
