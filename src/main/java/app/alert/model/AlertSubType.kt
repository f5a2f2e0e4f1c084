package app.alert.model

/** The kind of a toast alert. */
enum class AlertSubType {
    Warning,
    Error,
    Success,
    Info
}
