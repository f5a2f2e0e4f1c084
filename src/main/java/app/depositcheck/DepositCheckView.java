/*
 * Data callback that accepts DepositParams through setParams and exposes a Flow of DepositParams
 * for observers to collect.
 */
package app.depositcheck;

import app.ui.base.DataCallback;

import com.belrano.app.ui.pages.depositcheck.shared.DepositParams;

import kotlinx.coroutines.flow.Flow;

public interface DepositCheckView extends DataCallback {
    void setParams(DepositParams params);

    Flow<DepositParams> getFlow();
}
