/*
 * Returns the current user's cddDueDate, or an empty string when that is null, only if all three
 * hold: cddStatus is PendingClient30 or PendingClient, the role is restricted or Slmc, and
 * isSignedIn() is false.
 */
package app.session3

import app.account4.AccountService
import app.models.AccountPredicates
import app.models.CddStatus
import app.models.UserRole

class PendingClientIdResolver(
    private val userRepository: AccountService,
) {

    fun resolveClientId(): String {
        val user = userRepository.getCurrentUser()
        val isPendingCdd =
            user?.cddStatus == CddStatus.PendingClient30 ||
                user?.cddStatus == CddStatus.PendingClient
        val isRestrictedRole =
            user != null && (AccountPredicates.isRestricted(user.role) || user.role == UserRole.Slmc)
        // Any other case, including no current user, returns an empty string.
        return if (isPendingCdd && isRestrictedRole && !userRepository.isSignedIn()) {
            user?.cddDueDate ?: ""
        } else {
            ""
        }
    }
}
