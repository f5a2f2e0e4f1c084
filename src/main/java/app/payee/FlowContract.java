/*
 * Presenter contract that supplies seven N_2 state holders and receives close and selection
 * events; a selection pairs a HomeState with a string.
 */
package app.payee;

import app.home.HomeState;
import app.ui.base.BasePresenter;
import fm.N_2;

public interface FlowContract extends BasePresenter {
    N_2 getPrimaryState();

    N_2 getSecondaryState();

    N_2 getTertiaryState();

    N_2 getLoadingState();

    N_2 getEmptyState();

    N_2 getActionState();

    N_2 getDetailState();

    void onClose();

    void onSelect(HomeState state, String data);
}
