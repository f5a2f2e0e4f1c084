/*
 * A single navigation step that moves on to the optional info screen.
 */
package app.payee.bankdetails

interface PayeeNavigation {
    fun navigateToOptionalInfo()
}
