/*
 * Runs the complete-profile step of card issuing. IssueCardShareViewModel holds the chosen
 * material and a user with three details missing, CompleteProfileViewModel validates the form, and
 * IssueCardPresenter joins them with an address source and a recording back stack. The test first
 * submits an eight-digit SSN with no birth date and reads both error messages. It then submits
 * valid values and waits for the share sheet dialog. Finally it loads the debit cards from the
 * server to check that the shipping address was stored.
 */
package app.issuecard.ui

import address.ActionHolder
import address.Address
import analytics.events2.CompleteProfileReporter
import analytics.events2.PaymentCardTracker
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.card.type.ItemKind
import app.cardissue.CardEligibility
import app.cardissue.CardEligibleUser
import app.cardmain.CardMainViewModel
import app.cards4.IssueCardShareSheet
import app.cards4.IssueCardShareViewModel
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.errors
import app.debitcard.eventually
import app.dialog.DialogConfig
import app.featureflags.FeatureFlagRepository
import app.featureflags2.FeatureFlagRepository as FeatureFlagStore
import app.featureflags3.FeatureFlagsApi
import app.featureflags3.FeatureFlagsRepositoryImpl
import app.profile.completeform.CompleteProfileViewModel
import app.result.DataResult
import app.validation.BirthDateValidator
import app.validation.EmptyStringValidator
import app.validation.ExactNineLengthValidator
import app.validation.ExactTenLengthValidator
import app.validation.StringLengthValidator
import bankserver.BankApi
import bankserver.RecordingReporter
import calendar.BackStack
import debitcard.SensitiveDataType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** Issuing a card with missing details: the complete-profile form refuses a short SSN and no birth date, then the card is issued with the SSN, birth date and address. */
@RunWith(RobolectricTestRunner::class)
class CompleteProfileFormTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun aShortSsnIsRefusedThenTheCardIsIssuedWithTheDetails() {
        val accounts = bank.accountService("sam@acme.example")
        val debitCards = bank.debitCards()
        // shared holds the material and the user for the whole flow. The presenter reads both from
        // it and submits through its debitCards.
        val shared = IssueCardShareViewModel(debitCards, accounts, PaymentCardTracker(RecordingReporter()),
            FeatureFlagRepository(FeatureFlagStore(bank.flags),
                FeatureFlagsRepositoryImpl(bank.create(FeatureFlagsApi::class.java), bank.dispatchers), errors))
        shared.selectCardMaterial(ItemKind.Virtual)
        // Only SSN, birth date and shipping address are listed as missing. The state exposes an
        // ssn field and leaves phoneNumber null.
        shared.selectUser(CardEligibleUser("Pat Kim", "user-pat", CardEligibility(true, null),
            setOf(SensitiveDataType.SOCIAL_SECURITY_NUMBER, SensitiveDataType.DATE_OF_BIRTH, SensitiveDataType.SHIPPING_ADDRESS)))
        val lengths = StringLengthValidator(EmptyStringValidator())
        val form = CompleteProfileViewModel(ExactTenLengthValidator(EmptyStringValidator(), lengths),
            ExactNineLengthValidator(EmptyStringValidator(), lengths), BirthDateValidator(), CompleteProfileReporter(RecordingReporter()))
        val address = ActionHolder().apply {
            setVisible { true }
            setAction { Address("1200 Market Street", "", "San Francisco", "CA", "94102") }
        }
        val moves = mutableListOf<String>()
        val router = object : BackStack {
            override fun push() { moves += "push" }
            override fun clear() { moves += "clear" }
            override fun reset() { moves += "reset" }
            override fun pop() { moves += "pop" }
        }
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The Unconfined scope lets the presenter's and the dialog collector's coroutines start at
        // once on this thread.
        val presenter = IssueCardPresenter(router, shared, AndroidProfileResources(ApplicationProvider.getApplicationContext()),
            address, scope, form, CardMainViewModel(CompleteProfileReporter(RecordingReporter()), SavedStateHandle(), accounts))
        val dialogs = mutableListOf<DialogConfig>()
        presenter.getDialogState().onEach { dialogs += it }.launchIn(scope)
        val state = presenter.getState()
        eventually { state.value.ssn != null }
        assertNull(state.value.phoneNumber)

        // Eight digits fail the nine-digit SSN rule. The birth date is never set, so both fields
        // report errors after one submit.
        presenter.showTitle("12345678")
        presenter.dismiss()
        eventually { state.value.dateOfBirth?.errorMessage != null }
        assertEquals("The SSN must have 9 digits", state.value.ssn?.errorMessage)
        assertEquals("This field is required", state.value.dateOfBirth?.errorMessage)
        // A refused form shows no share sheet.
        assertEquals(0, dialogs.count { it is IssueCardShareSheet })

        presenter.showTitle("123456789")
        // A birth date thirty years back passes the birth date check on any test day.
        presenter.setDate(LocalDate.now().minusYears(30))
        presenter.dismiss()
        eventually { dialogs.lastOrNull() is IssueCardShareSheet }
        // The card is found by its holder slug, so exactly one card must exist for user-pat. Its
        // city comes from the ActionHolder's fixed address.
        val card = runBlocking { (debitCards.loadDebitCards(true) as DataResult.Success).value }.single { it.cardHolderUserSlug == "user-pat" }
        assertEquals("San Francisco", card.shippingAddress?.city)
    }
}
