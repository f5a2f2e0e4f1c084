/*
 * Holds a deposit account's fee and minimum-amount values, with nullable fees so completeness can
 * be checked.
 */
package app.payment.state

data class DepositParametersState(
    val wireFee: Double? = null,
    val sameDayFee: Double? = null,
    val checkFee: Double? = null,
    val creditCardFundSourcePercentageFee: Double? = null,
    val minimumAmount: Double? = null,
    val wireAdditionalInfoThreshold: Double = 0.0
) {
    /**
     * True only when all four fees are non-null; minimumAmount and the threshold play no part.
     */
    val hasRequiredFees: Boolean
        get() = wireFee != null && sameDayFee != null && checkFee != null && creditCardFundSourcePercentageFee != null

    companion object
}
