/*
 * Data callback exposing snapshot, loading, error and submit StateFlows, with field-change, back
 * and reset actions.
 */
package app.session;

import app.form.fields.FormField2;

import app.ui.base.DataCallback;

import flows.StateFlow;

public interface SessionSnapshotSource extends DataCallback {
    StateFlow getSnapshot();

    StateFlow getLoadingState();

    void onBack();

    StateFlow getErrors();

    void onFieldChanged(FormField2 field, Object value);

    void reset();

    StateFlow getSubmitState();
}
