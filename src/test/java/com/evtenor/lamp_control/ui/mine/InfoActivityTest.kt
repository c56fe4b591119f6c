/*
 * Edits the profile in InfoActivity as a signed-in AccountHost user. The avatar goes through the
 * picture selector, with pictures put on the host by installMedia. The nick, gender, area and
 * detailed address each go through their own dialog. After every change the test waits until both
 * the api's profile and the local UserDataExt record hold the value, then lets the page refill
 * before the next tap.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import android.widget.EditText
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installMedia
import com.evtenor.lamp_control.ui.login.AccountHost
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import com.zenmevel.objectbox.modelext.UserDataExt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The profile: each field edited in its dialog and saved at the server and in ObjectBox. */
@RunWith(RobolectricTestRunner::class)
class InfoActivityTest : AccountHost() {

    @Test
    fun theAvatarIsPickedFromTheHostsPicturesCroppedAndUploaded() {
        installMedia(app)
        val account = signIn()
        val info = open(InfoActivity::class.java)
        // The avatar row opens the picture selector; the wait is for its first thumbnail to be
        // bound.
        tap(info.mBinding.infoImgLl)
        val picker = open(PictureSelectorSupporterActivity::class.java, shadowOf(info).nextStartedActivity)
        waitFor { picker.findViewById<View>(R.id.ivPicture) != null }
        // the user taps the newest picture: it is cropped, compressed and uploaded
        tap(picker.findViewById<View>(R.id.ivPicture).parent as View)
        // The local avatar is filled only after the upload and the profile save.
        waitFor { UserDataExt.queryById(account.userId)!!.avatar.isNotEmpty() }

        val avatar = account.profile.optString("avatar")
        assertEquals(avatar, UserDataExt.queryById(account.userId)!!.avatar)
        // Exactly one upload, whose name is the end of the avatar URL.
        assertEquals(listOf(avatar.substringAfterLast('/')), api.uploads.keys.toList())
        assertTrue(picker.isFinishing)
    }

    @Test
    fun nickGenderAreaAndAddressAreEditedAndSaved() {
        val account = signIn()
        val info = open(InfoActivity::class.java)
        // each edit is saved at the server and then in the local record, which fills the page
        // again before the next edit, as a user sees it
        val saved = { field: String, value: String ->
            waitFor { account.profile.optString(field) == value && UserDataExt.queryById(account.userId)!!.let { listOf(it.nick, it.sex, it.area, it.address) }.contains(value) }
            assertEquals(value, account.profile.optString(field))
            repeat(10) { Thread.sleep(20); idle() }
        }
        with(info.mBinding) {
            tap(infoNickLl)
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialog_input).setText("Lamp fan")
            tap(dialogButton(R.id.dialog_sure))
            // The local value is searched for across nick, sex, area and address together, because
            // the names differ: the server's address is the local area, and its detailedAddress is
            // the local address.
            saved("nick", "Lamp fan")
            tap(infoGenderLl)
            // Confirming the gender dialog without choosing saves the male option.
            tap(dialogButton(R.id.tv_dialog_select_ok))
            saved("sex", info.getString(R.string.info_sex_male))
            tap(infoAreaLl)
            // The area dialog fills its province list first; confirming without scrolling saves
            // the default province, city and district joined by spaces.
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_lv_province) != null }
            tap(dialogButton(R.id.dialog_sure))
            saved("address", "北京市 北京市 朝阳区")
            tap(infoDetailLl)
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.dialog_input).setText("1 Lamp Street")
            tap(dialogButton(R.id.dialog_sure))
            saved("detailedAddress", "1 Lamp Street")
        }
        // The last save is awaited in the record before all four fields are read together.
        waitFor { UserDataExt.queryById(account.userId)!!.address == "1 Lamp Street" }
        val user = UserDataExt.queryById(account.userId)!!
        assertEquals(listOf("Lamp fan", "Male", "北京市 北京市 朝阳区", "1 Lamp Street"), listOf(user.nick, user.sex, user.area, user.address))
    }
}
