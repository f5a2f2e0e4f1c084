package app.notifications.model

/** Whether a delivery method is on, and whether the user may change it. */
enum class EmailValidator {
    Enabled,
    EnabledImmutable,
    Disabled,
    DisabledImmutable,
}
