/*
 * Activates the signed-in user's debit card through ActivateCardViewModel and then checks the card
 * expiry validator on its own. activate builds a new view model for every attempt, types the
 * expiry, waits for it to be set, calls onResume and waits for either a Data or an Error loading
 * state. The first test expects two attempts with the same digits to differ only by expiry, then
 * reloads the cards to confirm the status.
 */
package app.flags

import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import androidx.lifecycle.SavedStateHandle
import app.analytics3.CardEvents
import app.core.common.AsyncState
import app.creditcard.CreditCardRepositoryImpl
import app.creditcard6.CreditCardLoader
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.eventually
import app.result.DataResult
import bankserver.BankApi
import bankserver.RecordingReporter
import creditcard.api.CreditCardApi
import creditcard.cache.InMemoryCreditCardCache
import debitcard.AccountState
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import validation2.InputValidatorState

/** A shipped debit card is activated with its last digits and expiry; a wrong expiry is refused. */
@RunWith(RobolectricTestRunner::class)
class ActivateCardTest {

    @get:Rule
    val bank = BankApi()

    /**
     * The lazy property creates the account service for this email once per test, the first time
     * it is read.
     */
    private val user by lazy { bank.accountService("sam@acme.example") }

    /**
     * A new view model per call means a failed attempt leaves no state for the next one. Both
     * attempts go to the same server.
     */
    private fun activate(digits: String, expiry: String): ActivateCardViewModel {
        val events = CardEvents(RecordingReporter())
        val credit = CreditCardRepositoryImpl(
            creditcard.api.CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers), InMemoryCreditCardCache(), events,
        )
        val vm = ActivateCardViewModel(
            SavedStateHandle(mapOf("cardSlug" to "debit-card-sam", "cardId" to "debit-card-sam", "cardDigits" to digits, "isCreditCard" to false)),
            bank.debitCards(), credit, CreditCardLoader(credit, BusinessCheckingFinder(user), CashBackCardFinder(user)), events,
        )
        vm.onTextChanged(expiry)
        // The expiry must be set on the activation state before onResume, otherwise the activation
        // could run with an empty date.
        eventually { vm.activationState.value?.expireDate == expiry }
        vm.onResume()
        // Either outcome ends the wait because callers expect Error for some inputs and Data for
        // others.
        eventually { vm.loadingState.value is AsyncState.Data || vm.loadingState.value is AsyncState.Error }
        return vm
    }

    @Test
    fun aShippedCardIsActivated() {
        // Reading user here creates the account service first. Inside activate it would otherwise
        // be read only after bank.debitCards() has already run.
        user
        assertEquals(AsyncState.Error::class, activate("7310", "1129").loadingState.value::class)

        assertEquals(AsyncState.Data::class, activate("7310", "1130").loadingState.value::class)
        // The card is found by slug in a fresh load. A non-Success result or a missing slug throws
        // and fails the test.
        val card = runBlocking { (bank.debitCards().loadDebitCards(true) as DataResult.Success).value.first { it.slug == "debit-card-sam" } }
        assertEquals(AccountState.Active, card.status)
    }

    @Test
    fun aCardExpiringThisMonthIsStillValid() {
        // MMyy gives the current month as four digits, the same layout the activation inputs use.
        val thisMonth = LocalDate.now().format(DateTimeFormatter.ofPattern("MMyy"))
        assertTrue(InputValidatorState.CardExpireDateValidatorState(thisMonth, true).isValid)
    }
}
