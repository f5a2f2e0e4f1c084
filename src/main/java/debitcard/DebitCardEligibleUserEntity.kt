package debitcard

/**
 * @param userFullName The full name of the eligible user.
 * @param userSlug A unique identifier for the eligible user.
 * @param virtualCardsEligibility A map indicating the eligibility of the user for virtual cards.
 * @param physicalCardsEligibility A map indicating the eligibility of the user for physical cards.
 * @param missingInfo A set of missing information that prevents the user from being eligible for debit card issuance.
 */

data class DebitCardEligibleUserEntity(
    val userFullName: String,
    val userSlug: String,
    val virtualCardsEligibility: Map<String, DebitCardEligibilityDetailEntity>,
    val physicalCardsEligibility: Map<String, DebitCardEligibilityDetailEntity>,
    val missingInfo: Set<SensitiveDataType>,
)
