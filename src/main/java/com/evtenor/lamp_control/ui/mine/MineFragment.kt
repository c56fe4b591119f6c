/*
 * Drives the profile screen: it shows the user's avatar, nickname and phone or ID, offers a
 * language switch, and opens the other profile pages. initData wires every click stream and starts
 * observing mViewModel.mBoxEvent. onStart then either asks the view model for the user's info or
 * fills in logged-out placeholders. Fetched info arrives through the mBoxEvent observer, which
 * fills the header views. A language choice is applied app-wide through AppCompatDelegate, and
 * initData reads the same locale list back to label the current language.
 */
package com.evtenor.lamp_control.ui.mine

import android.app.ActivityOptions
import android.content.Intent
import android.util.Pair
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.FragmentMineBinding
import com.evtenor.lamp_control.other.getUserId
import com.evtenor.lamp_control.ui.login.LoginActivity
import com.evtenor.lamp_control.viewmodel.MineViewModel
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.helper.isLogin
import com.zenmevel.common.helper.RegexHelper
import com.zenmevel.common_ui.bindingview.BaseFragment
import com.zenmevel.common_ui.coilext.loadCircleCoil
import com.zenmevel.common_ui.utils.showActionDialog
import java.util.concurrent.TimeUnit

class MineFragment : BaseFragment<FragmentMineBinding, MineViewModel>() {

    override fun initData() {
        initListener()

        initEvent()

        // The first app-level locale is null when no app-specific locale has been set, so language
        // becomes empty and the label shows Chinese. A locale of "en-US" gives "en" and the
        // English label, while "fr" also falls through to Chinese.
        val locale = AppCompatDelegate.getApplicationLocales().get(0)
        val language = locale?.language ?: ""
        mBinding?.mineLanguage?.setRightString(
            conditionIf(
                language == "en",
                getString(R.string.mine_english),
                getString(R.string.mine_chinese)
            )
        )
    }

    private fun initListener() {
        // Every click stream keeps only the first click in each 1000 ms window, so a double tap
        // cannot open a screen twice. Errors in a stream are only printed.
        mBinding?.let { binding ->
            binding.mineInfo.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Logged-in users get InfoActivity with a shared-element transition on the
                    // avatar and name. The names "userImg" and "userName" must match the
                    // transition names on the target's views for Android to pair them. Logged-out
                    // users go to the login screen instead.
                    if (iContext.isLogin) {
                        val pairs = arrayOf(
                            Pair<View, String>(binding.mineImg, "userImg"),
                            Pair<View, String>(binding.mineName, "userName")
                        )
                        startActivity(
                            Intent(requireContext(), InfoActivity::class.java),
                            ActivityOptions.makeSceneTransitionAnimation(requireActivity(), *pairs)
                                .toBundle()
                        )
                    } else startActivity(Intent(requireContext(), LoginActivity::class.java))
                }) { it.printStackTrace() }

            // mineInfoSt repeats the behaviour of mineInfo exactly, so both views lead to the same
            // destinations.
            binding.mineInfoSt.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    if (iContext.isLogin) {
                        val pairs = arrayOf(
                            Pair<View, String>(binding.mineImg, "userImg"),
                            Pair<View, String>(binding.mineName, "userName")
                        )
                        startActivity(
                            Intent(requireContext(), InfoActivity::class.java),
                            ActivityOptions.makeSceneTransitionAnimation(requireActivity(), *pairs)
                                .toBundle()
                        )
                    } else startActivity(Intent(requireContext(), LoginActivity::class.java))
                }) { it.printStackTrace() }

            binding.mineLanguage.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // The dialog lists Chinese at index 0 and English at index 1, and the when
                    // below depends on that order. The label shows the picked text before the
                    // locale changes.
                    iContext.showActionDialog(
                        arrayOf(getString(R.string.mine_chinese), getString(R.string.mine_english))
                    ) { i, hint ->
                        binding.mineLanguage.setRightString(hint)
                        when (i) {
                            0 -> switchLanguage("zh")
                            1 -> switchLanguage("en")
                        }
                    }
                }) { it.printStackTrace() }

            binding.mineSetting.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    // Settings opens only when logged in, and otherwise the click is ignored.
                    if (iContext.isLogin)
                        startActivity(Intent(requireContext(), SettingActivity::class.java))
                }) { it.printStackTrace() }

            // Firmware, permission, about and layout open with no login check.
            binding.mineFirmware.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    startActivity(Intent(requireContext(), FirmwareActivity::class.java))
                }) { it.printStackTrace() }

            binding.minePermission.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    startActivity(Intent(requireContext(), PermissionActivity::class.java))
                }) { it.printStackTrace() }

            binding.mineAbout.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    startActivity(Intent(requireContext(), AboutActivity::class.java))
                }) { it.printStackTrace() }

            binding.mineLayout.clicks()
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe({
                    startActivity(Intent(requireContext(), ExtractActivity::class.java))
                }) { it.printStackTrace() }
        }
    }

    private fun initEvent() {
        // The observer ignores data while logged out, so onStart's placeholders stay in place.
        mViewModel.mBoxEvent.observe(lifecycleOwner) {
            mBinding?.run {
                if (iContext.isLogin) {
                    mineImg.loadCircleCoil(it.avatar, com.zenmevel.common_ui.R.mipmap.default_user)
                    mineName.text = it.nick
                    // The hint is hidden only when all six fields are non-empty. For example, an
                    // empty area alone keeps it visible.
                    mineImprove.visibility = if (
                        it.avatar.isNotEmpty() && it.nick.isNotEmpty() &&
                        it.sex.isNotEmpty() && it.area.isNotEmpty() &&
                        it.address.isNotEmpty() && it.identities.isNotEmpty()
                    ) View.GONE else View.VISIBLE

                    if (it.identities.isNotEmpty()) {
                        // identity type "2" is the phone number login
                        val identity =
                            it.identities.firstOrNull { it.identityType == "2" }
                        if (identity != null)
                            minePhone.text = RegexHelper.desensitizePhone(identity.identifier)
                        else minePhone.text = it.identities[0].identifier
                    } else minePhone.text = "ID: ${it.userId}"
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the header refreshes whenever the screen returns. The
        // result arrives through the mBoxEvent observer.
        if (iContext.isLogin) mViewModel.userInfo(getUserId())
        else {
            // These placeholders stand in until login, and the hint stays hidden because there is
            // no profile to complete.
            mBinding?.run {
                mineImg.setImageResource(com.zenmevel.common_ui.R.mipmap.default_user)
                mineName.text = getString(R.string.mine_login)
                minePhone.text = "1XXXXXXXXXX"
                mineImprove.visibility = View.GONE
            }
        }
    }

    /**
     * 切换语言
     */
    fun switchLanguage(locale: String) {
        // forLanguageTags parses a BCP 47 tag, such as "zh" or "en". setApplicationLocales applies
        // it to the whole app, and AppCompat recreates running activities so their strings reload.
        val appLocale = LocaleListCompat.forLanguageTags(locale)
        AppCompatDelegate.setApplicationLocales(appLocale)
    }
}
