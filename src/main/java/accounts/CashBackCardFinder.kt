/*
 * Returns the first cash-back credit card among the company's products, or null if none matches or
 * the fetch has no success value.
 */
package accounts

import app.account4.AccountService
import app.models.AccountType
import app.models.CompanyProductEntity
import app.result.successOrNull

class CashBackCardFinder(private val userRepository: AccountService) {

    suspend fun findCreditCardCashBack(forceRefresh: Boolean = false): CompanyProductEntity? {
        return userRepository.getCompanyProducts(forceRefresh)
            .successOrNull()
            ?.firstOrNull { it.productName == AccountType.CreditCardCashBack }
    }
}
