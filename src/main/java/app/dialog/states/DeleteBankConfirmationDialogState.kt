/*
 * Declares a non-cancelable bank-deletion confirmation dialog carrying groupId; as a data class,
 * instances with the same groupId compare equal, since only constructor properties enter equals.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

data class DeleteBankConfirmationDialogState(val groupId: String) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.outline_error_24,
    text = TextSource.TextResource(R.string.delete_bank_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.delete_bank_message)),
    primaryText = R.string.delete_bank_confirm_button.ofResource(),
    secondaryText = R.string.account_list_item_delete_confirm_delete.ofResource()
)
