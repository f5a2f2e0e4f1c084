package auth

/**
 * A row of the DatabaseAuthorizationToken table: the messaging access token, its refresh token,
 * the id of the last event read with it, and whether it belongs to a verified user.
 */
data class AuthorizationTokenEntity(
    val jwt: String,
    val refreshToken: String,
    val lastEventId: String,
    val isAuthenticated: Boolean
)
