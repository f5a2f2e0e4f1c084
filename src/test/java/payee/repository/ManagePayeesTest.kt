/*
 * Checks the payee repository against the test bank rule. It signs in, then builds the domain
 * repository over an API client the bank rule creates. The test searches the list, deletes a
 * payee, and checks that the payee is still listed with Deleted status. It then reactivates the
 * payee, reads the address the biller edit state derives from it, and tries to delete an unknown
 * slug.
 */
package payee.repository

import app.jalrarel.state.PreConfirmRppsUIState
import app.payee3.PayeeApi
import app.result.DataResult
import bankserver.BankApi
import billing.PayeeStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payee.domain.PayeeRepository as Payees

/** The payee list and its search, deleting a payee and reactivating it. */
@RunWith(RobolectricTestRunner::class)
class ManagePayeesTest {

    @get:Rule
    val bank = BankApi()

    private fun signedInPayees(): Payees = runBlocking {
        bank.signIn()
        // The domain repository wraps a local payee.PayeeRepository and the API-backed app.payee3
        // one, which shares the bank rule's dispatchers.
        PayeeRepositoryImpl(payee.PayeeRepository(), app.payee3.PayeeRepositoryImpl(bank.create(PayeeApi::class.java), bank.dispatchers))
    }

    /**
     * Passes 1, 15 and every PayeeStatus entry, which is why the deleted payee is still found
     * below. The cast throws if the fetch fails, and that failure fails the test.
     */
    private suspend fun Payees.list(query: String?) =
        (fetchPayeesPage(true, query, 1, 15, PayeeStatus.entries) as DataResult.Success).value.results

    @Test
    fun searchesDeletesAndReactivatesAPayee() = runBlocking {
        val payees = signedInPayees()

        // An empty query returns all three payees in this order. "PG" matches only PG&E, whose
        // slug is payee-power.
        assertEquals(listOf("Bay Office Rentals", "PG&E", "Jordan Smith"), payees.list("").map { it.name })
        assertEquals(listOf("payee-power"), payees.list("PG").map { it.slug })

        assertTrue(payees.deletePayee("payee-power") is DataResult.Success)
        assertEquals(PayeeStatus.Deleted, payees.list("PG").single().status)
        assertEquals(PayeeStatus.Deleted, payees.fetchPayee("payee-power", true)?.status)

        assertTrue(payees.reactivatePayee("payee-power") is DataResult.Success)
        assertEquals(PayeeStatus.Active, payees.fetchPayee("payee-power", true)?.status)
        // PG&E's biller edit page shows its city and state.
        assertEquals("Sacramento, CA\n94105", PreConfirmRppsUIState.fromPayee(payees.fetchPayee("payee-power", true)!!).address)
        // An unknown slug comes back as Failure rather than as a thrown exception.
        assertTrue(payees.deletePayee("payee-none") is DataResult.Failure)
    }
}
