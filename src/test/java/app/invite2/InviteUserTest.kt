/*
 * Drives InviteUserViewModel through the invite form against the BankApi test server, then reads
 * the server's company JSON to confirm what was stored. viewModel wires the invite view model with
 * its validators, card loaders and flag repository, all over sam's account service and one debit
 * card repository. The first test collects the view model's events and results in an Unconfined
 * scope while it sets fields, validates, and submits twice. The other two tests put
 * InviteUserPresenter or CompleteProfileViewModel on top of a filled-in form. They record the
 * routing calls and dialogs those produce, and check the invite, its profile details and its card
 * limit on the server.
 */
package app.invite2

import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import analytics.events2.CompleteProfileReporter
import analytics.events2.InviteUserReporter
import androidx.lifecycle.SavedStateHandle
import app.analytics3.CardEvents
import app.core.common.AsyncState
import app.creditcard.CreditCardRepositoryImpl
import app.creditcard6.CreditCardLoader
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.depositAccounts
import app.debitcard.errors
import app.debitcard.eventually
import app.featureflags.FeatureFlagRepository
import app.featureflags2.FeatureFlagRepository as FeatureFlagStore
import app.featureflags3.FeatureFlagsApi
import app.featureflags3.FeatureFlagsRepositoryImpl
import app.models.AccessUserStatus
import app.validation.BooleanRequiredValidator
import app.validation.EmailValidator
import app.validation.EmptyStringValidator
import app.validation.SelectedItemValidator
import bankserver.BankApi
import bankserver.RecordingReporter
import com.belrano.data.network.errors.UserEmailAlreadyExistsError
import creditcard.api.CreditCardApi
import creditcard.cache.InMemoryCreditCardCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mirelix.CardLimitCalculator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import androidx.test.core.app.ApplicationProvider
import app.cardflow.CompletionMode
import app.cardflow.InviteUserPresenter
import app.dialog.DialogConfig
import app.invite.InviteUserSuccessDialogState
import completeprofile.AccountNavigationActions
import org.junit.Test
import address.ActionHolder
import address.Address
import app.issuecard.ui.AndroidProfileResources
import app.issuecard.ui.CompleteProfileViewModel
import app.models.CardType
import app.profile.completeform.CompleteProfileViewModel as CompleteProfileFormViewModel
import app.validation.BirthDateValidator
import app.validation.ExactNineLengthValidator
import app.validation.ExactTenLengthValidator
import app.validation.StringLengthValidator
import calendar.BackStack
import java.time.LocalDate
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import validation.ValidationMatch

/** Inviting a user checks the form (an empty last name, then a wrong email stops it), then the bank adds the user; the same email twice is refused. */
@RunWith(RobolectricTestRunner::class)
class InviteUserTest {

    /**
     * A JUnit rule set up around each test. The company JSON that the assertions read lives on
     * bank.server.
     */
    @get:Rule
    val bank = BankApi()

