package allatix.payeeinfo;

import app.ui.base.PresenterContract;

import fm.N_2;

/**
 * Each field has its own error method, so errors are shown per field.
 */
public interface PaymentInputView extends PresenterContract {
    void showLabelError(String error);

    void showAmountError(String error);

    void showHint(String hint);

    void showNoteError(String error);

    void dismissKeyboard();

    N_2 loadDefaults();

    N_2 loadAccountOptions();

    N_2 loadSuggestions();
}
