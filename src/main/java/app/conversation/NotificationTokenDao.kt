package app.conversation

import app.entity.DeviceRegistrationInput
import app.notification.RegistrationStatus

/**
 * Stores the device registration; the table holds one row, with id 1.
 */
abstract class NotificationTokenDao : BaseDao<DeviceRegistrationInput>() {
    abstract suspend fun getToken(): DeviceRegistrationInput?

    abstract suspend fun updateCapabilitiesVersion(capabilitiesVersion: String): Int

    abstract suspend fun updateStatus(registrationStatus: RegistrationStatus): Int
}
