package selriren

/**
 * Where the expiry-date step of card activation goes next.
 */
interface CardMainRouter {
    fun onCardSelected(cardId: String)

    fun openCardDetails()

    fun goBack()
}
