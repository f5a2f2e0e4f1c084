/*
 * Decides whether a line of credit can be shown and, if so, builds it from the flex terms in
 * settings. The user must hold an allowed role and have both a flex and a business checking
 * account before terms are requested.
 */
package promotions

import accounts.BusinessCheckingFinder
import accounts.FlexAccountFinder
import app.account4.AccountService
import app.models.UserRole
import app.util.orZero
import app.result.DataError
import app.result.DataResult
import app.result.successOrNull
import settings.SettingsRepository

class EligibilityChecker(
    private val userRepository: AccountService,
    private val flexProductUseCase: FlexAccountFinder,
    private val ddaProductUseCase: BusinessCheckingFinder,
    private val settingsRepository: SettingsRepository
) {

    suspend fun canShowLoc(consent: Boolean): DataResult<LineOfCredit> {
        if (!isAdminEligible()) {
            return DataResult.Failure(DataError.GeneralError(Throwable("Can't show LOC for user")))
        }

        val terms = settingsRepository.getTerms(consent).successOrNull()
        val flexData = terms?.flex
        // Missing terms, a failed settings call and absent flex data all end in the same "Can't
        // find flex data" failure; a null balance becomes zero.
        val result = flexData?.let {
            val limit = LineOfCredit(
                financing = it.financing,
                balance = it.balance.orZero
            )

            DataResult.Success(limit)
        } ?: DataResult.Failure(DataError.GeneralError(Throwable("Can't find flex data")))

        return result
    }

    private suspend fun isAdminEligible(): Boolean {
        val allowedRoles = setOf(
            UserRole.Administrator,
            UserRole.AuthorizedUser,
            UserRole.AuthorizedAdminUser
        )
        val isUserAllowed = allowedRoles.contains(userRepository.getCurrentUser()?.role)
        val hasFlex = flexProductUseCase.findFlexAccount() != null
        // Returns before the business checking lookup when no flex account exists.
        if (!hasFlex) return false
        val hasBusinessChecking = ddaProductUseCase.findBusinessChecking() != null

        return hasBusinessChecking && isUserAllowed
    }
}
