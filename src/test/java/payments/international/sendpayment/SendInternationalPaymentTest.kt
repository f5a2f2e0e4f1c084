/*
 * Sends an international payment end to end against the test bank. It creates a German payee and
 * gets a EUR quote through the payment view model. It checks that the form flags a missing source
 * account, and it answers a large quote's transfer_purpose requirement through the dynamic field
 * view model. Once an account is chosen, the test waits for the CONFIRM step. A payment form view
 * model then sends the payment, and the record written to the server's company data is read back
 * for its amount and rate. Every wait goes through settled, so delayed work on the main looper
 * keeps moving.
 */
package payments.international.sendpayment

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.communication.CommunicationRelay
import app.core.common.AsyncState
import app.data.international.InternationalPaymentService
import app.debitcard.depositAccounts
import app.debitcard.eventually
import app.entity.InternationalPayeeEntity
import app.entity.QuoteEntity
import app.international.fields.BankFieldsFetcher
import app.international.fields.DynamicFieldsLoader
import app.international.fields.RecipientLookup
import app.international.fields.ValidateDynamicFieldUseCase
import app.international.InternationalApi
import app.international.InternationalRepositoryImpl
import app.network.di.RetrofitModule
import app.payments.validation.PaymentAmountValidator
import app.payments.validation.PaymentThresholdValidator
import app.result.DataResult
import app.validation.CurrencyLengthValidator
import app.validation.LongRangeValidator
import app.validation.SelectedItemValidator
import bankserver.BankApi
import billing.PayeeEntity
import billing.PayeeType
import country.CountryStore
import fields.ItemsState
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import payment.forms.RequirementType
import sendpayment.payments
import transfer.DynamicFieldViewModel
import validation.ValidationMatch
import java.time.Duration

/** The amount is quoted in the payee's currency, and the payment goes on to confirm, or to the requirements a large one must answer. */
@RunWith(RobolectricTestRunner::class)
class SendInternationalPaymentTest {

    @get:Rule
    val bank = BankApi()

