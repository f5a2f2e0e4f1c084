/*
 * Robolectric tests for reporting a card. viewModel builds CardReportViewModel with the debit and
 * credit card repositories, the settings and the signed-in user, and passes the card slug and
 * incident key through SavedStateHandle. onStart sends the report, and both tests wait for
 * reportResult to settle as Data or Error. The first test then loads the debit cards again to
 * check the outcome on the server.
 */
package app.cardreport

import androidx.lifecycle.SavedStateHandle
import app.analytics3.CardEvents
import app.card.incident.CardBlockReason
import app.core.common.AsyncState
import app.creditcard.CreditCardRepositoryImpl
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.eventually
import app.result.DataResult
import bankserver.BankApi
import bankserver.RecordingReporter
import creditcard.api.CreditCardApi
import creditcard.cache.InMemoryCreditCardCache
import debitcard.AccountState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A debit card reported lost is closed and a replacement ordered; a report for an unknown card fails. */
@RunWith(RobolectricTestRunner::class)
class ReportCardTest {

    @get:Rule
    val bank = BankApi()

    /**
     * One CardEvents instance serves both the credit card repository and the view model.
     */
    private val analytics = CardEvents(RecordingReporter())

    private fun viewModel(cardSlug: String, incident: CardBlockReason) = CardReportViewModel(
        bank.dispatchers,
        bank.debitCards(),
        CreditCardRepositoryImpl(creditcard.api.CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers), InMemoryCreditCardCache(), analytics),
        app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers)),
        bank.accountService("sam@acme.example"),
        SavedStateHandle(mapOf("cardSlug" to cardSlug, "cardIncidentType" to incident.key)),
        analytics,
    )

    @Test
    fun aLostDebitCardIsReplaced() {
        val vm = viewModel("debit-card-alex", CardBlockReason.DebitCardBlock.Lost)
        // The report is started only after the card's last four digits and the shipping address
        // have loaded.
        eventually { vm.state.value.last4Digits == "4821" && vm.state.value.shippingAddress is AsyncState.Data }

        vm.onStart()
        eventually { vm.state.value.reportResult is AsyncState.Data }

        // Loads the cards again after the report so the status set on the server is read.
        val cards = runBlocking { (bank.debitCards().loadDebitCards(true) as DataResult.Success).value }
        assertEquals(AccountState.Lost, cards.first { it.slug == "debit-card-alex" }.status)
        assertEquals(4, cards.size)
        // A different card carrying the same holder's name is taken as the ordered replacement.
        assertTrue(cards.any { it.slug != "debit-card-alex" && it.cardHolderFullName == cards.first { c -> c.slug == "debit-card-alex" }.cardHolderFullName })
    }

    @Test
    fun aReportForAnUnknownCardFails() {
        val vm = viewModel("no-such-card", CardBlockReason.DebitCardBlock.Stolen)
        vm.onStart()
        // An unknown slug ends in Error rather than Data.
        eventually { vm.state.value.reportResult is AsyncState.Error }
    }
}
