/*
 * Same arguments as BlankDialogState: no icon, dismissible, not cancelable.
 */
package app.dialog.states

import app.dialog.DialogConfig

object EmptyDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    isCancelable = false,
    isDismissible = true
)
