package app.dialog

import app.alert.model.AlertSubType
import com.belrano.app.widgets.dialog.ToastType

/**
 * The `when` has no else branch, so a new subtype must be mapped here.
 */
fun AlertSubType.toToastType(): ToastType = when (this) {
    AlertSubType.Warning -> ToastType.Warning
    AlertSubType.Error -> ToastType.Error
    AlertSubType.Success -> ToastType.Success
    AlertSubType.Info -> ToastType.Info
}
