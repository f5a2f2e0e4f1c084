/*
 * Four commands with no arguments or results; implementations decide what each opens.
 */
package app.dialog3

interface OfferActions {
    fun openCardType()

    fun openCompleteProfileSelection()

    fun openCardTypeReplacing()

    fun pop()
}
