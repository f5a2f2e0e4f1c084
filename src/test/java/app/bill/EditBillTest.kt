/*
 * Robolectric test that signs in and builds BillRepositoryImpl over the remote bill API and a
 * BillCache. It then creates an unpaid bill, updates its amount and reads it back from the server.
 * Each DataResult is cast to Success, so any failure shows up as a ClassCastException.
 */
package app.bill

import app.bill.api.BillApi
import app.bill.api.BillRepositoryImpl as RemoteBills
import app.bill.cache.BillCache
import app.bills2.BillRequestEntity
import app.bills2.BillRequestStatus
import app.result.DataResult
import bankserver.BankApi
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Entering a bill for a payee, saving it unpaid and editing it. */
@RunWith(RobolectricTestRunner::class)
class EditBillTest {

    @get:Rule
    val bank = BankApi()

    private fun signedInBills(): BillRepositoryImpl = runBlocking {
        bank.signIn()
        BillRepositoryImpl(RemoteBills(bank.create(BillApi::class.java), bank.dispatchers), BillCache())
    }

    @Test
    fun aBillForAPayeeIsSavedUnpaidThenEdited() = runBlocking {
        val bills = signedInBills()
        // Before anything is created, the first page of 15 holds only the seeded bill-1.
        assertEquals(listOf("bill-1"), (bills.getBillPage(1, 15) as DataResult.Success).value.results.map { it.slug })

        val due = LocalDate.now().plusDays(14).toString()
        val request = BillRequestEntity(
            billNumber = "INV-77", payeeSlug = "payee-power", amount = 310.5, billDueDate = due,
            status = BillRequestStatus.UNPAID, billTargetCurrencyCode = "USD", memo = "March power",
        )
        val created = (bills.createBill(request) as DataResult.Success).value
        assertEquals("PG&E", created.payeeName)
        assertEquals("INV-77", created.billNumber)

        assertTrue(bills.updateBill(created.slug, request.copy(amount = 320.0)) is DataResult.Success)
        // Clearing the cache makes getBill fetch from the server, so the check sees the stored
        // update and not a cached copy.
        bills.clearCache()
        val saved = (bills.getBill(created.slug) as DataResult.Success).value
        assertEquals(320.0, saved.amount, 0.001)
        assertEquals(LocalDate.parse(due), saved.billDueDate)
        // The slugs are compared as sets, since the page order is not asserted.
        assertEquals(setOf("bill-1", created.slug), (bills.getBillPage(1, 15) as DataResult.Success).value.results.map { it.slug }.toSet())
        assertTrue(bills.getBill("bill-none") is DataResult.Failure)
    }
}
