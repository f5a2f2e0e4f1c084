/*
 * Confirms a PIN for the card with the given id.
 */
package app.debitcard.pin

interface ConfirmPinContract {
    fun confirmPin(cardId: String, pin: String)
}
