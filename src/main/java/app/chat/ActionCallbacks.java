/*
 * Callback pair for a user either cancelling or confirming an action.
 */
package app.chat;

public interface ActionCallbacks {
    void onCancel();
    void onConfirm();
}
