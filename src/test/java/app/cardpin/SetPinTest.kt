/*
 * Robolectric tests for setting a debit card PIN in two steps. setPin drives SetPinViewModel and
 * captures the form it emits as an effect. confirm passes that form's card id and PIN to
 * ConfirmPinViewModel through its SavedStateHandle and types the confirmation. The main test
 * checks that a short PIN emits nothing, that a mismatched confirmation stays Empty and that a
 * matching one yields Data for the card. The second test maps the short-PIN error to its string.
 */
package app.cardpin

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.core.common.AsyncState
import app.core.common.TextSource
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.eventually
import app.result.DataResult
import bankserver.BankApi
import card.setpin.SetPinViewModel
import cardpin.DebitCardSetPinForm
import cardpin.PinFieldMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A debit card's PIN is typed, confirmed and set through the Galileo PIN page; a confirmation that differs is not sent. */
@RunWith(RobolectricTestRunner::class)
class SetPinTest {

    @get:Rule
    val bank = BankApi()

    /** The first step: the form it hands on for the typed PIN. */
    private fun setPin(cardId: String, typed: String): DebitCardSetPinForm? {
        val vm = SetPinViewModel(SavedStateHandle(mapOf("cardId" to cardId)))
        var handedOn: DebitCardSetPinForm? = null
        // The collector is launched before the PIN is submitted so the first effect is not missed;
        // Unconfined starts it on this thread at once.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { handedOn = vm.getEffects().first() }
        vm.submitPin(typed)
        eventually { vm.getPinState().value?.input == typed }
        vm.emitResultIfValid()
        // runCatching swallows eventually's timeout, so an invalid PIN costs about 10 seconds and
        // returns null.
        runCatching { eventually { handedOn != null } }
        // Cancelling stops the collector when no effect came.
        job.cancel()
        return handedOn
    }

    private val user by lazy { bank.accountService("sam@acme.example") }

    private fun confirm(form: DebitCardSetPinForm, typed: String): ConfirmPinViewModel {
        val vm = ConfirmPinViewModel(SavedStateHandle(mapOf("cardId" to form.cardId, "pin" to form.pin)), bank.debitCards(), user)
        vm.onTextChanged(typed)
        eventually { vm.typingState.value?.input == typed }
        vm.onResume()
        return vm
    }

    @Test
    fun thePinIsSet() {
        // Touching the lazy user signs in before the cards are loaded.
        user
        val card = runBlocking { (bank.debitCards().loadDebitCards(true) as DataResult.Success).value.first { it.slug == "debit-card-alex" } }
        assertNull(setPin(card.account, "12"))
        val form = setPin(card.account, "4321")!!

        val different = confirm(form, "4322")
        // A fixed wait gives the mismatched confirmation time to act; still being Empty afterwards
        // shows nothing was sent.
        Thread.sleep(300)
        assertEquals(AsyncState.Empty, different.unreadCount.value)

        val vm = confirm(form, "4321")
        // Waits past Loading and Empty; the cast below fails the test if the result is anything
        // other than Data.
        eventually { vm.unreadCount.value !is AsyncState.Loading && vm.unreadCount.value !is AsyncState.Empty }
        assertEquals(card.account, (vm.unreadCount.value as AsyncState.Data).data.cardId)
    }

    @Test
    fun aShortPinAsksForFourDigits() {
        val vm = SetPinViewModel(SavedStateHandle(mapOf("cardId" to "debit-card-alex")))
        vm.submitPin("12")
        eventually { vm.getPinState().value?.input == "12" }
        val message = PinFieldMessage.PinMessage(vm.getPinState().value?.error, "12").message as TextSource.TextResource
        assertEquals("Enter four digits", ApplicationProvider.getApplicationContext<Context>().getString(message.data))
    }
}
