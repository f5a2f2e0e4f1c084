/*
 * Searches the RPPS billers through PayeeRepositoryImpl on the BankApi test server and saves the
 * one found. It verifies that biller with a wrong and then a right account number and hands the
 * verified result to PreConfirmRppsViewModel. Once the view model's state settles to Data, the
 * test checks that the payee is active and appears in the Active payee list.
 */
package app.jalrarel.preconfirm

import app.core.common.AsyncState
import app.debitcard.eventuallyValue
import app.payee.mapper.PayeeMapper
import app.payee3.PayeeApi
import app.result.DataResult
import bankserver.BankApi
import bankserver.RecordingReporter
import billing.PayeeEntity
import billing.PayeeStatus
import kotlinx.coroutines.runBlocking
import norvevex.ConfirmRppsReporter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payee.repository.PayeeRepositoryImpl

/** Finding an RPPS biller, verifying the zip code and account number, and adding it as a payee. */
@RunWith(RobolectricTestRunner::class)
class AddRppsBillerTest {

    @get:Rule
    val bank = BankApi()

    private val reporter = RecordingReporter()

    /**
     * The first read of payees signs in before the repository is built, so every call below runs
     * as a signed-in user.
     */
    private val payees by lazy {
        bank.signIn()
        PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
    }

    /**
     * The wait ends only once the state is Data or Error, which skips any earlier state. The cast
     * in the test then fails loudly on Error.
     */
    private fun PreConfirmRppsViewModel.settled(): AsyncState<PayeeEntity> =
        eventuallyValue { stateFlow.value.takeIf { it is AsyncState.Data || it is AsyncState.Error } }

    @Test
    fun aVerifiedBillerBecomesAnActivePayee() {
        // single fails unless the search for "Xfinity" returns exactly one biller, and that biller
        // is named "Comcast Business".
        val biller = runBlocking { (payees.listRppsBillers("Xfinity", 1, 15) as DataResult.Success).value.results.single() }
        assertEquals("Comcast Business", biller.name)
        payees.saveRppsBiller(biller)

        // The zip code is the same in both calls, so only the account number decides the outcome:
        // "12" fails and "0012345678" succeeds.
        val wrongAccount = runBlocking { payees.verifyBiller(biller.billerRppsId!!, biller.name!!, "12", "94105") }
        assertTrue(wrongAccount is DataResult.Failure)
        val verified = runBlocking { (payees.verifyBiller(biller.billerRppsId!!, biller.name!!, "0012345678", "94105") as DataResult.Success).value!! }

        val viewModel = PreConfirmRppsViewModel(payees, ConfirmRppsReporter(reporter), PayeeMapper())
        // The verify result is published before loadPayeeDetails, which builds the payee from it.
        viewModel.publishVerifyResult(verified)
        viewModel.loadPayeeDetails()
        val payee = (viewModel.settled() as AsyncState.Data).data
        assertEquals("Comcast Business", payee.name)
        assertEquals(PayeeStatus.Active, payee.status)
        assertEquals("RPPS-2002", payee.billerRppsId)

        // The list is limited to Active payees and searched for "Comcast". It must hold only the
        // payee just added.
        val listed = runBlocking { (payees.fetchPayeesPage(true, "Comcast", 1, 15, listOf(PayeeStatus.Active)) as DataResult.Success).value.results }
        assertEquals(listOf(payee.slug), listed.map { it.slug })
    }
}
