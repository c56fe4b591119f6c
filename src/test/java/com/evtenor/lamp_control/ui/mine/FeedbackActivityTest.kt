/*
 * Drives the feedback screens as a signed-in AccountHost user, with pictures put on the host by
 * installMedia so that the picture selector has something to show. addPicture goes from the grid's
 * last cell through PictureSelectorSupporterActivity and back, then waits for the grid to change.
 * The tests check what the api recorded for the sent feedback, the list screen that shows it, and
 * how the grid holds at most three pictures.
 */
package com.evtenor.lamp_control.ui.mine

import android.view.View
import android.widget.TextView
import com.evtenor.lamp_control.R
import com.evtenor.lamp_control.start.installMedia
import com.evtenor.lamp_control.ui.login.AccountHost
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Feedback with pictures from the host's media, sent from About, then the list of what was sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest : AccountHost() {

    /** Taps the grid's add cell and picks the picture at index in the gallery. */
    private fun addPicture(feedback: FeedbackActivity, index: Int) = with(feedback.mBinding.feedbackPhoto) {
        // The number of cells before the pick is what the final wait compares against.
        val photos = childCount
        // With fewer than three pictures the last cell is the add cell.
        tap(getChildAt(childCount - 1))
        val picker = open(PictureSelectorSupporterActivity::class.java, shadowOf(feedback).nextStartedActivity)
        waitFor { picker.findViewById<View>(R.id.btnCheck) != null }
        // Recycler child 0 is skipped, so index 0 picks the picture in child 1.
        tap((picker.findViewById<View>(R.id.recycler) as android.view.ViewGroup).getChildAt(index + 1).findViewById(R.id.btnCheck))
        tap(picker.findViewById(R.id.ps_complete_select))
        // A pick normally adds a cell, but the third picture takes the add cell's place, so the
        // count stays 3 and the wait is for the third cell's delete button to show.
        waitFor { childCount > photos || (photos == 3 && getChildAt(2).findViewById<View>(R.id.item_photo_del).isShown) }
    }

    @Test
    fun feedbackWithAPictureIsSentAndListed() {
        installMedia(app)
        val account = signIn()
        val about = open(AboutActivity::class.java)
        tap(about.mBinding.aboutFeedback)
        assertEquals(FeedbackActivity::class.java.name, started(about))

        val feedback = open(FeedbackActivity::class.java)
        with(feedback.mBinding) {
            fill(feedbackInput, "The lamp blinks")
            // Text without a picture is refused with the feedback_photo toast.
            assertEquals(feedback.getString(R.string.feedback_photo), tapAndWaitForToast(feedbackOk))
            addPicture(feedback, 0)
            tap(feedbackOk)
            waitFor { feedback.isFinishing }
        }
        // The api holds exactly one feedback, and its files field ends with the name of the single
        // upload.
        val sent = account.feedback.single()
        assertEquals("The lamp blinks", sent.optString("content"))
        assertEquals(api.uploads.keys.single(), sent.optString("files").substringAfterLast('/'))

        // The list button is tapped on the finishing feedback screen; started reports the activity
        // it launched.
        tap(feedback.mBinding.feedbackList)
        assertEquals(FeedbackListActivity::class.java.name, started(feedback))
        val list = open(FeedbackListActivity::class.java).mBinding.listLayout.recycleList
        waitFor { list.childCount == 1 }
        val text = { id: Int -> list.getChildAt(0).findViewById<TextView>(id).text.toString() }
        assertEquals(listOf("The lamp blinks", "Waiting for a reply"), listOf(text(R.id.item_content), text(R.id.item_status)))
    }

    @Test
    fun theGridTakesThreePicturesAndAnAddCellComesBackWhenOneIsRemoved() {
        installMedia(app)
        signIn()
        val feedback = open(FeedbackActivity::class.java)
        val grid = feedback.mBinding.feedbackPhoto
        (0..2).forEach { addPicture(feedback, it) }
        assertEquals(3, grid.childCount)
        assertEquals(3, (0..2).count { grid.getChildAt(it).findViewById<View>(R.id.item_photo_del).isShown })

        // Removing the first picture brings the add cell back as the third cell, so the count
        // stays 3 with two delete buttons showing.
        tap(grid.getChildAt(0).findViewById(R.id.item_photo_del))
        waitFor { !grid.getChildAt(2).findViewById<View>(R.id.item_photo_del).isShown }
        assertEquals(3, grid.childCount)
        assertEquals(2, (0..2).count { grid.getChildAt(it).findViewById<View>(R.id.item_photo_del).isShown })
    }
}
