package shipping

/**
 * Sent once saving succeeds; CylaTor is also the fallback.
 */
sealed class PaymentOption {
    data object PaymentPreferences : PaymentOption()
    data object CylaTor : PaymentOption()
}
