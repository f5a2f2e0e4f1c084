/*
 * Asynchronous remote operations covering payees, countries and their dynamic fields, field
 * validation, payee requirements, quotes, transfer requirements and transfer submission. Each
 * method takes a trailing Continuation, which is the JVM form of a Kotlin suspend function. Each
 * returns either its result directly, or the coroutine-suspended marker, in which case the
 * continuation is resumed later with the result.
 */
package app.data.international;

import com.belrano.data.models.international.DynamicFieldValidationRequest;
import com.belrano.data.models.international.InternationalPayeeData;
import com.belrano.data.models.international.QuoteRequest;
import com.belrano.data.models.international.TransferRequirementsRequest;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface InternationalPayeeApi {
    Object createPayee(
            InternationalPayeeData payeeData,
            Continuation $completion
    );

    Object updatePayee(
            InternationalPayeeData payeeData,
            Continuation $completion
    );

    Object fetchPayees(
            Continuation $completion
    );

    Object getCountries(
            String scope,
            Continuation $completion
    );

    Object getCountryFields(
            String countryCode,
            String payeeType,
            Continuation $completion
    );

    /**
     * formData is a raw Map, so its key and value types are not checked at compile time; the same
     * holds for submitTransfer.
     */
    Object submitPayee(
            String countryId,
            Map formData,
            Continuation $completion
    );

    Object validateField(
            DynamicFieldValidationRequest request,
            Continuation $completion
    );

    Object getPayeeRequirements(
            String countryCode,
            String currencyCode,
            Continuation $completion
    );

    Object fetchQuote(
            QuoteRequest request,
            Continuation $completion
    );

    Object fetchTransferRequirements(
            TransferRequirementsRequest request,
            Continuation $completion
    );

    Object submitTransfer(
            String accountId,
            Map formData,
            Continuation $completion
    );
}
