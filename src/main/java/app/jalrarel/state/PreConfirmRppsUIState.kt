/*
 * Builds the display text for the RPPS pre-confirm screen from either a stored payee or a
 * pre-confirm state. Both factories format the address the same way, as two lines.
 */
package app.jalrarel.state

import app.jalrarel.preconfirm.PreConfirmRppsState
import billing.PayeeEntity

data class PreConfirmRppsUIState(
    val name: String = "",
    val address: String = "",
    val accountNumber: String = ""
) {
    companion object Factory {

        fun fromPayee(payee: PayeeEntity): PreConfirmRppsUIState {
            val name = payee.name.orEmpty()
            // City and state share the first line and the ZIP goes on the second, so Austin, TX
            // and 78701 give "Austin, TX\n78701".
            val address = payee.run {
                "$addressCity, $addressState\n$addressZip"
            }
            val accountNumber = "" // no account number for payee

            return PreConfirmRppsUIState(
                name = name,
                address = address,
                accountNumber = accountNumber
            )
        }

        fun fromPreConfirmRppsState(preConfirmRppsState: PreConfirmRppsState): PreConfirmRppsUIState {
            val name = preConfirmRppsState.payeeName

            val address = preConfirmRppsState.verifyBillerDetailsResult.run {
                "$addressCity, $addressState\n$addressZip"
            }
            // A null account number from the verification result becomes an empty string.
            val accountNumber =
                preConfirmRppsState.verifyBillerDetailsResult.userAccountNumber.orEmpty()

            return PreConfirmRppsUIState(
                name = name,
                address = address,
                accountNumber = accountNumber
            )
        }
    }
}
