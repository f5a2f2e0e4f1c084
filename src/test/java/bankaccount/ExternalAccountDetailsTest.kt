/*
 * Runs a hand-entered linked account through its states against the bank server.
 * BankAccountRepository sits over BankDataDao and over ExternalAccountRepositoryImpl built on the
 * signed-in Retrofit. Each step is checked through the DataResult it returns: PendingInfo, a
 * refused mismatch, PendingVerification, Verified, and finally a place in the transfer list.
 */
package bankaccount

import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.result.DataResult
import bank.account.AccountState
import bank.account.BankAccountDetailsInfoEntity
import bankserver.BankApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A linked account's details, entering its numbers by hand and verifying it. */
@RunWith(RobolectricTestRunner::class)
class ExternalAccountDetailsTest {

    @get:Rule
    val bank = BankApi()

    /**
     * signIn runs before the API is created, so its stored slugs go with every call this
     * repository makes.
     */
    private fun signedInAccounts(): BankAccountRepository = runBlocking {
        bank.signIn()
        BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers))
    }

    @Test
    fun enteringTheNumbersByHandThenVerifyingMakesTheAccountUsable() = runBlocking {
        val accounts = signedInAccounts()

        val linked = (accounts.loadExternalBankAccounts(true) as DataResult.Success).value
        assertEquals(listOf("bank-account-chase", "bank-account-manual"), linked.map { it.slug })
        // deleteAccount returns the account with its current state; the manual account starts in
        // PendingInfo.
        assertEquals(AccountState.PendingInfo, (accounts.deleteAccount("bank-account-manual") as DataResult.Success).value?.state)

        val mismatched = BankAccountDetailsInfoEntity("322271627", "000123456", "000123457")
        // The account number and its confirmation differ in the last digit, so the update is
        // refused.
        assertTrue(accounts.updateAccount("bank-account-manual", mismatched) is DataResult.Failure)
        val numbers = BankAccountDetailsInfoEntity("322271627", "000123456", "000123456")
        val updated = (accounts.updateAccount("bank-account-manual", numbers) as DataResult.Success).value
        assertEquals(AccountState.PendingVerification, updated?.state)

        // Once fetchAccountStatus succeeds, the state read back is Verified.
        assertTrue(accounts.fetchAccountStatus("bank-account-manual") is DataResult.Success)
        assertEquals(AccountState.Verified, (accounts.deleteAccount("bank-account-manual") as DataResult.Success).value?.state)
        // orEmpty turns a null list into an empty one, so a missing list fails the any check
        // instead of throwing.
        val transferable = (accounts.loadTransferMoneyBankAccounts(true) as DataResult.Success).value.orEmpty()
        assertTrue(transferable.any { it.slug == "bank-account-manual" })
    }
}
