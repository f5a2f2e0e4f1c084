package app.notification

/**
 * Whether the device's push token has been registered with the messaging service.
 */
enum class RegistrationStatus {
    Unregistered,
    Registered
}
