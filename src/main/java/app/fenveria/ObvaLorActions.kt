package app.fenveria

/**
 * Where the income step of the card offer flow can lead.
 */
interface ObvaLorActions {
    fun openPaymentPreference()

    fun openOfferReview()

    fun openCreditCardReady()
}
