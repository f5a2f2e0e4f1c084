/*
 * Drives the payment link screens against the bank server rule. Repositories sit over the rule's
 * APIs, and presenters and screen models run on an Unconfined scope, so their coroutines start on
 * the calling thread. A shared ValteZoViewModel carries the chosen link, the close signal and the
 * done signal between the details and list screens. Server answers arrive off the test thread, so
 * state is read through waitFor, and RecordingNavigator counts the pops. Every test signs in
 * first, and the first test's deactivate, share and delete steps run in order on one presenter.
 */
package j8

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.availability2.PaymentLinkDetailsViewModel
import app.core.common.AsyncState
import app.debitcard.eventuallyValue
import app.dialog.DialogConfig
import app.dialog.states.CardErrorDialogState
import app.dialog.states.GenericDialogState
import app.feedback.SuccessToast
import app.merchant.MerchantAccountStore
import app.paymentlinks2.PaymentLinkApi
import app.paymentlinks2.PaymentLinkRepository
import app.payments.model.CreatePaymentLinkEntity
import app.payments.model.LinkStatus
import app.payments.model.PaymentLinkEntity
import app.payments3.PaymentLinkRepositoryImpl
import app.paymentlinks.PaymentLinksViewModel
import app.paymentlinks.ui.AndroidResourceProvider
import app.paymentlinks.ui.PageRouter
import app.paymentlinks.ui.PaymentLinksScreenModel
import app.result.DataResult
import app.syrito.ValteZoViewModel
import bankserver.BankApi
import bankserver.RecordingNavigator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.paymentlink.PaymentLinkPresenter
import ui.paymentlink.PaymentLinkRouter
import ui.paymentlink.PaymentLinkUiMapper

/** A link's details open from the list, it is deactivated (the list is told to reload), shared and deleted; the list shown again after a new link reloads; changing a link that never loaded shows the error dialog. */
@RunWith(RobolectricTestRunner::class)
class ManagePaymentLinksTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val navigator = RecordingNavigator()

    /**
     * The read lambda returns null until the awaited state holds; eventuallyValue calls it.
     */
    private fun <T : Any> waitFor(read: () -> T?): T? = eventuallyValue(read)

    /**
     * Reads only the first page of up to 20 links; a failed call breaks the cast.
     */
    private fun PaymentLinkRepositoryImpl.list(): List<PaymentLinkEntity> =
        runBlocking { (getPagedPaymentLinks(0, 20) as DataResult.Success).value.results }

    /**
     * first() returns the dialog state's current value, or suspends until there is one.
     */
    private fun PaymentLinkPresenter.dialog(): DialogConfig = runBlocking { getDialogState().first() }

    @Test
    fun aLinkIsDeactivatedSharedAndDeleted() {
        bank.signIn()
        val links = PaymentLinkRepositoryImpl(MerchantAccountStore(), PaymentLinkRepository(bank.create(PaymentLinkApi::class.java), bank.dispatchers))
        val settings = app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers))
        // After one link is created the list must hold exactly two, one of them titled "Consulting
        // session".
        runBlocking { links.createPaymentLink(CreatePaymentLinkEntity(80.0, "Logo review", "One round")) }
        assertEquals(2, links.list().size)
        val consulting = links.list().single { it.title == "Consulting session" }

        val shared = ValteZoViewModel()
        val presenter = PaymentLinkPresenter(CoroutineScope(Dispatchers.Unconfined), PaymentLinkDetailsViewModel(links, settings), shared,
            PaymentLinkUiMapper(context), PaymentLinkRouter(navigator))
        // Sending the link through the shared model is how the details presenter gets it; its
        // state turns to Data once the link loads.
        shared.sendLink(consulting)
        val details = waitFor { (presenter.state.value as? AsyncState.Data)?.data }
        assertEquals("Consulting session", details?.title)
        // The toggle is on for the link as first loaded.
        assertTrue(details!!.toggle)

        presenter.applyActiveState(false)
        // Waits first until the server reports the link Inactive, then until the presenter's state
        // shows the toggle off.
        assertNotNull(waitFor { links.list().single { it.slug == consulting.slug }.takeIf { it.status == LinkStatus.Inactive } })
        assertFalse(waitFor { (presenter.state.value as? AsyncState.Data)?.data?.takeIf { !it.toggle } }!!.toggle)
        // A replayed close signal shows the details screen told the list to reload.
        app.debitcard.eventually { shared.closeSignal.replayCache.isNotEmpty() }

        presenter.onRetry()
        // The share dialog is recognised by its class's simple name.
        val share = waitFor { presenter.dialog().takeIf { it.javaClass.simpleName == "SharePaymentLinkDialogState" } }
        assertNotNull(share)

        // Dismissing the share dialog leads to the CardErrorDialogState; confirming it deletes the
        // consulting link and pops the screen exactly once.
        presenter.onDismiss()
        assertEquals(CardErrorDialogState, presenter.dialog())
        presenter.onDialogPositiveClick(CardErrorDialogState)
        assertNotNull(waitFor { navigator.pops.takeIf { it == 1 } })
        assertEquals(listOf("Logo review"), links.list().map { it.title })
    }

    @Test
    fun theListShownAgainAfterALinkIsCreatedReloadsAndSaysSo() {
        bank.signIn()
        val links = PaymentLinkRepositoryImpl(MerchantAccountStore(), PaymentLinkRepository(bank.create(PaymentLinkApi::class.java), bank.dispatchers))
        val shared = ValteZoViewModel()
        // The done signal is emitted and replayed before the list model exists, so the model must
        // pick it up when it is built.
        shared.signalDone()
        app.debitcard.eventually { shared.doneSignal.replayCache.isNotEmpty() }

        val list = PaymentLinksScreenModel(CoroutineScope(Dispatchers.Unconfined), PaymentLinksViewModel(links), shared,
            AndroidResourceProvider(context), PageRouter(navigator, navigator))
        assertNotNull(waitFor { runBlocking { list.getDialogState().first() } as? SuccessToast })
        // The replay cache is empty afterwards, so the signal is shown once only.
        assertTrue(shared.doneSignal.replayCache.isEmpty())
    }

    @Test
    fun changingALinkThatNeverLoadedShowsTheErrorDialog() {
        bank.signIn()
        val links = PaymentLinkRepositoryImpl(MerchantAccountStore(), PaymentLinkRepository(bank.create(PaymentLinkApi::class.java), bank.dispatchers))
        val settings = app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers))
        val presenter = PaymentLinkPresenter(CoroutineScope(Dispatchers.Unconfined), PaymentLinkDetailsViewModel(links, settings), ValteZoViewModel(),
            PaymentLinkUiMapper(context), PaymentLinkRouter(navigator))

        // No link was ever sent to the shared model, so the change shows a GenericDialogState and
        // the server's only link stays Active.
        presenter.applyActiveState(false)
        assertNotNull(waitFor { presenter.dialog() as? GenericDialogState })
        assertEquals(LinkStatus.Active, links.list().single().status)
    }
}
