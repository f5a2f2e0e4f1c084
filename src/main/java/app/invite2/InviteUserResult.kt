package app.invite2

import app.models.AccessUserStatus

/**
 * The invited user's name and email with the status the server gave the invite.
 */
data class InviteUserResult(
    val firstName: String,
    val lastName: String,
    val email: String,
    val status: AccessUserStatus,
)
