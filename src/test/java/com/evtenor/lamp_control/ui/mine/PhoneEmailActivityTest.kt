/*
 * Binds a phone to an account signed in with an e-mail, and an e-mail to an account signed in with
 * a phone. Each bind uses the code the api keeps in codes for that target. Each one is then
 * removed through the first row's delete button and the confirm dialog. identities reads the local
 * UserDataExt record, so each step is checked both in the screen's list and in the record; the
 * phone test also checks the api's account.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.ui.login.AccountHost
import com.zenmevel.objectbox.modelext.UserDataExt
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Binding and unbinding a phone and an e-mail with the codes sent to them, from the profile. */
@RunWith(RobolectricTestRunner::class)
class PhoneEmailActivityTest : AccountHost() {

    /**
     * The record's identifiers in order, with the sign-in identity first.
     */
    private fun identities(userId: String) = UserDataExt.queryById(userId)!!.identities.map { it.identifier }

    private fun unbindFirstRow(list: RecyclerView) {
        tap(list.getChildAt(0).findViewById<View>(R.id.phone_del))
        // Deleting asks for confirmation first.
        tap(dialogButton(R.id.dialog_sure))
    }

    @Test
    fun aPhoneIsBoundWithTheCodeSentToItThenUnbound() {
        val account = signIn("me@example.com")
        val phone = open(PhoneActivity::class.java)
        with(phone.mBinding) {
            fill(phoneInput, "13800138000")
            // Submitting before a code was requested is refused with phone_phone_before.
            assertEquals(phone.getString(R.string.phone_phone_before), tapAndWaitForToast(btSubmit))
            assertEquals(phone.getString(R.string.phone_code_send), tapAndWaitForToast(phoneYzm))
            fill(phoneCode, "12345")
            // A five-digit code is refused with phone_code_less.
            assertEquals(phone.getString(R.string.phone_code_less), tapAndWaitForToast(btSubmit))
            // A six-digit code sure to differ from the one sent: 111111 if the sent code is
            // 000000, otherwise 000000.
            fill(phoneCode, if (api.codes["13800138000"] == "000000") "111111" else "000000")
            assertEquals("Wrong code", tapAndWaitForToast(btSubmit))
            fill(phoneCode, api.codes["13800138000"]!!)
            tap(btSubmit)
            waitFor { phoneList.childCount == 1 }
            assertEquals(listOf("me@example.com", "13800138000"), identities(account.userId))
            // The list shows only the bound phone, so its first row is the one removed and the
            // sign-in identity stays.
            unbindFirstRow(phoneList)
            waitFor { identities(account.userId).size == 1 }
        }
        assertEquals(listOf("me@example.com"), account.identities.map { it.optString("identifier") })
        assertEquals(listOf("me@example.com"), identities(account.userId))
    }

    @Test
    fun anEmailIsBoundWithTheCodeSentToItThenUnbound() {
        val account = signIn("13800138000")
        val email = open(EmailActivity::class.java)
        with(email.mBinding) {
            fill(emailInput, "me.example.com")
            // An address without an @ is refused before any code is sent.
            assertEquals(email.getString(R.string.email_email_error), tapAndWaitForToast(emailYzm))
            fill(emailInput, "me@example.com")
            tapAndWaitForToast(emailYzm)
            fill(emailCode, api.codes["me@example.com"]!!)
            tap(btSubmit)
            waitFor { emailList.childCount == 1 }
            assertEquals(listOf("13800138000", "me@example.com"), identities(account.userId))
            // With an e-mail already bound, asking for another code is refused with
            // email_email_added.
            assertEquals(email.getString(R.string.email_email_added), tapAndWaitForToast(emailYzm))
            unbindFirstRow(emailList)
            waitFor { identities(account.userId).size == 1 }
        }
        assertEquals(listOf("13800138000"), identities(account.userId))
    }
}
