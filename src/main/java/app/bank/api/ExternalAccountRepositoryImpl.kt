/*
 * Implements PlaidRepository by forwarding each call to BankAccountApi, wrapping every call in
 * safeCall on the IO dispatcher. The class keeps no state, so the calls are independent and need
 * no set order. What each method does comes from the API call it makes, not from the method's own
 * name.
 */
package app.bank.api

import app.bankaccount.repository.PlaidRepository
import app.dispatch.DispatcherProvider
import app.result.safeCall
import com.belrano.data.models.bankaccount.BankAccountDetailsInfoData
import com.belrano.data.models.plaid.PlaidSyncRequestData
import com.belrano.data.models.plaid.StatusFlowTypeData

class ExternalAccountRepositoryImpl(
    private val externalAccountApi: BankAccountApi,
    private val dispatcherProvider: DispatcherProvider,
) : PlaidRepository {

    /**
     * Sends the id as the packageName argument and returns only the linkToken field of the
     * response.
     */
    override suspend fun fetchAccount(id: String) = safeCall(dispatcherProvider.io()) {
        externalAccountApi.createPlaidToken(packageName = id).linkToken
    }


    override suspend fun fetchBalance(id: String) = safeCall(dispatcherProvider.io()) {
        externalAccountApi.deleteBankAccount(slug = id)
    }

    override suspend fun fetchTransactions(id: String) = safeCall(dispatcherProvider.io()) {
        externalAccountApi.verifyBankAccount(slug = id)
    }

    override suspend fun sync(data: PlaidSyncRequestData) = safeCall(dispatcherProvider.io()) {
        externalAccountApi.syncPlaid(plaidSyncRequest = data)
    }

    override suspend fun updateStatus(
        data: StatusFlowTypeData,
        publicToken: String,
        accountId: String
    ) = safeCall(dispatcherProvider.io()) {
        // The arguments cross over: publicToken goes to the API's accountId parameter, and
        // accountId goes to providerAccountId.
        externalAccountApi.getPlaidStatus(flow = data, accountId = publicToken, providerAccountId = accountId)
    }


    override suspend fun saveAccount(id: String, data: BankAccountDetailsInfoData) = safeCall(dispatcherProvider.io()) {
        externalAccountApi.updateBankAccount(slug = id, detailsInfo = data)
    }

    override suspend fun getLinkToken() = safeCall(dispatcherProvider.io()) {
        // Returns only the results list from the external bank accounts response.
        externalAccountApi.getExternalBankAccounts().results
    }

    override suspend fun removeAccount(id: String) = safeCall(dispatcherProvider.io()) {
        externalAccountApi.getBankAccount(slug = id)
    }

    override suspend fun getAccounts() = safeCall(dispatcherProvider.io()) {
        // Returns only the results list from the transfer-money-from accounts response.
        externalAccountApi.getTransferMoneyFromBankAccounts().results
    }

}
