package app.flags

import androidx.lifecycle.SavedStateHandle
import app.analytics3.CardEvents
import app.core.common.AsyncState
import app.creditcard.CreditCardRepositoryImpl
import app.creditcard6.CreditCardLoader
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.eventually
import app.result.DataResult
import app.selriren.SelriRenDigitsState
import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import bankserver.BankApi
import bankserver.RecordingReporter
import cardactivation.CardActivationViewModel
import creditcard.api.CreditCardApi
import creditcard.cache.InMemoryCreditCardCache
import debitcard.AccountState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J41: a shipped debit card is activated with its last four digits and expiry; a wrong expiry is refused. */
@RunWith(RobolectricTestRunner::class)
class ActivateCardJobTest {

    @get:Rule
    val bank = BankApi()

    private val analytics = CardEvents(RecordingReporter())

    private val card = "debit-card-sam"

    /** The digits step: what it hands on for the typed digits. */
    private fun digits(typed: String): SelriRenDigitsState? {
        val vm = CardActivationViewModel(SavedStateHandle(mapOf("cardSlug" to card, "cardId" to "2", "isCreditCard" to false)))
        var handedOn: SelriRenDigitsState? = null
        val job = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Unconfined).launch { handedOn = vm.events.first() }
        vm.onTextChanged(typed)
        eventually { vm.textState.value?.input == typed }
        vm.submit()
        runCatching { eventually { handedOn != null } }
        job.cancel()
        return handedOn
    }

    private fun expiry(digits: String, typed: String): ActivateCardViewModel {
        val user = bank.accountService("sam@acme.example")
        val credit = CreditCardRepositoryImpl(creditcard.api.CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers), InMemoryCreditCardCache(), analytics)
        val vm = ActivateCardViewModel(
            SavedStateHandle(mapOf("cardSlug" to card, "cardId" to "2", "cardDigits" to digits, "isCreditCard" to false)),
            bank.debitCards(), credit, CreditCardLoader(credit, BusinessCheckingFinder(user), CashBackCardFinder(user)), analytics,
        )
        vm.onTextChanged(typed)
        eventually { vm.activationState.value?.expireDate == typed }
        vm.onResume()
        return vm
    }

    private fun status() = runBlocking { (bank.debitCards().loadDebitCards(true) as DataResult.Success).value.first { it.slug == card }.status }

    @Test
    fun theCardIsActivated() {
        assertEquals(null, digits("73"))
        val state = digits("7310")!!
        assertEquals("7310", state.last4Digits)

        val wrong = expiry(state.last4Digits, "1229")
        eventually { wrong.loadingState.value is AsyncState.Error }
        assertEquals(AccountState.Shipped, status())

        val vm = expiry(state.last4Digits, "1130")
        eventually { vm.loadingState.value is AsyncState.Data }
        assertEquals(AccountState.Active, status())
        assertTrue(vm.loadingState.value.data?.isCreditCard == false)
    }
}
