/*
 * Maps one PaymentLinkEntity to the list-item UI state used for display.
 */
package paymentlinks.list;

import app.paymentlinks.list.PaymentLinkListItemUiState;
import app.payments.model.PaymentLinkEntity;

public interface ViewModelFactory {
    PaymentLinkListItemUiState create(PaymentLinkEntity paymentLinkEntity);
}
