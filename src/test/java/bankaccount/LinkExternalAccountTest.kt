/*
 * Follows the Plaid link flow through BankAccountRepository. A link token is fetched for the app
 * package. The public token and institution metadata go to verifyAccount. addBankAccount then
 * reports the outcome as a PlaidStatusCode. The account list, reloaded with true each time, shows
 * the account appearing and then disappearing.
 */
package bankaccount

import app.bank.api.BankAccountApi
import app.bank.api.ExternalAccountRepositoryImpl
import app.result.DataResult
import bankserver.BankApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import plaid.FlowType
import plaid.PlaidAccount
import plaid.PlaidInstitution
import plaid.PlaidMetadata
import plaid.PlaidStatusCode
import plaid.PlaidSyncEntity

/** Linking a bank account through Plaid, seeing it listed, then removing it. */
@RunWith(RobolectricTestRunner::class)
class LinkExternalAccountTest {

    @get:Rule
    val bank = BankApi()

    private fun signedInAccounts(): BankAccountRepository = runBlocking {
        bank.signIn()
        BankAccountRepository(BankDataDao(), ExternalAccountRepositoryImpl(bank.create(BankAccountApi::class.java), bank.dispatchers))
    }

    @Test
    fun aPlaidLinkedAccountIsListedUntilItIsRemoved() = runBlocking {
        val accounts = signedInAccounts()
        // The signed-in company starts with two linked accounts.
        assertEquals(2, (accounts.loadExternalBankAccounts(true) as DataResult.Success).value.size)

        val linkToken = (accounts.fetchAccountDetails("com.belrano.app") as DataResult.Success).value
        // Only the link- prefix of the token is checked.
        assertTrue(linkToken.startsWith("link-"))
        val metadata = PlaidMetadata(
            "session-1", PlaidInstitution("First Bank", "ins_1"),
            listOf(PlaidAccount("plaid-acc-9", "4455", "Business Checking", "checking", "depository")),
        )
        assertTrue(accounts.verifyAccount(PlaidSyncEntity("public-sandbox-1", metadata)) is DataResult.Success)
        // addBankAccount gets empty strings for both string arguments; the status it returns is
        // the outcome of the sync sent just before.
        val status = (accounts.addBankAccount(FlowType.ADD, "", "") as DataResult.Success).value
        assertEquals(PlaidStatusCode.SUCCESS, status.status)

        val linked = (accounts.loadExternalBankAccounts(true) as DataResult.Success).value
        val added = linked.single { it.providerAccountStrId == "plaid-acc-9" }
        // The listed name is the institution name and the account name from the metadata, joined
        // with a space.
        assertEquals("First Bank Business Checking", added.name)

        // Linking the same account again is refused as a duplicate.
        accounts.verifyAccount(PlaidSyncEntity("public-sandbox-2", metadata))
        // The second verifyAccount's result is not checked; the duplicate shows up as FAILED,
        // while the call itself is still a Success.
        assertEquals(PlaidStatusCode.FAILED, (accounts.addBankAccount(FlowType.ADD, "", "") as DataResult.Success).value.status)

        // The removal finds the account among the listed ones by its provider id, as the list's delete does.
        assertTrue(accounts.fetchAccountBalance(accounts.getAccountNumbers("plaid-acc-9").single().slug!!) is DataResult.Success)
        // A fresh reload confirms the removed slug is gone.
        assertTrue((accounts.loadExternalBankAccounts(true) as DataResult.Success).value.none { it.slug == added.slug })
    }
}
