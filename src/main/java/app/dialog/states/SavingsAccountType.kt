/*
 * One shared dialog config about savings account data, with a history icon and
 * Palette.savingsAccountColor as its text style; close is the primary button and continue is the
 * secondary.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import com.belrano.R

object SavingsAccountType : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_history,
    textStyle = Palette.savingsAccountColor,
    text = ofResource(R.string.savings_account_dialog_data_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.savings_account_dialog_description)),
    primaryText = ofResource(R.string.dialog_button_close),
    secondaryText = ofResource(R.string.savings_account_dialog_continue)
)
