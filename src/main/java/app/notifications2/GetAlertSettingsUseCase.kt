/*
 * Role-filters each alert list emitted by the session API's scope flow, looking up the current
 * user per payee-action alert.
 */
package app.notifications2

import app.account4.AccountService
import app.notifications.model.AlertEntity
import app.notifications.model.AlertItemType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import app.models.UserRole
import app.account3.SessionApi

class GetAlertSettingsUseCase(
    private val notificationsRepository: SessionApi,
    private val userRepository: AccountService,
) {
    /**
     * A null emission passes through as null, not as an empty list.
     */
    fun filteredNotifications(): Flow<List<AlertEntity>?> =
        notificationsRepository.scope.map { list -> list?.filter { alert -> isAllowed(alert) } }

    // Payee-action alerts are only shown to contributors.
    private fun isAllowed(alert: AlertEntity): Boolean {
        if (alert.item == AlertItemType.PAYEE_ACTION) {
            // A missing user or role makes the comparison null, which fails == true.
            return userRepository.getCurrentUser()?.role?.let { it == UserRole.Contributor } == true
        }

        return true
    }
}
