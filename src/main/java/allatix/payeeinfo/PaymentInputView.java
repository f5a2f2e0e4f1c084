/*
 * View contract extending PresenterContract. Its callbacks show label, amount and note errors or a
 * hint, and dismiss the keyboard. Three load methods return MutableStateFlow holders typed to
 * UIErrorState, DomesticPaymentAllaTixPayeeDetailsParams and ScreenState, which callers can both
 * read and write.
 */
package allatix.payeeinfo;

import app.sendpayment.wirepayeedetails.ScreenState;
import app.sendpayment.wirepayeedetails.UIErrorState;
import app.ui.base.PresenterContract;
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel.DomesticPaymentAllaTixPayeeDetailsParams;

import kotlinx.coroutines.flow.MutableStateFlow;

public interface PaymentInputView extends PresenterContract {
    void showLabelError(String error);

    void showAmountError(String error);

    void showHint(String hint);

    void showNoteError(String error);

    void dismissKeyboard();

    MutableStateFlow<UIErrorState> loadDefaults();

    MutableStateFlow<DomesticPaymentAllaTixPayeeDetailsParams> loadAccountOptions();

    MutableStateFlow<ScreenState> loadSuggestions();
}
