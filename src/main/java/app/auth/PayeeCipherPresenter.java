/*
 * Presenter contract that exposes key state, errors, events, progress and results as flows. It
 * takes a Cipher through setCipher and field values through onSubmit, alongside start, cancel,
 * retry, reset and dismiss callbacks.
 */
package app.auth;

import app.login.LoginField;

import app.ui.base.DataCallback;

import flow.Flow;

import javax.crypto.Cipher;

public interface PayeeCipherPresenter extends DataCallback {
    void onCancel();
    void onDelete();
    void onReset();
    Flow getKeyState();
    Flow getErrors();
    void onSubmit(LoginField field, String value);
    Flow getEvents();
    Flow getProgress();
    Flow getResults();
    void onStart();
    void onRetry();
    void setCipher(Cipher cipher);
    void onDismiss();
}
