package app.products

import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import app.account4.AccountService
import app.models.CompanyProductEntity
import javax.inject.Inject

/**
 * The company's products as the screens ask for them.
 */
class ProductsInteractor @Inject constructor(
    private val userRepository: AccountService,
) {
    /**
     * The company's open business checking product; null when the fetch fails or there is none.
     */
    suspend fun getCompanyProduct(): CompanyProductEntity? = BusinessCheckingFinder(userRepository).findBusinessChecking()

    /**
     * The company's cash back credit card product, closed or not; null when the fetch fails or there is none.
     */
    suspend fun getCreditCardProduct(): CompanyProductEntity? = CashBackCardFinder(userRepository).findCreditCardCashBack()
}
