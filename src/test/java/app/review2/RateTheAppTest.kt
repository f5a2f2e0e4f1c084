/*
 * Checks that a review trigger yields a REQUESTED status only when the company settings allow the
 * prompt. Both tests go through statusAfterTrigger, which signs in and may overwrite the seeded
 * display_mobile_review_modal setting on the fake server. It then wires a ReviewPrompter over a
 * real settings repository, subscribes to its status and fires the trigger. It returns the first
 * status seen within the wait window, or null if none arrives, so a null result means no prompt
 * was shown.
 */
package app.review2

import android.app.Activity
import android.os.Looper
import app.settings4.SettingsApi
import bankserver.BankApi
import bankserver.obj
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.state.SettingsTermsStore
import status.ReviewStatus

/** A review trigger opens Play's in-app review when the user's settings allow it, and nothing otherwise. */
@RunWith(RobolectricTestRunner::class)
class RateTheAppTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun reviewRequestedAfterTrigger() {
        // The seed turns the review prompt on for acme.
        assertEquals(ReviewStatus.REQUESTED, statusAfterTrigger(displayReview = null, waitMillis = 10000))
    }

    @Test
    fun noPromptWhenSettingsSayNo() {
        // Three seconds is only the window in which a status would have to appear; the test passes
        // if none comes within it.
        assertNull(statusAfterTrigger(displayReview = false, waitMillis = 3000))
    }

    private fun statusAfterTrigger(displayReview: Boolean?, waitMillis: Long): ReviewStatus? {
        val user = bank.signIn()
        // A null displayReview leaves the server's seeded value in place. Otherwise the flag is
        // written into the company's settings object before any repository reads it.
        displayReview?.let { bank.server.bank.company(user.companySlug!!)!!.obj("settings").addProperty("display_mobile_review_modal", it) }
        val settings = app.settings2.SettingsRepositoryImpl(SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(SettingsApi::class.java), bank.dispatchers))
        // The host has no Play Store: the "play.review" setting gives the review library's own fake manager, as in the start command.
        System.setProperty("play.review", "fake")
        val prompter: ReviewHelper = ReviewPrompter(settings, app.di3.ReviewModule().createReviewTask(RuntimeEnvironment.getApplication()))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val status = CompletableDeferred<ReviewStatus>()
        val scope = CoroutineScope(Dispatchers.Default)
        // UNDISPATCHED starts collecting on this thread at once, so the subscription exists before
        // the trigger coroutine is launched and the first status cannot be missed. complete()
        // ignores later values and keeps only the first.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { prompter.observeStatus(activity).collect { status.complete(it) } }
        scope.launch { prompter.sendReviewTrigger() }
        val end = System.currentTimeMillis() + waitMillis
        // Each pass runs whatever is queued on Robolectric's main looper, so any main-thread step
        // of the prompter can progress. The loop then sleeps briefly and gives up at the deadline
        // instead of hanging.
        while (!status.isCompleted && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // Cancelling stops the collector, which would otherwise keep running on
        // Dispatchers.Default after the helper returns.
        scope.cancel()
        return if (status.isCompleted) status.getCompleted() else null
    }
}
