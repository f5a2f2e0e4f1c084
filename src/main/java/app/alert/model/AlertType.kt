package app.alert.model

/** How an [ErrorAlertInfo] is shown: as a dialog or as a toast. */
enum class AlertType {
    Common,
    Toast
}
