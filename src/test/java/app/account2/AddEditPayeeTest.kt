/*
 * Tests the payee edit flow. AddEditPayeeViewModel loads a payee by the slug in SavedStateHandle,
 * and BankDetailsPresenter edits its bank details through that shared view model. payees is lazy,
 * so signIn runs on first use, before any view model loads. settle polls until a condition holds,
 * then returns a fresh read, and saving and refetching use the same repository against the test
 * server.
 */
package app.account2

import analytics.events2.PaymentEvents
import androidx.lifecycle.SavedStateHandle
import app.core.common.AsyncState
import app.debitcard.eventually
import app.payee.bankdetails.BankDetailsPresenter
import app.payee.bankdetails.PayeeBankDetailsViewModel
import app.payee.bankdetails.PayeeNavigation
import app.payee.mapper.PayeeMapper
import app.payee3.PayeeApi
import app.result.DataResult
import bankserver.BankApi
import bankserver.RecordingReporter
import billing.PayeeStatus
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
import payee.form.BankDetailType
import payee.form.PayeeMode
import payee.repository.PayeeRepositoryImpl

/** Editing a draft payee's bank details step by step, a wrong routing number held back, then saving it; an edited payee's bank details fill the step. */
@RunWith(RobolectricTestRunner::class)
class AddEditPayeeTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = RecordingReporter()

    /**
     * The first access signs in and builds the repository; later tests' accesses reuse it.
     */
    private val payees by lazy {
        bank.signIn()
        PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
    }

    /**
     * The value is read again after the wait, so the result reflects the state at return time.
     */
    private fun <T> settle(read: () -> T, done: (T) -> Boolean): T {
        eventually { done(read()) }
        return read()
    }

    private fun editing(slug: String) = AddEditPayeeViewModel(payees, PaymentEvents(reporter), PayeeMapper(), SavedStateHandle(mapOf("payeeSlug" to slug)))

    @Test
    fun aDraftPayeeGetsBankDetailsAndIsSaved() {
        val shared = editing("payee-draft")
        val step = settle({ shared.notificationSettings.value }) { it is AsyncState.Data || it is AsyncState.Error }
        // A draft payee loaded by slug opens in Edit mode.
        assertEquals(PayeeMode.Edit, (step as AsyncState.Data).data.editMode)
        assertEquals("Jordan Smith", settle({ shared.accountSummary.value }) { it?.slug == "payee-draft" }?.name)

        var submitted = 0
        // The navigation object counts how often the step moves on to optional info.
        val bankDetails = BankDetailsPresenter(CoroutineScope(Dispatchers.Main), PayeeBankDetailsViewModel(), shared,
            object : PayeeNavigation { override fun navigateToOptionalInfo() { submitted++ } })
        bankDetails.onCreate()
        // Suggestions must be loaded before the filters are applied.
        settle({ bankDetails.suggestions.value }) { it != null }
        bankDetails.applyFilter(BankDetailType.BankName, "Golden Gate Bank")
        // A five-digit routing number, short of the nine digits the valid case uses, gets an error
        // on submit and does not advance the step.
        bankDetails.applyFilter(BankDetailType.RoutingNumber, "12100")
        bankDetails.applyFilter(BankDetailType.BankAccountNumber, "000123456789")
        bankDetails.applyFilter(BankDetailType.ConfirmBankAccountNumber, "000123456789")
        // clearResults is what submits the step in this test.
        bankDetails.clearResults()
        assertNotNull(settle({ bankDetails.filters.value }) { it?.text == "12100" }?.errorMessage)
        assertEquals(0, submitted)

        // With a nine-digit routing number, submitting advances the step exactly once.
        bankDetails.applyFilter(BankDetailType.RoutingNumber, "121000358")
        bankDetails.clearResults()
        settle({ submitted }) { it > 0 }
        assertEquals(1, submitted)

        // The shared view model now holds the entered bank name, routing number and account
        // number.
        val payee = settle({ shared.accountSummary.value }) { it?.achRoutingNumber == "121000358" }!!
        assertEquals("Golden Gate Bank", payee.bankName)
        assertEquals("000123456789", payee.bankAccountNumber)
        // Saving with Active status must succeed, and the forced refetch shows both the status and
        // the routing number stored.
        assertTrue(runBlocking { payees.savePayee(payee.copy(status = PayeeStatus.Active)) } is DataResult.Success)
        val saved = runBlocking { payees.fetchPayee("payee-draft", true) }!!
        assertEquals(PayeeStatus.Active, saved.status)
        assertEquals("121000358", saved.achRoutingNumber)

        // An unknown slug ends in Error and never reaches Data.
        val missing = editing("payee-none")
        assertTrue(settle({ missing.notificationSettings.value }) { it is AsyncState.Error || it is AsyncState.Data } is AsyncState.Error)
        assertFalse(runBlocking { missing.notificationSettings.first() } is AsyncState.Data)
    }

    @Test
    fun editingAPayeeShowsItsBankDetails() {
        val shared = editing("payee-rent")
        // The step starts only after the existing payee's routing number is loaded, so onCreate
        // fills from it.
        settle({ shared.accountSummary.value }) { it?.achRoutingNumber == "121000248" }
        val bankDetails = BankDetailsPresenter(CoroutineScope(Dispatchers.Main), PayeeBankDetailsViewModel(), shared,
            object : PayeeNavigation { override fun navigateToOptionalInfo() = Unit })
        bankDetails.onCreate()
        // The bank name arrives through suggestions and the routing number through filters.
        assertEquals("First Bay Bank", settle({ bankDetails.suggestions.value }) { it?.text != null }?.text)
        assertEquals("121000248", bankDetails.filters.value?.text)
    }
}