    /** Lets the quote's debounce and the IO calls run on the paused main looper. */
    private fun settled(condition: () -> Boolean) = eventually {
        // Each attempt advances the main looper's clock by 100 ms and runs whatever falls due
        // before condition is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    @Test
    fun aQuotedPaymentGoesToConfirmOrToItsRequirements() {
        // This one service instance serves the payment view model, every helper of the
        // requirements view model, and the direct quote and requirement calls below.
        val international = InternationalPaymentService(
            InternationalRepositoryImpl(bank.create(InternationalApi::class.java), bank.dispatchers, RetrofitModule().provideGson()),
            CountryStore(),
        )
        val accounts = bank.depositAccounts()
        val payee = runBlocking {
            bank.signIn()
            // The deposit accounts are fetched after sign-in and before the view model that takes
            // them is built.
            accounts.getMultipleAccounts(1, true)
            // slug is null for a new payee. The Success value supplies the slug used for the rest
            // of the test, and a Failure makes the cast throw.
            val entity = InternationalPayeeEntity(
                slug = null, name = "Berlin Supplies GmbH", payeeType = PayeeType.Business, contactEmail = "ap@berlin.example",
                country = "DE", address = "Hauptstr. 1", addressCity = "Berlin", addressState = "", addressZip = "10115", addressExtra = "",
                dynamicFields = mapOf("iban" to "DE89370400440532013000", "account_holder" to "Berlin Supplies GmbH"),
            )
            (international.createPayee(entity) as DataResult.Success).value
        }
        val payments = bank.payments()
        val vm = InternationalPaymentViewModel(
            international, accounts, payments, LongRangeValidator(), PaymentThresholdValidator(),
            PaymentAmountValidator(payments, SelectedItemValidator()), CurrencyLengthValidator(), CommunicationRelay(),
        )
        val steps = mutableListOf<RequirementType>()
        // The collector starts in the view model's own scope before any input, so steps records
        // each requirement step in the order it is emitted.
        vm.viewModelScope.launch { vm.requirementTypes.collect { steps += it } }

        vm.showAccountInfo(PayeeEntity(slug = payee.slug, countryCode = "DE"))
        vm.setName("EUR")
        vm.setBalance(10_000)
        // 10,000 in hundredths is 100.00 EUR. At a rate of 0.92 that is 100 / 0.92 ≈ 108.70, so
        // the source amount is 108.7.
        settled { (vm.transferState.value.data as QuoteEntity?)?.sourceAmount == 108.7 }
        assertEquals(0.92, (vm.transferState.value.data as QuoteEntity).exchangeRate, 0.0001)
        // The converted input is the source amount in hundredths: 108.7 × 100 = 10,870.
        settled { vm.convertedAmount.value.input == 10_870L }

        // No account to pay from yet: the form says so and nothing is sent.
        vm.hideProgress()
        // With no account chosen, hideProgress leaves Empty as the account error, and the check
        // below confirms that no step was emitted.
        settled { vm.selectedAccount.value.error == ValidationMatch.Empty }
        assertTrue(steps.isEmpty())

        // A large payment states its purpose before it can be confirmed.
        val large = runBlocking { (international.getQuote("", "EUR", 20000.0, "DE") as DataResult.Success).value }
        val requirements = DynamicFieldViewModel(
            ValidateDynamicFieldUseCase(), DynamicFieldsLoader(international), BankFieldsFetcher(international),
            ItemsState(international), RecipientLookup(international),
        )
        requirements.loadRequirements(large.id, large.slug)
        // The wait passes only when the single outstanding requirement is transfer_purpose.
        settled { requirements.requirementsState.value.data?.map { it.dynamicFieldEntity.bvUniqueKey } == listOf("transfer_purpose") }
        requirements.onOptionSelected("transfer_purpose", "goods")
        // goods is selected before refreshRequirements, so the refresh submits that answer.
        requirements.refreshRequirements()
        settled { requirements.submitState.value is AsyncState.Data<*> }
        // The server's own list for the quote's slug must now be empty.
        val left = runBlocking { international.getTransferRequirements(large.slug) }
        assertTrue((left as DataResult.Success).value.requirements.isEmpty())

        vm.setPhone("dda-main")
        vm.setEmail("Invoice 42")
        // The test waits until setPhone("dda-main") has produced a selected account before
        // hideProgress is called again.
        settled { vm.selectedAccount.value.input != null }
        vm.hideProgress()
        // A second hideProgress now emits exactly one step, CONFIRM. The earlier empty list shows
        // that no step came before it.
        settled { steps == listOf(RequirementType.CONFIRM) }
        assertTrue(vm.submitState.value is AsyncState.Data<*>)

        // Confirm: the quote's dates and fee load, and Send schedules the payment in dollars on the quote.
        val confirm = belritec.PaymentFormViewModel(payments, analytics.events2.PaymentEvents(bankserver.RecordingReporter()))
        // The payee is rebuilt from its slug and name only, and the view model's paymentDetails
        // become the form's input.
        confirm.showDetails(PayeeEntity(slug = payee.slug, name = payee.name), vm.paymentDetails.value)
        settled { confirm.footerView.value is AsyncState.Data<*> }
        // The record is read only after close, and contentView reaches Data only after it, so
        // close is the call that sends.
        confirm.close()
        settled { confirm.contentView.value is AsyncState.Data<*> }
        // The record is taken from the server's stored JSON for company acme. single throws if no
        // record, or more than one, carries this payee's slug.
        val sent = bank.server.bank.company("acme")!!.getAsJsonObject("data").getAsJsonArray("payment_records")
            .map { it.asJsonObject }.single { it.get("payee_slug")?.asString == payee.slug }
        // The stored amount is the quote's source amount, 108.7, not the 100 EUR entered, and the
        // stored rate is 0.92.
        assertEquals(108.7, sent.get("amount").asDouble, 0.001)
        assertEquals(0.92, sent.get("exchange_rate").asDouble, 0.0001)
    }
}
