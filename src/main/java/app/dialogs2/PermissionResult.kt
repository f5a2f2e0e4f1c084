package app.dialogs2

/** The outcome of a runtime permission request. */
sealed class PermissionResult {
    data object Granted : PermissionResult()
    data object Denied : PermissionResult()
    data object NeverAskAgain : PermissionResult()
}
