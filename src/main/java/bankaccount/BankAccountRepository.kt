/*
 * Implements the bank account repository over a local DAO cache and a remote repository. Remote
 * write calls return their payload mapped to entities, and a failure is rebuilt as the same
 * DataError kind with the same payload. The two load methods serve cached lists and go remote on a
 * forced refresh or a null cache, storing what they fetch. The two Flow properties and the
 * synchronous lookups only read the DAO, so they reflect whatever the load methods or other
 * writers have saved.
 */
package bankaccount

import bank.account.BankAccountDetailsInfoEntity
import bank.account.BankAccountEntity
import com.belrano.data.models.bankaccount.SubProductStatusData
import com.belrano.data.models.bankaccount.toDetailsInfo
import com.belrano.data.models.bankaccount.toEntity
import com.belrano.data.models.plaid.toPlaidStatusModel
import com.belrano.data.models.plaid.toPlaidSyncRequest
import com.belrano.data.models.plaid.toStatusFlowType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import plaid.FlowType
import plaid.PlaidStatusEntity
import plaid.PlaidSyncEntity
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.successOrNull
import app.bankaccount.repository.PlaidRepository

class BankAccountRepository(
    private val local : BankDataDao,
    private val remote : PlaidRepository
) : app.bank.BankAccountRepository {

    /**
     * A null emission from the DAO stays null instead of becoming an empty list; non-null lists
     * are mapped element by element.
     */
    private val localPlaidSyncFlow = local.getPlaidSyncState().map { plaidAccount ->
        plaidAccount?.map { it.toEntity() }
    }

    /**
     * Reads the DAO's getBankAccounts stream, not the remote repository; null emissions pass
     * through unchanged.
     */
    private val remoteBankAccountFlow = local.getBankAccounts().map { accounts ->
        accounts?.map { it.toEntity() }
    }

    /**
     * These three fetches pass the remote result straight through, with no mapping or caching.
     */
    override suspend fun fetchAccountDetails(slug: String) = remote.fetchAccount(slug)

    override suspend fun fetchAccountBalance(slug: String) = remote.fetchBalance(slug)

    override suspend fun fetchAccountStatus(slug: String) = remote.fetchTransactions(slug)

    /**
     * Makes no remote call. Because distinctBy keeps the first occurrence, a slug present in both
     * caches yields the copy from local.get(), which comes first in the concatenation.
     */
    override fun getAccountNumbers(productId: String): List<BankAccountEntity> {
        // Both caches are read (the transfer accounts and the listed external accounts), an account held in both once.
        return (local.get().orEmpty() + local.getStatus().orEmpty()).filter { it.providerAccountStrId == productId }
            .distinctBy { it.slug }.map { it.toEntity() }
    }

    override suspend fun addBankAccount(
        flowType: FlowType,
        oauthStateId: String,
        accessToken: String
    ): DataResult<PlaidStatusEntity> {
        // The when expression must cover every DataError subtype, so adding one means adding a
        // branch here and in each similar block below.
        return when (val result = remote.updateStatus(flowType.toStatusFlowType(), oauthStateId, accessToken)) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toPlaidStatusModel())
            is DataResult.Failure -> DataResult.Failure(when(val error = result.error) {
                is DataError.ServerError -> DataError.ServerError(error.serverException)
                is DataError.GeneralError -> DataError.GeneralError(error.throwable)
            })
        }
    }

    override fun getAccountState(): Flow<List<BankAccountEntity>?> = localPlaidSyncFlow
    override fun getAccountsState(): Flow<List<BankAccountEntity>?> = remoteBankAccountFlow

    /**
     * Returns the first slug match, searching the transfer list before the status list; yields
     * null when neither cache holds it, with no remote fallback.
     */
    override fun getAccountHistory(slug: String): BankAccountEntity? {
        return (local.get().orEmpty() + local.getStatus().orEmpty()).find { it.slug == slug }?.toEntity()
    }
    override suspend fun updateAccount(slug: String, input: BankAccountDetailsInfoEntity): DataResult<BankAccountEntity?> {
        return when (val result = remote.saveAccount(slug, input.toDetailsInfo())) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toEntity())
            is DataResult.Failure -> DataResult.Failure(when(val error = result.error) {
                is DataError.ServerError -> DataError.ServerError(error.serverException)
                is DataError.GeneralError -> DataError.GeneralError(error.throwable)
            })
        }
    }

    override suspend fun deleteAccount(slug: String): DataResult<BankAccountEntity?> {
        return when (val result = remote.removeAccount(slug)) {
            is DataResult.Success -> DataResult.Success(result.getSuccessValue().toEntity())
            is DataResult.Failure -> DataResult.Failure(when(val error = result.error) {
                is DataError.ServerError -> DataError.ServerError(error.serverException)
                is DataError.GeneralError -> DataError.GeneralError(error.throwable)
            })
        }
    }

    /**
     * Only delegates to local.clear(); it does not reload anything itself.
     */
    override fun refresh() {
        local.clear()
    }

    /**
     * The remote sync result is returned as is, with no error rebuilding.
     */
    override suspend fun verifyAccount(plaidSync: PlaidSyncEntity) =
        remote.sync(plaidSync.toPlaidSyncRequest())

    override suspend fun loadTransferMoneyBankAccounts(forceRefresh: Boolean): DataResult<List<BankAccountEntity>?> {
        // Cached accounts are served unless a refresh is forced or nothing is cached yet
        val cached = if (forceRefresh) null else local.get()
        // The remote call is skipped only for a non-null cache. An empty cached list therefore
        // counts as a hit and returns Success with no accounts.
        return if (cached == null) {
            val result = remote.getAccounts()
            // Only a success is saved, so a failed fetch leaves the earlier cache in place.
            result.successOrNull()?.let { local.save(it) }
            when (result) {
                is DataResult.Success -> DataResult.Success(result.getSuccessValue().map { it.toEntity() })
                is DataResult.Failure -> DataResult.Failure(when(val error = result.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                })
            }
        } else {
            // Cached entries are mapped on every call.
            DataResult.Success(cached.map { it.toEntity() })
        }
    }

    override suspend fun loadExternalBankAccounts(forceRefresh: Boolean): DataResult<List<BankAccountEntity>> {
        // Cached accounts are served unless a refresh is forced or nothing is cached yet
        val cached = if (forceRefresh) null else local.getStatus()
        return if (cached == null) {
            // Supplies the external account list that is filtered, cached and returned below.
            val result = remote.getLinkToken()
            // Closed accounts are neither cached nor returned
            val openAccounts = result.successOrNull()?.filter { it.subProductStatus != SubProductStatusData.Closed }
            // Unlike the transfer path, saveStatus is called even on failure, receiving null.
            local.saveStatus(openAccounts)
            // The error-rebuilding branches read from filtered, the result produced by withData,
            // not from the raw result.
            when (val filtered = result.withData(openAccounts)) {
                is DataResult.Success -> DataResult.Success(filtered.getSuccessValue().map { it.toEntity() })
                is DataResult.Failure -> DataResult.Failure(when(val error = filtered.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                })
            }
        } else {
            // Here an empty cached list is also a hit and returns Success with no accounts.
            DataResult.Success(cached.map { it.toEntity() })
        }
    }
}
