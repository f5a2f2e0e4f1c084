package app.data.contract;

import app.ui.base.DataCallback;

import fm.N_2;

/**
 * Supplies the contract flow and receives data callbacks as a DataCallback.
 */
public interface ContractSource extends DataCallback {
    N_2 getContractFlow();
}
