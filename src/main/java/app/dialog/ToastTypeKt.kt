/*
 * Maps alert subtypes to toast types and each toast type to a palette color; neither when has an
 * else branch, so any new entry must be mapped here before the code compiles.
 */
package app.dialog

import androidx.compose.ui.graphics.Color
import app.alert.model.AlertSubType
import app.locals.Palette
import com.belrano.app.widgets.dialog.ToastType

fun AlertSubType.toToastType(): ToastType = when (this) {
    AlertSubType.Warning -> ToastType.Warning
    AlertSubType.Error -> ToastType.Error
    AlertSubType.Success -> ToastType.Success
    AlertSubType.Info -> ToastType.Info
}

val ToastType.color: Color
    get() = when (this) {
        ToastType.Success -> Palette.success
        ToastType.Info -> Palette.primary
        ToastType.Warning -> Palette.orange
        ToastType.Error -> Palette.error
    }
