package app.lantelix.presenter

/**
 * Where the credit card list goes: the issue-card flow, a card's details, or back.
 */
interface LanteLixRouter {
    fun openCardTypes()

    fun openCardDetails(slug: String)

    fun pop()
}
