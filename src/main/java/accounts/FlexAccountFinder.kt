/*
 * Returns the first Flex product among the company's products, whatever its status, or null if
 * none matches or the fetch has no success value.
 */
package accounts

import app.account4.AccountService
import app.models.AccountType
import app.models.CompanyProductEntity
import app.result.successOrNull

class FlexAccountFinder(private val userRepository: AccountService) {

    suspend fun findFlexAccount(): CompanyProductEntity? {
        return userRepository.getCompanyProducts()
            .successOrNull()
            ?.firstOrNull { it.productName == AccountType.Flex }
    }
}
