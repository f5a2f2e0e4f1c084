package account

import app.models.AccountAccessUserEntity
import app.models.BusinessOwnerEntity

/**
 * The users who have access, and the business owners who could be invited.
 */
data class AccountAccessInfoEntity(
    val users: List<AccountAccessUserEntity>,
    val businessOwners: List<BusinessOwnerEntity>,
)
