/*
 * Reports whether credit card products are available. On the IO dispatcher, it requires both a
 * non-empty account list from the repository and a cash back card product.
 */
package app.creditcard6

import accounts.CashBackCardFinder
import app.creditcard3.CreditCardAccountEntity
import app.dispatch.DispatcherProvider
import app.creditcard.domain.CreditCardRepository
import app.result.successOrNull
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class CreditCardAvailability(
    private val creditCardRepository: CreditCardRepository,
    private val creditCardProductUseCase: CashBackCardFinder,
    private val dispatcherProvider: DispatcherProvider
) {

    suspend fun hasAvailableProducts(): Boolean =
        withContext(dispatcherProvider.io()) {

            // Starts the account fetch concurrently so it overlaps the product lookup below.
            val tiProductDeferred = async {
                creditCardRepository.getAccounts()
            }

            val creditCardProduct = creditCardProductUseCase.findCreditCardCashBack() != null

            val tiProduct = tiProductDeferred.await().successOrNull<List<CreditCardAccountEntity>>()

            // A failed or empty account result gives false even when the product exists.
            tiProduct?.isNotEmpty() == true && creditCardProduct
        }
}