    /** The invite view model as DaggerAppComponent builds it. */
    private fun viewModel(): InviteUserViewModel {
        // accounts feeds the view model and the business-checking and cash-back finders.
        // debitCards feeds both the view model and CardLimitCalculator.
        val accounts = bank.accountService("sam@acme.example")
        val debitCards = bank.debitCards()
        val creditCards = CreditCardRepositoryImpl(
            creditcard.api.CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers),
            InMemoryCreditCardCache(), CardEvents(RecordingReporter()))
        // EmailValidator is given its own EmptyStringValidator. A blank email and a malformed one
        // can therefore fail in different ways, and the test checks the Pattern case. Flags come
        // from bank.flags through FeatureFlagStore.
        return InviteUserViewModel(
            SavedStateHandle(), accounts, EmptyStringValidator(), SelectedItemValidator(),
            EmailValidator(EmptyStringValidator()), BooleanRequiredValidator(),
            CreditCardLoader(creditCards, BusinessCheckingFinder(accounts), CashBackCardFinder(accounts)),
            bank.depositAccounts(), debitCards, CardLimitCalculator(debitCards, CashBackCardFinder(accounts)),
            InviteUserReporter(RecordingReporter()), CompleteProfileReporter(RecordingReporter()),
            FeatureFlagRepository(FeatureFlagStore(bank.flags),
                FeatureFlagsRepositoryImpl(bank.create(FeatureFlagsApi::class.java), bank.dispatchers), errors),
        )
    }

    @Test
    fun anEmptyLastNameOrAWrongEmailStopsTheFormThenTheBankAddsTheUserOnce() {
        val viewModel = viewModel()
        // Unconfined runs both collectors on the calling thread from launchIn onwards, so no event
        // or result emitted later in the test is missed. The scope is never cancelled.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // nextPages counts every item on events, whatever its type. A count of zero means
        // validation emitted nothing.
        var nextPages = 0
        val results = mutableListOf<AsyncState<InviteUserResult>>()
        viewModel.events.onEach { nextPages++ }.launchIn(scope)
        viewModel.resultFlow.onEach { results += it }.launchIn(scope)

        // The last name never typed stops the first Done.
        viewModel.setFirstName("Jordan")
        // The first name, email, role and terms are all valid, so only the untouched last name can
        // fail the first validation.
        viewModel.setEmail("jordan@acme.example")
        viewModel.selectRole("Accountant")
        viewModel.setTermsAccepted(true)
        viewModel.validateAndClearCards()
        // The wait ends once the last name carries an error. At that point no event has been
        // emitted.
        eventually { viewModel.lastName.value.error != null }
        assertEquals(0, nextPages)

        viewModel.setLastName("Lee")
        // "jordan@" is not empty, so it passes the empty check inside EmailValidator and fails on
        // the pattern. That is why the error is ValidationMatch.Pattern.
        viewModel.setEmail("jordan@")
        viewModel.validateAndClearCards()
        eventually { viewModel.email.value.error != null }
        assertEquals(ValidationMatch.Pattern, viewModel.email.value.error)
        assertEquals(0, nextPages)

        // With every field valid, one validation emits exactly one event. The wait also needs
        // uiState to hold the email before it returns.
        viewModel.setEmail("jordan@acme.example")
        viewModel.validateAndClearCards()
        eventually { nextPages == 1 && viewModel.uiState.value.email == "jordan@acme.example" }

        // results keeps every AsyncState emitted, so the loading states sit there too. The test
        // only waits for the last one to become Data.
        viewModel.submitInvite()
        eventually { results.lastOrNull() is AsyncState.Data }
        assertEquals(InviteUserResult("Jordan", "Lee", "jordan@acme.example", AccessUserStatus.PENDING_ACTIVATION),
            (results.last() as AsyncState.Data).data)
        // The server's company "acme" keeps login_users as a JSON array. single fails unless
        // exactly one user has this email, and full_name joins "Jordan" and "Lee" with a space.
        val invited = bank.server.bank.company("acme")!!.getAsJsonArray("login_users")
            .map { it.asJsonObject }.single { it.get("email").asString == "jordan@acme.example" }
        assertEquals("Jordan Lee", invited.get("full_name").asString)

        // The second submit reuses the same email, so the server answers with
        // UserEmailAlreadyExistsError. Because every state accumulates in results, the final check
        // shows the refused call added no second Data.
        viewModel.submitInvite()
        eventually { results.lastOrNull() is AsyncState.Error }
        assertTrue((results.last() as AsyncState.Error).error is UserEmailAlreadyExistsError)
        assertFalse(results.count { it is AsyncState.Data } > 1)
    }

    /** With a card and missing details: the profile choice opens the form, or sends the invite for the user to complete. */
    @Test
    fun theProfileChoiceOpensTheFormOrSendsTheInvite() {
        // This is the same view model wiring as the first test. Here no validation call is made
        // before the presenter takes over.
        val viewModel = viewModel()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        viewModel.setFirstName("Jordan")
        viewModel.setLastName("Lee")
        viewModel.setEmail("jordan@acme.example")
        viewModel.selectRole("Accountant")
        viewModel.setTermsAccepted(true)
        // The presenter is built only after uiState holds the email, so its state can read the
        // filled-in name.
        eventually { viewModel.uiState.value.email == "jordan@acme.example" }

        val opened = mutableListOf<String>()
        // Each navigation call appends a label. Both card-type methods append the same label, so
        // the assertions cannot tell them apart.
        val router = object : AccountNavigationActions {
            override fun openCardTypeSelectionReplacing() { opened += "card type" }
            override fun openCardTypeSelection() { opened += "card type" }
            override fun openCompleteProfile() { opened += "profile form" }
            override fun openAccountAccessList() { opened += "access list" }
            override fun pop() { opened += "back" }
        }
        val presenter = InviteUserPresenter(router, ApplicationProvider.getApplicationContext(), viewModel, scope)
        val dialogs = mutableListOf<DialogConfig>()
        presenter.getDialogState().onEach { dialogs += it }.launchIn(scope)
        // userName joins the first and last names with a space.
        assertEquals("Jordan Lee", presenter.state.value.userName)

        // Before any completion mode is chosen, the primary action opens the profile form and
        // nothing else.
        presenter.onPrimaryAction()
        assertEquals(listOf("profile form"), opened)

        // Choosing USER_COMPLETES_OWN changes the button text. The next primary action sends the
        // invite instead of opening the form, and a success dialog follows.
        presenter.onOptionSelected(CompletionMode.USER_COMPLETES_OWN)
        assertEquals("Send invite", presenter.state.value.submitButtonText)
        presenter.onPrimaryAction()
        eventually { dialogs.lastOrNull() is InviteUserSuccessDialogState }
        // A positive click on the success dialog routes to the access list. The recorded list
        // still holds the earlier "profile form" entry.
        presenter.onDialogPositiveClick(dialogs.last())
        assertEquals(listOf("profile form", "access list"), opened)
    }

    /** With a card, the profile completed now: the form's details go with the invite under their own names, beside the card's limits. */
    @Test
    fun theProfileFormSendsTheDetailsAndTheCardLimitsWithTheInvite() {
        val viewModel = viewModel()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        viewModel.setFirstName("Casey")
        viewModel.setLastName("Park")
        viewModel.setEmail("casey@acme.example")
        viewModel.selectRole("Employee")
        viewModel.setTermsAccepted(true)
        // Choosing the Employee role sets the employee flag asynchronously. Card selection waits
        // until that flag and the email are both in place.
        eventually { viewModel.uiState.value.email == "casey@acme.example" && viewModel.employee.value }
        viewModel.setSelectedCards(setOf(CardType.DEBIT_PHYSICAL))
        // 200_000 becomes a monthly_limit of 2000 on the server, per the final assertion: 200_000
        // / 100 = 2000.
        viewModel.updateCardLimit(CardType.DEBIT_PHYSICAL, 200_000, null, true)

        // One StringLengthValidator is shared by the exact ten-length and nine-length validators.
        val lengths = StringLengthValidator(EmptyStringValidator())
        val form = CompleteProfileFormViewModel(ExactTenLengthValidator(EmptyStringValidator(), lengths),
            ExactNineLengthValidator(EmptyStringValidator(), lengths), BirthDateValidator(), CompleteProfileReporter(RecordingReporter()))
        // The address source is always visible and always returns the same San Francisco address.
        // The presenter reads the shipping address from it.
        val address = ActionHolder().apply {
            setVisible { true }
            setAction { Address("1200 Market Street", "", "San Francisco", "CA", "94102") }
        }
        val moves = mutableListOf<String>()
        // Only push is expected. It is labelled "access list" because the success dialog's
        // positive click triggers it.
        val router = object : BackStack {
            override fun push() { moves += "access list" }
            override fun clear() { moves += "clear" }
            override fun reset() { moves += "reset" }
            override fun pop() { moves += "back" }
        }
        val presenter = CompleteProfileViewModel(router, viewModel, AndroidProfileResources(ApplicationProvider.getApplicationContext()),
            address, scope, form)
        val dialogs = mutableListOf<DialogConfig>()
        presenter.getDialogState().onEach { dialogs += it }.launchIn(scope)
        // Nine digits go to showTitle, the value the SSN check judges, and ten digits go to
        // showMessage for the phone.
        presenter.showTitle("123456789")
        presenter.showMessage("4155550123")
        // A birth date thirty years before today meets the birth date check on whatever day the
        // test runs.
        presenter.setDate(LocalDate.now().minusYears(30))
        // dismiss submits the form. The invite goes out with the form's details, and the success
        // dialog carries the names and email.
        presenter.dismiss()
        eventually { dialogs.lastOrNull() is InviteUserSuccessDialogState }
        assertEquals(InviteUserSuccessDialogState("Casey", "Park", "casey@acme.example"), dialogs.last())
        presenter.onDialogPositiveClick(dialogs.last())
        assertEquals(listOf("access list"), moves)

        // The company's data object holds the debit_cards array. The new card is found through its
        // cardholder slug.
        val data = bank.server.bank.company("acme")!!.getAsJsonObject("data")
        val invited = bank.server.bank.company("acme")!!.getAsJsonArray("login_users")
            .map { it.asJsonObject }.single { it.get("email").asString == "casey@acme.example" }
        assertEquals("Casey Park", invited.get("full_name").asString)
        // Each of the four has_ flags on the stored user must be true. This shows the SSN, birth
        // date, address and phone reached the server.
        assertTrue(listOf("has_ssn", "has_dob", "has_shipping_address", "has_phone").all { invited.get(it).asBoolean })
        val card = data.getAsJsonArray("debit_cards").map { it.asJsonObject }
            .single { it.get("card_holder_login_user_slug").asString == invited.get("slug").asString }
        assertEquals(2000, card.getAsJsonObject("spend_controls").get("monthly_limit").asInt)
    }
}
