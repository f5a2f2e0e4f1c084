/*
 * Invoking forwards to the use case's isCreditCardAttachEnabled and returns its result unchanged.
 */
package payment.flow

import app.creditcard6.CreditCardAttachFlagUseCase

class CheckCreditCardAttachEnabled(
    private val useCase: CreditCardAttachFlagUseCase
) {

    suspend operator fun invoke() =
        useCase.isCreditCardAttachEnabled()
}
