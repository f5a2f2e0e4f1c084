/*
 * Checks that a user slug and a company slug are present wherever their keys appear among the path
 * segments. If the flag check reports that no check is needed, it returns Valid at once. Otherwise
 * any required slug that is blank yields Invalid, tagged with whether the session is inactive.
 */
package app.slug

import session.UserSessionMonitor

class SlugValidator(
    private val userSessionMonitor: UserSessionMonitor,
    private val checkSlugValidationNeededUseCase: SlugValidationNeededUseCase
) {
    operator fun invoke(
        keyUser: String,
        userSlug: String,
        keyDDACompany: String,
        ddaCompanySlug: String,
        pathSegments: List<String?>
    ): SlugValidationResult {
        if (!checkSlugValidationNeededUseCase()) {
            return SlugValidationResult.Valid(
                userSlug = userSlug,
                ddaCompanySlug = ddaCompanySlug
            )
        }

        val userSlugIsValid = isSlugValid(keyUser, userSlug, pathSegments)
        val ddaCompanySlugIsValid = isSlugValid(keyDDACompany, ddaCompanySlug, pathSegments)
        val bothSlugsAreValid = userSlugIsValid && ddaCompanySlugIsValid
        // The session is read on every flagged call, even when both slugs pass.
        val isUserLoggedIn = userSessionMonitor.isActive()

        return when {
            bothSlugsAreValid -> {
                SlugValidationResult.Valid(
                    userSlug = userSlug,
                    ddaCompanySlug = ddaCompanySlug
                )
            }
            // Only reached after a slug fails. For example, keyUser in pathSegments with a blank
            // userSlug and no active session gives userLoggedOut true.
            !isUserLoggedIn -> {
                SlugValidationResult.Invalid(userLoggedOut = true)
            }
            else -> {
                SlugValidationResult.Invalid(userLoggedOut = false)
            }
        }
    }

    // A slug only has to be non-blank when its key is one of the path segments
    private fun isSlugValid(key: String, slug: String, pathSegments: List<String?>) =
        !pathSegments.contains(key) || slug.isNotBlank()
}
