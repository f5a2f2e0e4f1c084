/*
 * Callback contract for back, text input, confirm, clear and close actions.
 */
package app.auth;

public interface PayeeActionHandler {
    void onBack();
    void onInput(String value);
    void onConfirm();
    void onClear();
    void onClose();
}
