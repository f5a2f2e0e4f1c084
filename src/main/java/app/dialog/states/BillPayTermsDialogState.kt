package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * A plain class: instances compare by identity. The body comes from the rich content builder
 * rather than dialogText.
 */
class BillPayTermsDialogState : DialogConfig.ExtendedDialogConfig(
    iconResource = R.drawable.outline_receipt_long_24,
    iconTintColor = Palette.primaryColor,
    title = TextSource.Resource(R.string.consent_bottom_sheet_title),
    isCancelable = false,
    richContentBuilder = BillPayTermsContentBuilder::buildContent,
    rightButtonText = TextSource.Resource(R.string.consent_bottom_sheet_button_continue),
    leftButtonText = TextSource.Resource(R.string.error_dialog_cancel_button),
)
