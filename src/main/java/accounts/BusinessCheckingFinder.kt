/*
 * Returns the first open business checking product from the company products fetched through the
 * account service, or null.
 */
package accounts

import app.account4.AccountService
import app.models.AccountStatus
import app.models.AccountType
import app.models.CompanyProductEntity
import app.result.successOrNull

class BusinessCheckingFinder(private val userRepository: AccountService) {

    suspend fun findBusinessChecking(): CompanyProductEntity? {
        return userRepository.getCompanyProducts()
            .successOrNull()
            ?.firstOrNull { it.productStatus != AccountStatus.Closed && it.productName == AccountType.BusinessChecking }
    }
}
