/*
 * Carries nullable daily and monthly spend limits and an ATM-use flag.
 */
package debitcard

data class SpendControlsEntity(
    val dailyLimit: Double?,
    val monthlyLimit: Double?,
    val atmEnabled: Boolean
)
