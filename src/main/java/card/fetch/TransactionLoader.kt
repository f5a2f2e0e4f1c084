package card.fetch

import account.AccountAccessInfoEntity
import app.account4.AccountService
import app.models.AccessUserStatus
import app.models.AccountAccessUserEntity
import app.models.BusinessOwnerEntity
import app.result.DataResult
import app.result.isFailure
import app.result.successOrNull

/**
 * AccountAccessInfoEntity loader
 */
class TransactionLoader(
    private val userRepository: AccountService
) {
    // Loads the subscriptions with an active status and the offers that have no access user status yet.
    suspend fun loadTransactions(): DataResult<AccountAccessInfoEntity> {
        val usersResult = userRepository.getSubscriptions()
        // A subscriptions failure stops the load and passes its error on unchanged.
        if (usersResult.isFailure) return DataResult.Failure((usersResult as DataResult.Failure).error)
        val users: List<AccountAccessUserEntity> = usersResult.successOrNull().orEmpty()
            .filter { AccessUserStatus.activeStatuses.contains(it.status) }

        // load offers that have no access user status
        val offerResult = userRepository.getOffers()
        // A failed offers call never fails the load; a null result becomes an empty list.
        val offers: List<BusinessOwnerEntity> = offerResult.successOrNull().orEmpty()
            .filter { it.accessUserStatusData == null }

        return DataResult.Success(AccountAccessInfoEntity(users, offers))
    }
}
