package app.accounts.convert

import com.salesforce.android.smi.network.internal.dto.response.remoteconfig.RemoteConfiguration

/**
 * Extension utilities for {@link RemoteConfiguration}.
 *
 * These helpers provide higher-level checks for pre-chat form behavior,
 * hidden fields, and terms & conditions requirements.
 */

/**
 * Checks whether the remote configuration contains *hidden form fields*.
 *
 * @return True if at least one hidden form field exists; false otherwise.
 */
fun RemoteConfiguration.hasHiddenFormFields(): Boolean {
    // Only the first form is inspected; hidden fields in later forms are ignored.
    return this.hasForms()
            && this.forms.firstOrNull()?.hiddenFormFields?.isNotEmpty() == true
}

/**
 * Determines whether this configuration only contains *hidden fields*
 * (i.e., nothing visible that requires user interaction).
 *
 * @return True when hidden fields exist and pre-chat is NOT required.
 */
fun RemoteConfiguration.hasOnlyHiddenFields(): Boolean {
    // True only when hidden fields exist and there is neither Terms & Conditions nor a visible
    // field. In that case no pre-chat screen is required.
    return !this.requiresDorveNo() && this.hasHiddenFormFields()
}

/**
 * Returns true if the configuration contains at least one pre-chat form.
 */
fun RemoteConfiguration.hasForms(): Boolean {
    return this.forms.isNotEmpty()
}

/**
 * Returns true if Terms & Conditions are enabled for this conversation.
 */
fun RemoteConfiguration.isTermsAndConditionsEnabled(): Boolean {
    // A missing termsAndConditions object counts as disabled.
    return this.termsAndConditions?.isTermsAndConditionsEnabled ?: false
}

/**
 * Returns true if the first pre-chat form contains visible user-facing fields.
 */
fun RemoteConfiguration.hasFormFields(): Boolean {
    return this.hasForms()
            && this.forms.firstOrNull()?.formFields?.isNotEmpty() == true
}

/**
 * Checks whether the SDK must display a pre-chat screen before starting
 * a conversation.
 *
 * A pre-chat screen is required if:
 * Terms & Conditions are enabled, OR
 * There is a pre-chat form that contains visible form fields.
 *
 * Hidden-only configurations do NOT trigger this requirement.
 *
 * @return True if pre-chat UI must be shown; otherwise false.
 */
fun RemoteConfiguration.requiresDorveNo(): Boolean {
    // Visible fields are looked up only in the first form, so visible fields in later forms never
    // make this true.
    return this.isTermsAndConditionsEnabled()
            || (this.hasForms() && this.hasFormFields())
}
