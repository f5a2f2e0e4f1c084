/*
 * Checks an external-to-internal transfer against the fake bank. Balances are read before and
 * after through BankAccountRepository and keyed by slug, while the transfer and the booked row go
 * through PaymentsRepositoryImpl. A same-account request must fail. A 500.00 transfer from the
 * linked Chase account into dda-main must succeed and be booked with the bank's description. It
 * must lower the source by 500, raise the target by 500 and leave dda-payroll as it was.
 */
package app.transfer

import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.featureflags2.FeatureFlagLocalCache
import app.result.DataResult
import bankaccount.BankAccountRepository
import bankaccount.BankDataDao
import bankserver.BankApi
import com.belrano.data.models.payments.TransferMoneyRequestData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import payments.PaymentApi
import payments.PaymentsRepositoryImpl

/** Moving money from a linked bank account into an own account. */
@RunWith(RobolectricTestRunner::class)
class TransferMoneyTest {

    @get:Rule
    val bank = BankApi()


    @Test
    fun moneyMovesFromTheLinkedAccountIntoOperating() = runBlocking {
        bank.signIn()
        val accounts = BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers))
        val payments = PaymentsRepositoryImpl(bank.create(PaymentApi::class.java), FeatureFlagLocalCache(), bank.dispatchers)

        // orEmpty turns a null list into an empty map. associateBy keys the accounts by slug, so a
        // repeated slug would keep only its last entry.
        val before = (accounts.loadTransferMoneyBankAccounts(true) as DataResult.Success).value.orEmpty().associateBy { it.slug }
        assertEquals(setOf("bank-account-chase", "dda-main", "dda-payroll"), before.keys)

        // Source and target are both dda-main, so this request must come back as a Failure.
        val same = TransferMoneyRequestData("500.00", "dda-main", "dda-main", "internal", null, null, null, null)
        assertTrue(payments.transferMoney(same) is DataResult.Failure)
        // The app sends an empty memo; the bank books the transfer with its description.
        val request = TransferMoneyRequestData("500.00", "bank-account-chase", "dda-main", "external", "", null, null, null)
        assertTrue(payments.transferMoney(request) is DataResult.Success)
        // Page 1 with size 1 returns only the first result, which must be this transfer.
        val booked = (payments.loadTransactions("dda-main", 1, 1, "", "") as DataResult.Success).value.results.first()
        assertEquals("Transfer from Chase Business Checking", booked.details)

        val after = (accounts.loadTransferMoneyBankAccounts(true) as DataResult.Success).value.orEmpty().associateBy { it.slug }
        // Balances are doubles, so they are compared within 0.001. For example, a Chase balance of
        // 1 000.00 must become 500.00.
        assertEquals(before.getValue("bank-account-chase").balance!! - 500, after.getValue("bank-account-chase").balance!!, 0.001)
        assertEquals(before.getValue("dda-main").balance!! + 500, after.getValue("dda-main").balance!!, 0.001)
        // Payroll is compared exactly, nulls included, because it must not change at all.
        assertEquals(before.getValue("dda-payroll").balance, after.getValue("dda-payroll").balance)
    }
}
