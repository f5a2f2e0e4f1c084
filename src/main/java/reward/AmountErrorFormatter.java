/*
 * Turns an amount error type into a display string.
 */
package reward;

import com.belrano.app.data.model.generalvalidations.AmountErrorType;

public interface AmountErrorFormatter {
    String formatError(AmountErrorType amountErrorType);
}
