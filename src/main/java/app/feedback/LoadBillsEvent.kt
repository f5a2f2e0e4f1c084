package app.feedback

import app.dialog.DialogConfig

/**
 * A dialog that only shows the loader while the bills load.
 */
class LoadBillsEvent : DialogConfig.ExtendedDialogConfig(
    isCancelable = false,
    isLoaderVisible = true,
)
