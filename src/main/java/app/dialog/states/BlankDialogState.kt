/*
 * A shared config passing no icon, dismissible but not cancelable; every other argument keeps its
 * default.
 */
package app.dialog.states

import app.dialog.DialogConfig

object BlankDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    isCancelable = false,
    isDismissible = true
)
