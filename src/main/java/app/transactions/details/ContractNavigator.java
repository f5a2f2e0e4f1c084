/*
 * Extends DataCallback with a flow of async transaction-detail state, plus commands to show or
 * dismiss a dialog and to navigate back.
 */
package app.transactions.details;

import app.ui.base.DataCallback;

import app.core.common.AsyncState;
import kotlinx.coroutines.flow.Flow;
import transactiondetails.TransactionDetailsState;

public interface ContractNavigator extends DataCallback {
    Flow<AsyncState<TransactionDetailsState>> getContractState();

    void dismissDialog();

    void showDialog();

    void navigateBack();
}
