/*
 * Runs the payment-link form through PaymentPresenter, PaymentLinkEditViewModel and a link
 * repository backed by the fake bank. The number of links on the first page of twenty is taken
 * before any input, so each step can be judged by whether a link was added. A first refresh with
 * an amount of 50 must raise a form error and leave the count unchanged. A second refresh with 12
 * 500 and a session name must show the success dialog, add exactly one link and build the dialog's
 * arguments from it. Dismissing the dialog must post one result to the navigator.
 */
package app.session

import androidx.test.core.app.ApplicationProvider
import app.debitcard.eventuallyValue
import app.dialog.DialogConfig
import app.dialog.states.CreatePaymentLinkSuccessDialogState
import app.form.fields.PaymentLinkEditViewModel
import app.merchant.MerchantAccountStore
import app.payment.qr.PaymentLinkArgs
import app.payment4.PaymentPresenter
import app.payment4.PaymentRouter
import app.payment4.ResourceProvider
import app.paymentlinks2.PaymentLinkApi
import app.paymentlinks2.PaymentLinkRepository
import app.payments3.PaymentLinkRepositoryImpl
import app.result.DataResult
import app.validation.EmptyStringValidator
import app.validation.LongRangeValidator
import app.validation.StringLengthValidator
import bankserver.BankApi
import bankserver.RecordingNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A payment link is created from the form, its QR code holding its address; an amount under the minimum is refused before any request. */
@RunWith(RobolectricTestRunner::class)
class CreatePaymentLinkTest {

    @get:Rule
    val bank = BankApi()

    /**
     * A short wrapper so the waits below read as waitFor; it returns whatever eventuallyValue
     * yields for the reader.
     */
    private fun <T : Any> waitFor(read: () -> T?): T? = eventuallyValue(read)

    @Test
    fun aLinkIsCreatedAndATooSmallAmountIsRefused() {
        bank.signIn()
        val links = PaymentLinkRepositoryImpl(MerchantAccountStore(), PaymentLinkRepository(bank.create(PaymentLinkApi::class.java), bank.dispatchers))
        val settings = app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers))
        val viewModel = PaymentLinkEditViewModel(links, settings, StringLengthValidator(EmptyStringValidator()), LongRangeValidator())
        val navigator = RecordingNavigator()
        // Dispatchers.Unconfined runs the presenter's coroutines on the calling thread until they
        // first suspend, so their work starts inside each presenter call.
        val presenter = PaymentPresenter(CoroutineScope(Dispatchers.Unconfined), viewModel,
            ResourceProvider(ApplicationProvider.getApplicationContext()), PaymentRouter(navigator))
        // Only the first page of up to 20 links is counted. The before-and-after comparison
        // therefore relies on there being fewer than 20 links to begin with.
        val before = runBlocking { (links.getPagedPaymentLinks(0, 20) as DataResult.Success).value.results.size }

        presenter.setLabel("Design workshop")
        // The value passed to setTimestamp is the amount here. 50 is the case expected to be
        // refused, and the unchanged count afterwards shows no link was created.
        presenter.setTimestamp(50)
        presenter.refresh()
        assertNotNull(waitFor { presenter.pendingItems.value.errorMessage })
        assertEquals(before, runBlocking { (links.getPagedPaymentLinks(0, 20) as DataResult.Success).value.results.size })

        // 125_00 is 12 500, the amount that must pass the check and let the link be created.
        presenter.setTimestamp(125_00)
        presenter.setSessionName("Half a day")
        presenter.refresh()
        // The dialog state is read afresh on each poll, and takeIf turns any other state into null
        // so waitFor keeps waiting.
        val dialog = waitFor { runBlocking { presenter.getDialogState().first() }.takeIf { it is CreatePaymentLinkSuccessDialogState } }
        assertNotNull(dialog)
        val created = runBlocking { (links.getPagedPaymentLinks(0, 20) as DataResult.Success).value.results }
        assertEquals(before + 1, created.size)
        // The dialog's QR code and share hold the new link's address, as its details page does.
        val businessName = runBlocking { (settings.getSettings() as DataResult.Success).value.businessName.orEmpty() }
        // The expected state is rebuilt from the created link, found by title, plus the business
        // name from settings, with orEmpty turning a missing name into an empty string. Equality
        // then compares the whole state.
        assertEquals(CreatePaymentLinkSuccessDialogState(PaymentLinkArgs(created.single { it.title == "Design workshop" }.link, businessName, "Design workshop")), dialog)

        // The cast is needed because onDialogNegativeClick takes a DialogConfig. The navigator
        // must end up with exactly one result, result_page_key set to true.
        presenter.onDialogNegativeClick(dialog as DialogConfig)
        assertEquals(listOf("result_page_key" to true), navigator.results)
    }
}
