/*
 * Tells how a sheet closed: dismissed, cancelled, or through a caller callback.
 */
package app.bottomsheet

sealed class BottomSheetDismiss {

    data class CustomCallback(val callback: () -> Unit) : BottomSheetDismiss()
    object Dismissed : BottomSheetDismiss()
    object Cancelled : BottomSheetDismiss()
}
