/*
 * Data-layer bank account and Plaid calls, all suspending and returning DataResult. They cover
 * account and link-token lookups, balance and transaction fetches, and removing, saving, syncing
 * and status updates.
 */
package app.bankaccount.repository

import app.result.DataResult
import com.belrano.data.models.bankaccount.BankAccountData
import com.belrano.data.models.bankaccount.BankAccountDetailsInfoData
import com.belrano.data.models.plaid.PlaidStatusData
import com.belrano.data.models.plaid.PlaidSyncRequestData
import com.belrano.data.models.plaid.StatusFlowTypeData
import retrofit2.Response

interface PlaidRepository {
    suspend fun fetchAccount(id: String): DataResult<String>

    /**
     * Returns the raw Retrofit Response with a Unit body, as fetchTransactions does. Callers get
     * the status and headers but no parsed data.
     */
    suspend fun fetchBalance(id: String): DataResult<Response<Unit>>

    suspend fun fetchTransactions(id: String): DataResult<Response<Unit>>

    suspend fun getAccounts(): DataResult<List<BankAccountData>>

    suspend fun getLinkToken(): DataResult<List<BankAccountData>>

    suspend fun removeAccount(id: String): DataResult<BankAccountData>

    /**
     * Takes the id first, then the details to store under it.
     */
    suspend fun saveAccount(id: String, details: BankAccountDetailsInfoData): DataResult<BankAccountData>

    /**
     * Sync reports only success or failure, through a DataResult of Unit.
     */
    suspend fun sync(request: PlaidSyncRequestData): DataResult<Unit>

    /**
     * flowType comes first, then first and second in that order.
     */
    suspend fun updateStatus(flowType: StatusFlowTypeData, first: String, second: String): DataResult<PlaidStatusData>
}
