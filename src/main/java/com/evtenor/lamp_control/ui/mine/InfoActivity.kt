/*
 * Shows the current user's profile and lets them edit the avatar, nickname, gender, region and
 * address, saving after each edit. initData observes the user record for userId() and fills the
 * views through updatePage. Each edit row's click handler opens a picker or dialog, writes the
 * result into its view, then calls updateUser. updateUser reads every field back from those views
 * plus mAvatarUrl, so the views themselves hold the form state. The phone, email and modify rows
 * only open other screens.
 */
package com.evtenor.lamp_control.ui.mine

import android.content.Intent
import com.jakewharton.rxbinding4.view.clicks
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.databinding.ActivityInfoBinding
import com.evtenor.lamp_control.dialog.showAreaDialog
import com.evtenor.lamp_control.dialog.showDetailDialog
import com.evtenor.lamp_control.dialog.showNickDialog
import com.evtenor.lamp_control.model.RegionBean
import com.evtenor.lamp_control.other.getUserId as userId
import com.evtenor.lamp_control.picture.buildSelectionModel
import com.evtenor.lamp_control.picture.callback
import com.evtenor.lamp_control.ui.login.ModifyActivity
import com.evtenor.lamp_control.viewmodel.InfoViewModel
import com.zenmevel.common.extend.conditionIf
import com.zenmevel.common.extend.orEmpty
import com.zenmevel.common.helper.RegexHelper
import com.zenmevel.common_ui.base.addItems
import com.zenmevel.common_ui.bindingview.BaseActivity
import com.zenmevel.common_ui.coilext.loadCircleCoil
import com.zenmevel.common_ui.utils.showListDialog
import com.zenmevel.objectbox.model.UserData
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class InfoActivity : BaseActivity<ActivityInfoBinding, InfoViewModel>(R.layout.activity_info) {

    /**
     * Region list cached after the first fetch, so later taps on the area row reuse it without
     * another request.
     */
    private val mAreaList = arrayListOf<RegionBean>()

    /**
     * Sent with every updateUser call; seeded from the stored user in updatePage so that saving
     * another field keeps the current avatar.
     */
    private var mAvatarUrl = ""

    override fun initData() {
        initTitle(getString(R.string.info_title))

        // The observer can fire again when the record changes; a null or empty result leaves the
        // page as it is, otherwise only the first user is shown.
        mViewModel.getUserEvent(userId()).observe(lifecycleOwner) {
            if (!it.isNullOrEmpty()) updatePage(it.first())
        }
    }

    override fun initListener() {
        // throttleFirst drops further taps within one second of an accepted one, so a double tap
        // opens one picker; every row below uses the same guard.
        mBinding.infoImgLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                buildSelectionModel()
                    .callback {
                        // Only the first selected media item is uploaded, and the path passed to
                        // uploadFile must be non-null or the !! throws; the response is parsed as
                        // JSON and a null or missing thumbUrl gives an empty avatar url.
                        onResult { list ->
                            list?.takeIf { it.isNotEmpty() }
                                ?.first()
                                ?.let { media ->
                                    mViewModel.uploadFile(media.isCompressed.conditionIf(media.compressPath, media.cutPath)!!) { s ->
                                        mAvatarUrl = JSONObject(s).let { j -> if (j.isNull("thumbUrl")) "" else j.optString("thumbUrl", "") }
                                        // Runs after mAvatarUrl is replaced, so the save carries
                                        // the new url, or an empty one when no thumbUrl came back.
                                        updateUser()
                                    }
                                }
                        }
                    }
            },
            { it.printStackTrace() }
        )

        mBinding.infoNickLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                // The callback writes into the view before saving because updateUser reads the
                // nickname from the view, not from the dialog result.
                showNickDialog(mBinding.infoNick.text.toString().orEmpty()) {
                    mBinding.infoNick.setText(it)
                    updateUser()
                }
            },
            { it.printStackTrace() }
        )

        mBinding.infoGenderLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                // The localized label text itself becomes the saved gender value.
                showListDialog(items = arrayListOf(getString(R.string.info_sex_male), getString(R.string.info_sex_female))) { _, hint ->
                    mBinding.infoGender.setText(hint)
                    updateUser()
                }
            },
            { it.printStackTrace() }
        )

        mBinding.infoPhoneLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                startActivity(Intent(this, PhoneActivity::class.java))
            },
            { it.printStackTrace() }
        )

        mBinding.infoEmailLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                startActivity(Intent(this, EmailActivity::class.java))
            },
            { it.printStackTrace() }
        )

        mBinding.infoAreaLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                // The first tap fetches regions and then opens the dialog; if the fetch adds
                // nothing, the next tap fetches again.
                if (mAreaList.isNotEmpty()) showBottomArea() else
                    mViewModel.getAreaList {
                        mAreaList.addItems(it)
                        showBottomArea()
                    }
            },
            { it.printStackTrace() }
        )

        mBinding.infoDetailLl.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                showDetailDialog(
                    mBinding.infoDetail.text.toString().orEmpty(),
                    onSure = {
                        mBinding.infoDetail.setText(it)
                        updateUser()
                    }
                )
            },
            { it.printStackTrace() }
        )

        mBinding.infoModify.clicks().throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(
            {
                startActivity(Intent(this, ModifyActivity::class.java))
            },
            { it.printStackTrace() }
        )
    }

    /**
     * Stores the first three names joined by single spaces and ignores the last three callback
     * values.
     */
    private fun showBottomArea() =
        showAreaDialog(list = mAreaList) { pName, cName, aName, _, _, _ ->
            mBinding.infoArea.setText("$pName $cName $aName")
            updateUser()
        }

    /**
     * Every call resends all editable fields at once; phone and email are not part of the update.
     */
    private fun updateUser() = mViewModel.updateUser(
        userId(),
        mAvatarUrl,
        mBinding.infoNick.text.toString().orEmpty(),
        mBinding.infoGender.text.toString().orEmpty(),
        mBinding.infoArea.text.toString().orEmpty(),
        mBinding.infoDetail.text.toString().orEmpty()
    )

    /**
     * Also resets mAvatarUrl so that later saves keep the stored avatar unless a new one is
     * uploaded.
     */
    private fun updatePage(user: UserData) {
        mAvatarUrl = user.avatar
        mBinding.infoImg.loadCircleCoil(user.avatar, com.zenmevel.common_ui.R.mipmap.default_user)

        mBinding.infoNick.setText(user.nick)
        mBinding.infoGender.setText(user.sex)
        mBinding.infoArea.setText(user.area)
        // The user's address is shown in the detail row, which updateUser sends back in the same
        // position.
        mBinding.infoDetail.setText(user.address)

        // identity type "2": phone numbers
        mBinding.infoPhone.setText(
            user.identities.filter { it.identityType == "2" }
                .joinToString("\n") { RegexHelper.desensitizePhone(it.identifier) }
        )

        // identity type "3": e-mail addresses
        mBinding.infoEmail.setText(
            user.identities.filter { it.identityType == "3" }
                .joinToString("\n") { it.identifier }
        )
    }

}
