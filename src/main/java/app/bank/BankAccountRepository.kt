/*
 * Bank account data, refreshable through RefreshableRepository. Network work suspends and wraps
 * its outcome in DataResult. getAccountHistory and getAccountNumbers answer at once, and the two
 * state methods return Flows of account lists that may be null.
 */
package app.bank

import app.result.DataResult
import bank.account.BankAccountDetailsInfoEntity
import bank.account.BankAccountEntity
import kotlinx.coroutines.flow.Flow
import plaid.FlowType
import plaid.PlaidStatusEntity
import plaid.PlaidSyncEntity
import repository.RefreshableRepository
import retrofit2.Response

interface BankAccountRepository : RefreshableRepository {
    /**
     * Links an account through the given Plaid flow type and returns the Plaid status that comes
     * back.
     */
    suspend fun addBankAccount(flowType: FlowType, accountId: String, providerAccountId: String): DataResult<PlaidStatusEntity>

    suspend fun deleteAccount(slug: String): DataResult<BankAccountEntity?>

    suspend fun fetchAccountDetails(packageName: String): DataResult<String>

    /**
     * Yields the raw Retrofit Response with a Unit body, so only its status and headers carry
     * information. fetchAccountBalance returns the same shape.
     */
    suspend fun fetchAccountStatus(slug: String): DataResult<Response<Unit>>

    fun getAccountHistory(slug: String): BankAccountEntity?

    fun getAccountState(): Flow<List<BankAccountEntity>?>

    fun getAccountsState(): Flow<List<BankAccountEntity>?>

    /**
     * Unlike most members here, this returns its result directly without suspending.
     */
    fun getAccountNumbers(firmAccountId: String): List<BankAccountEntity>

    /**
     * refresh defaults to false. The transfer-money list below may itself be null, while this one
     * may not.
     */
    suspend fun loadExternalBankAccounts(refresh: Boolean = false): DataResult<List<BankAccountEntity>>

    suspend fun loadTransferMoneyBankAccounts(refresh: Boolean = false): DataResult<List<BankAccountEntity>?>

    suspend fun updateAccount(accountId: String, updateAccountInfo: BankAccountDetailsInfoEntity): DataResult<BankAccountEntity?>

    suspend fun fetchAccountBalance(slug: String): DataResult<Response<Unit>>

    suspend fun verifyAccount(accountStatus: PlaidSyncEntity): DataResult<Unit>
}
