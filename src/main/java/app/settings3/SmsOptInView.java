/*
 * View contract that toggles SMS opt-in visibility and exposes its events as an h_2.
 */
package app.settings3;

import app.ui.base.DataCallback;

import fm.h_2;

public interface SmsOptInView extends DataCallback {
    public void setSmsOptInVisible(boolean visible);
    public h_2 getSmsOptInEvents();
}
