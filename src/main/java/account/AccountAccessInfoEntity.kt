package account

/**
 * Element types are not fixed, so callers must cast list items themselves.
 */
data class AccountAccessInfoEntity(
    val users: List<*>,
    val businessOwners: List<*>,
)
