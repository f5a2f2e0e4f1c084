package app.bills;

import app.ui.base.DataCallback;

import fm.N_2;

/**
 * Data callback that also exposes the current feature state.
 */
public interface FeatureStateHolder extends DataCallback {
    N_2 currentState();
}
