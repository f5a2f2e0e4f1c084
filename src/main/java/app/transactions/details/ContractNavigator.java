package app.transactions.details;

import app.ui.base.DataCallback;

import fm.h_2;

/**
 * Navigation side of the contract screen, which also receives data callbacks.
 */
public interface ContractNavigator extends DataCallback {
    h_2 getContractState();

    void dismissDialog();

    void showDialog();

    void navigateBack();
}
