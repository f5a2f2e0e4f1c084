/*
 * Loads credit card accounts only when a cash back card product and a business checking account
 * both exist. Otherwise it returns a GeneralError wrapping CreditCardNotFoundException and never
 * asks the repository for accounts.
 */
package app.creditcard6

import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import app.creditcard3.CreditCardAccountEntity
import app.creditcard.domain.CreditCardRepository
import app.result.DataError
import app.result.DataResult
import exceptions.CreditCardNotFoundException

class CreditCardLoader(
    private val creditCardRepository: CreditCardRepository,
    private val ddaProductUseCase: BusinessCheckingFinder,
    private val creditCardProductUseCase: CashBackCardFinder
) {

    private val productDependency = creditCardRepository.getState()

    suspend fun loadAccount(forceReload: Boolean = false): DataResult<List<CreditCardAccountEntity>> {
        // forceReload reaches both this product lookup and the final account fetch, so a forced
        // load refreshes both.
        val creditCardProduct = creditCardProductUseCase.findCreditCardCashBack(forceReload)
        val creditCardEligible = creditCardProduct != null

        val businessChecking = ddaProductUseCase.findBusinessChecking()
        if (businessChecking == null || !creditCardEligible) {
            return DataResult.Failure(DataError.GeneralError(CreditCardNotFoundException()))
        }

        return creditCardRepository.getAccounts(forceReload)
    }
}
