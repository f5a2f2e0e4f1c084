package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * groupId is not passed to the dialog config; it stays in the data class fields and equality.
 */
data class DeleteBankConfirmationDialogState(val groupId: String) : DialogConfig.ExtendedDialogConfig(
    iconResource = R.drawable.outline_error_24,
    title = TextSource.Resource(R.string.delete_bank_title),
    isCancelable = false,
    dialogText = DialogConfig.DialogText.ResourceText(TextSource.Resource(R.string.delete_bank_message)),
    rightButtonText = R.string.delete_bank_confirm_button.ofResource(),
    leftButtonText = R.string.account_list_item_delete_confirm_delete.ofResource()
)
