package payment.flow

import app.creditcard6.CreditCardLoader
import app.result.successOrNull

/**
 * Yields null when the loaded list is empty, or when successOrNull gives null.
 */
class FetchFirstCreditCardAccount(
    private val creditCardLoader: CreditCardLoader
) {

    // Only the first account of the loaded list is used
    suspend operator fun invoke() =
        creditCardLoader
            .loadAccount()
            .successOrNull()
            ?.firstOrNull()
}
