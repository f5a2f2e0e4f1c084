/*
 * Sums up issuance eligibility: the eligible users, an overall flag, a limit and a count.
 */
package debitcard

data class DebitCardEligibilityEntity(
    val eligibleUsers: List<DebitCardEligibleUserEntity>,
    val canIssueCards: Boolean,
    val cardsIssueLimit: Int,
    val canIssueCount: Int,
)
