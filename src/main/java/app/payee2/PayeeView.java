/*
 * Contract for a payee screen. It takes a biller, exposes error, loading and navigation flows, and
 * accepts search, selection and retry input.
 */
package app.payee2;

import app.ui.base.DataCallback;
import billing.RppsBillerEntity;
import flow.Flow;

public interface PayeeView extends DataCallback {
    void setPayee(RppsBillerEntity rppsBillerEntity);

    Flow observeError();

    Flow observeLoading();

    Flow observeNavigation();

    void onSearchQueryChanged(String query);

    void selectPayee(String payeeId);

    void retry();
}
