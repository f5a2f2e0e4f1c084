package app.entity

import app.notification.RegistrationStatus

/**
 * The single row (id 1) of the DatabaseNotificationToken table: the device's push token and its
 * registration state.
 */
data class DeviceRegistrationInput(
    val deviceId: String,
    val deviceToken: String,
    val appVersion: String?,
    val status: RegistrationStatus,
    val capabilitiesVersion: String,
    val id: Long = 1L
)
