/*
 * View contract: six methods hand back h_2 state, while hideContent, showSelection (taking a
 * HomeState and label) and bindAction (taking a PayeeEntity) return nothing.
 */
package app.payee;

import app.home.HomeState;
import app.ui.base.DataCallback;
import billing.PayeeEntity;
import fm.h_2;

public interface FlowView extends DataCallback {

    h_2 showPrimary();

    h_2 showFooter();

    h_2 showContent();

    void hideContent();

    void showSelection(HomeState state, String label);

    h_2 showEmpty();

    h_2 showLoading();

    h_2 showError();

    void bindAction(PayeeEntity entity);

}
