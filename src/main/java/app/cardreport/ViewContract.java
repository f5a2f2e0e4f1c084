/*
 * View side of the screen, exposing one h_2 state and an onStart hook.
 */
package app.cardreport;

import app.ui.base.DataCallback;
import fm.h_2;

public interface ViewContract extends DataCallback {
    h_2 getState();

    void onStart();
}
