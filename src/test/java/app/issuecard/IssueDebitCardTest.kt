/*
 * Runs IssueCardViewModel against the BankApi test server, signed in as sam. It selects a
 * cardholder, submits a virtual card request, and rereads the card list. debitCards is created
 * lazily, once per test, and shared by the view model and the test's own list reads. The limits
 * are passed in cents and come back from the card list in dollars.
 */
package app.issuecard

import analytics.events2.PaymentCardTracker
import app.card.type.ItemKind
import app.core.common.AsyncState
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.depositAccounts
import app.debitcard.eventually
import app.models.CalleRoConfig
import app.result.DataResult
import bankserver.BankApi
import bankserver.RecordingReporter
import debitcard.AccountState
import debitcard.CardFormFactor
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An administrator issues a virtual debit card with spending limits to a teammate, listed afterwards; an unknown cardholder is refused. */
@RunWith(RobolectricTestRunner::class)
class IssueDebitCardTest {

    @get:Rule
    val bank = BankApi()

    /**
     * lazy makes the test's reads and the view model use the same repository, and so the same
     * cache.
     */
    private val debitCards by lazy { bank.debitCards() }

    private fun viewModel() = IssueCardViewModel(
        bank.accountService("sam@acme.example"),
        bank.depositAccounts(),
        debitCards,
        PaymentCardTracker(RecordingReporter()),
    )

    /**
     * 400_000 cents is 4000.0 and 50_000 cents is 500.0, which are the limits asserted on the
     * issued card.
     */
    private val limits = CalleRoConfig(userInputMonthlyLimitCents = 400_000, userInputDailyLimitCents = 50_000, userInputAtmAccess = false)

    @Test
    fun aVirtualCardIsIssuedWithItsLimits() {
        val vm = viewModel()
        // The card list is loaded before any issueCard call.
        runBlocking { debitCards.loadDebitCards(false) }
        // "nobody" matches no user, so the state turns to Error before a real user is tried on the
        // same view model.
        vm.issueCard("nobody", ItemKind.Virtual, limits)
        eventually { vm.state.value is AsyncState.Error }

        vm.issueCard("user-morgan", ItemKind.Virtual, limits)
        eventually { vm.state.value is AsyncState.Data }
        assertEquals("user-morgan", vm.state.value.data!!.selectedAccountAccessUser.slug)

        // submitCardRequest sends the card for the user and material chosen in the last successful
        // issueCard.
        vm.submitCardRequest()
        eventually { vm.events.value is AsyncState.Data }
        assertEquals(ItemKind.Virtual, vm.events.value.data!!.cardMaterial)

        // The card list, read again as its page does (from the cache), holds the new card.
        val card = runBlocking { (debitCards.loadDebitCards(false) as DataResult.Success).value }.single { it.cardHolderUserSlug == "user-morgan" }
        // ItemKind.Virtual on the request reads back as CardFormFactor.Virtual on the stored card.
        assertEquals(CardFormFactor.Virtual, card.cardType)
        assertEquals(AccountState.Active, card.status)
        assertEquals(4000.0, card.spendControls!!.monthlyLimit!!, 0.001)
        assertEquals(500.0, card.spendControls!!.dailyLimit!!, 0.001)
        assertTrue(card.spendControls!!.atmEnabled == false)
    }
}
