/*
 * Declares the contract for a bank-account repository that can be refreshed. Coroutine-style
 * methods take a Continuation and return Object, while account state and the account list are
 * exposed as Flows. The nested defaults holder bridges calls that leave out the boolean flag of
 * the two load methods: it fills the flag in and then delegates to the interface method.
 */
package app.bank;

import account.AccountHistory;
import account.UpdateAccountInfo;

import flow.Flow;

import java.util.List;

import kotlin.coroutines.Continuation;

import plaid.FlowType;
import plaid.PlaidSyncEntity;

import repository.RefreshableRepository;

public interface BankAccountRepository extends RefreshableRepository {
    Object addBankAccount(FlowType flowType, String str, String str2, Continuation continuation);

    Object deleteAccount(String str, Continuation continuation);

    Object fetchAccountDetails(String str, Continuation continuation);

    Object fetchAccountStatus(String str, Continuation continuation);

    AccountHistory getAccountHistory(String str);

    Flow getAccountState();

    Flow getAccountsState();

    List getAccountNumbers(String firmAccountId);

    Object loadExternalBankAccounts(boolean z, Continuation continuation);

    Object loadTransferMoneyBankAccounts(boolean z, Continuation continuation);

    Object updateAccount(String accountId, UpdateAccountInfo updateAccountInfo, Continuation continuation);

    Object fetchAccountBalance(String str, Continuation continuation);

    Object verifyAccount(PlaidSyncEntity accountStatus, Continuation continuation);

    abstract class BankAccountRepositoryDefaults {
        /**
         * Bit 0 of the mask i marks the flag as left out. With i = 1, whatever z was passed
         * becomes false; with i = 0 the caller's z is kept. A non-null obj is rejected because
         * super calls with default arguments cannot be bridged here.
         */
        public static Object loadTransferMoneyBankAccounts(BankAccountRepository bankAccountRepository, boolean z, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadTransferMoneyBankAccounts");
            }
            if ((i & 1) != 0) {
                z = false;
            }
            return bankAccountRepository.loadTransferMoneyBankAccounts(z, continuation);
        }

        /**
         * Follows the same mask rule and rejection as the transfer-money bridge, applied to the
         * external-account load.
         */
        public static Object loadExternalBankAccounts(BankAccountRepository bankAccountRepository, boolean z, Continuation continuation, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: loadExternalBankAccounts");
            }
            if ((i & 1) != 0) {
                z = false;
            }
            return bankAccountRepository.loadExternalBankAccounts(z, continuation);
        }
    }
}
