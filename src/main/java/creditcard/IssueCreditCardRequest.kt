package creditcard

/**
 * Whether the new cardholder still has to give more details.
 */
data class IssueCreditCardRequest(val requiredAdditionalInfo: Boolean)
