/*
 * Configures a non-cancelable bill-pay consent dialog with continue and cancel buttons, whose
 * subtitle comes from BillPayTermsContentBuilder.buildContent passed as a function reference.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig
import app.locals.Palette

class BillPayTermsDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.outline_receipt_long_24,
    textStyle = Palette.primaryColor,
    text = TextSource.TextResource(R.string.consent_bottom_sheet_title),
    isCancelable = false,
    buildSubtitle = BillPayTermsContentBuilder::buildContent,
    primaryText = TextSource.TextResource(R.string.consent_bottom_sheet_button_continue),
    secondaryText = TextSource.TextResource(R.string.error_dialog_cancel_button),
)
