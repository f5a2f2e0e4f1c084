/*
 * Settings endpoints in the Kotlin coroutine calling convention: each call takes a Continuation
 * and returns Object. That Object is either the result or COROUTINE_SUSPENDED when the call
 * suspends. The endpoints cover email updates, fetching settings and terms, SMS marketing
 * authorization and the shipping address.
 */
package app.settings2;

import com.belrano.data.models.settings.SMSMarketingAuthorizationRequestBody;
import com.belrano.data.models.settings.SetShippingAddressRequestBody;

import kotlin.coroutines.Continuation;

public interface SettingsApi {
    Object updateEmail(final String str, final Continuation continuation);

    Object fetchSettings(Continuation continuation);

    Object fetchTerms(Continuation continuation);

    Object updateSmsMarketing(SMSMarketingAuthorizationRequestBody sMSMarketingAuthorizationRequestBody, Continuation continuation);

    Object setShippingAddress(SetShippingAddressRequestBody setShippingAddressRequestBody, Continuation continuation);
}
