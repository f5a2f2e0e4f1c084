/*
 * Outcome of slug checks: both slugs if valid, login state if not.
 */
package app.slug

sealed class SlugValidationResult {
    data class Valid(val userSlug: String, val ddaCompanySlug: String) : SlugValidationResult()
    data class Invalid(val userLoggedOut: Boolean) : SlugValidationResult()
}
