/*
 * Submits a password reset request through ForgotPasswordViewModel, first with an email that has
 * no dot in its domain and then with a well-formed one. A collector records every event the view
 * model emits. The test checks that the bad email only marks the state invalid, and that the good
 * email yields a single Data event carrying that email and a single reported analytics event.
 */
package app.forgotpassword

import analytics.events2.PasswordResetReporter
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.eventually
import bankserver.BankApi
import bankserver.RecordingReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A reset link is asked for the typed email; an email without a domain is stopped before any request. */
@RunWith(RobolectricTestRunner::class)
class ResetPasswordTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun aWellFormedEmailGetsTheResetLink() {
        val reporter = RecordingReporter()
        val viewModel = ForgotPasswordViewModel(bank.accountService("sam@acme.example"), PasswordResetReporter(reporter))
        val events = mutableListOf<AsyncState<*>>()
        // On Unconfined the collector starts at once and is already collecting when submit is
        // called. It has to be cancelled at the end or it keeps collecting.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { events += it } }

        viewModel.updateEmail("alex@acme")
        // The wait makes submit see the updated input, since the state is only checked through
        // eventually.
        eventually { viewModel.state.value?.input == "alex@acme" }
        viewModel.submit()
        eventually { viewModel.state.value?.isValid == false }
        // No event after the rejected submit shows the view model stopped before emitting
        // anything.
        assertTrue(events.isEmpty())

        viewModel.updateEmail("alex@acme.example")
        eventually { viewModel.state.value?.input == "alex@acme.example" }
        viewModel.submit()
        eventually { events.lastOrNull() is AsyncState.Data }
        assertEquals("alex@acme.example", events.last().data)
        // One reported event in total means the rejected attempt sent nothing to the reporter.
        assertEquals(1, reporter.events.size)
        job.cancel()
    }
}
