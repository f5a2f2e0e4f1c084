/*
 * Holds an authentication flag together with the last event identifier.
 */
package conversation.update

data class AuthorizationLastEventIdUpdate(
    val isAuthenticated: Boolean,
    val lastEventId: String,
)
