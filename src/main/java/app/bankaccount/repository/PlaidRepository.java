/*
 * Suspending contract for bank-account work: get a link token, list accounts, fetch an account's
 * details, balance or transactions by id, save or remove an account, sync, and update a status.
 */
package app.bankaccount.repository;

import com.belrano.data.models.bankaccount.BankAccountDetailsInfoData;
import com.belrano.data.models.plaid.PlaidSyncRequestData;
import com.belrano.data.models.plaid.StatusFlowTypeData;

import kotlin.coroutines.Continuation;

public interface PlaidRepository {
    /**
     * Each method follows the Kotlin suspend convention: the result is delivered through the
     * Continuation, and the returned Object is either the value itself or the suspension marker.
     */
    Object fetchAccount(String id, Continuation continuation);

    Object fetchBalance(String id, Continuation continuation);

    Object fetchTransactions(String id, Continuation continuation);

    Object getAccounts(Continuation continuation);

    Object getLinkToken(Continuation continuation);

    Object removeAccount(String id, Continuation continuation);

    Object saveAccount(String id, BankAccountDetailsInfoData details, Continuation continuation);

    Object sync(PlaidSyncRequestData request, Continuation continuation);

    Object updateStatus(StatusFlowTypeData flowType, String first, String second, Continuation continuation);
}
