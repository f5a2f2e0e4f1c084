/*
 * Declares conversions between payment UI models and detail objects: a label for a PaymentAction,
 * credit-card details from external card state, errors from a validation state, and method details
 * from a PaymentMethod.
 */
package app.payment3;

import app.payment.details.CreditCardDetails;
import app.payment.details.PaymentDetailsErrors;
import app.payment.details.PaymentMethodDetails;
import app.payment.state.ExternalCreditCardState;
import app.payment.state.PaymentDetailsValidationState;
import app.ui.selector.PaymentAction;

import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod;

public interface PaymentMapper {
    String formatLabel(PaymentAction action);

    CreditCardDetails mapRequest(ExternalCreditCardState model);

    PaymentDetailsErrors mapResponse(PaymentDetailsValidationState error);

    PaymentMethodDetails mapMethod(PaymentMethod detail);
}
