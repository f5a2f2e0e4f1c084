/*
 * Shared dialog with the home menu icon in Palette.checkingAccountColor, the checking-account
 * title and description, and one button labelled with the checking-account hint string.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import com.belrano.R

object CheckingAccountType : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_menu_home,
    textStyle = Palette.checkingAccountColor,
    text = ofResource(R.string.checking_account_dialog_data_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.checking_account_dialog_description)),
    primaryText = ofResource(R.string.hint_checking_account)
)
