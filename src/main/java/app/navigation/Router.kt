package app.navigation

/**
 * Hands an entered amount back to the previous page.
 */
interface Router {
    fun pushAmount(amount: Double)

    fun pop()
}
