/*
 * Holds one access user's identity, role, status and payment-approval flags; userId, slug and role
 * may be null.
 */
package app.models

data class AccountAccessUserEntity(
    val userId: Int?,
    val email: String,
    val firstName: String,
    val lastName: String,
    val fullName: String,
    val slug: String?,
    val role: UserRole?,
    val status: AccessUserStatus,
    val hasAdditionalBusinessOwner: Boolean,
    val isExternalAccountant: Boolean,
    val requireApprovalForAllPayments: Boolean,
    val isDdaPaymentFinalApprover: Boolean,
)
