/*
 * Describes one company product with its status, suspension level, dormancy flag and optional
 * monthly card limit.
 */
package app.models

data class CompanyProductEntity(
    val productName: AccountType,
    val productStatus: AccountStatus,
    val slug: String?,
    val suspensionLevel: SuspensionLevel,
    val showDormancy: Boolean,
    val creditCardMonthlySpendingLimitInDollars: Double?,
) {
    /**
     * True only for AccountStatus.Suspended; suspensionLevel is not consulted.
     */
    val isSuspended: Boolean
        get() = productStatus == AccountStatus.Suspended
}
