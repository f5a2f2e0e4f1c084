/*
 * Models permission as required, carrying retry dialog state, or granted, carrying a timer in
 * milliseconds.
 */
package app.deposit5

import app.dialog.states.ResourceRetryDialogState

sealed class PermissionState {
    data class PermissionRequired(val dialogState: ResourceRetryDialogState) : PermissionState()
    data class PermissionGranted(val miSnapTipsTimerInMillis: Long) : PermissionState()
}
