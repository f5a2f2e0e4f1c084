/*
 * Presenter contract that exposes events, UI state, loading and messages as flows, with inputs for
 * bank selection, back, step and listener.
 */
package app.rentarel;

import app.ui.base.DataCallback;

import entity.ApplicationDecision;

import flow.Flow;

import obvalor.OfferTitle;

public interface InviteUserPresenter extends DataCallback {
    void onBankSelected(ApplicationDecision bank);
    Flow getEvents();
    Flow getUiState();
    void onBackPressed();
    Flow getLoading();
    Flow getMessages();
    void showStep(int step);
    void setListener(OfferTitle listener);
}
