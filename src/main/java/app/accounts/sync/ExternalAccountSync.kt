/*
 * Refreshes two kinds of bank account lists from one repository by running both forced reloads in
 * parallel on the injected dispatcher.
 */
package app.accounts.sync

import app.bank.BankAccountRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class ExternalAccountSync(
    private val externalAccountRepository: BankAccountRepository,
    private val dispatcher: CoroutineDispatcher
) {

    // Loads both account lists concurrently and waits for both to finish.
    suspend fun refreshAccounts() =
        withContext(dispatcher) {
            // If either load throws, awaitAll fails and the other load is cancelled; otherwise it
            // returns both results in list order.
            listOf(
                async { externalAccountRepository.loadTransferMoneyBankAccounts(refresh = true) },
                async { externalAccountRepository.loadExternalBankAccounts(refresh = true) }
            ).awaitAll()
        }
}
