/*
 * Holds the first RPPS entry step's name, ZIP code, account number and validity; empty() gives
 * blank fields marked invalid.
 */
package app.jalrarel.state

data class RppsFirstInfoState(
    val isValid: Boolean,
    val name: String,
    val zipCode: String,
    val accountNumber: String,
) {
    companion object Factory {

        fun empty(): RppsFirstInfoState {
            return RppsFirstInfoState(
                isValid = false,
                name = "",
                zipCode = "",
                accountNumber = "",
            )
        }
    }
}
