package app.account;

import app.ui.base.DataCallback;

import company.Company;

import stream.Flow;

/**
 * Adds a delegate, title flows and a loading flag to the data-changed callback.
 */
public interface StateView extends DataCallback {
    void setDelegate(Company delegate);

    Flow getTitleState();
    Flow getSubtitleState();

    void onStart();

    void setLoading(boolean loading);
}
