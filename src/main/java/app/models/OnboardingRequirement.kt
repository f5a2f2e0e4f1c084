/*
 * Holds a requirement's slug, optional kind, what it is required for and its status. All four are
 * private with no accessors.
 */
package app.models

class OnboardingRequirement(
    private val slug: String,
    private val kind: RequirementKind?,
    private val requiredFor: String,
    private val status: String
) {
    enum class RequirementKind(

    ) {
        US_RESIDENCY,
        ADDITIONAL_BUSINESS_INFORMATION,
        ID_VERIFICATION_DL;
    }

}
