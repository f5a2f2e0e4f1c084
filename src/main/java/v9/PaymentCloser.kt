package v9

/**
 * Leaves the payment flow.
 */
interface PaymentCloser {
    fun close()
}
