/*
 * A view contract extending DataCallback. It exposes content and footer flows, calls to close and
 * retry, and a call that shows a payee with optional international payment details.
 */
package app.view.contract;

import app.ui.base.DataCallback;
import billing.PayeeEntity;
import kotlinx.coroutines.flow.Flow;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import payment.forms.IntlPaymentDetailsForm;

public interface DetailView extends DataCallback {
    void close();

    @NotNull
    Flow getContentView();

    @NotNull
    Flow getFooterView();

    void onRetry();

    void showDetails(@NotNull PayeeEntity payeeEntity, @Nullable IntlPaymentDetailsForm intlPaymentDetailsForm);
}
