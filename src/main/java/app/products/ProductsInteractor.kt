package app.products

import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import accounts.FlexAccountFinder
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

    /**
     * The company's Flex (lending) product, closed or not; null when the fetch fails or there is none.
     */
    suspend fun getFlexProduct(): CompanyProductEntity? = FlexAccountFinder(userRepository).findFlexAccount()

    /**
     * True when the company holds any product that chat supports: business checking, cash back card or Flex.
     */
    suspend fun hasEligibleProducts(): Boolean =
        getCompanyProduct() != null || getCreditCardProduct() != null || getFlexProduct() != null
}
