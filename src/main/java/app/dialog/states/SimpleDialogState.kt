/*
 * Groups one-button informational and error dialogs as subclasses of a sealed base, and every
 * variant uses the forward icon. The base takes heading, message and button string resources. The
 * button defaults to ok, and variants that ask a question pass yes instead. Because the subclasses
 * are classes rather than objects, every call creates a new instance.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText

/**
 * The private constructor is reachable only from the nested subclasses, so the full set of
 * variants is fixed in this class body.
 */
sealed class SimpleDialogState private constructor(
    titleResId: Int,
    messageResId: Int,
    buttonTitleResId: Int = R.string.button_ok,
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_forward,
    text = titleResId.ofResource(),
    title = DialogText.ResourceText(messageResId.ofResource()),
    primaryText = buttonTitleResId.ofResource(),
) {
    /**
     * TryAgain and GeneralError pass the same heading and message, so they look identical and
     * differ only in type.
     */
    class TryAgain() : SimpleDialogState(
        titleResId = R.string.heading_error,
        messageResId = R.string.please_try_again,
    )

    /**
     * CancelImport overrides the default button, so its single action reads yes rather than ok.
     */
    class CancelImport() : SimpleDialogState(
        titleResId = R.string.cancel_import_dialog_title,
        messageResId = R.string.cancel_import_dialog_message,
        buttonTitleResId = R.string.button_yes,
    )

    /**
     * This and the next four account-related variants each pair a title resource with its matching
     * line1 message and use a yes button.
     */
    class CreditCardLink() : SimpleDialogState(
        titleResId = R.string.credit_card_link,
        messageResId = R.string.credit_card_link_line1,
        buttonTitleResId = R.string.button_yes
    )

    class DepositAccounts() : SimpleDialogState(
        titleResId = R.string.deposit_accounts,
        messageResId = R.string.deposit_accounts_line1,
        buttonTitleResId = R.string.button_yes
    )

    class OtherAccounts() : SimpleDialogState(
        titleResId = R.string.other_accounts,
        messageResId = R.string.other_accounts_line1,
        buttonTitleResId = R.string.button_yes
    )

    class InvestmentAccounts() : SimpleDialogState(
        titleResId = R.string.investment_accounts,
        messageResId = R.string.investment_accounts_line1,
        buttonTitleResId = R.string.button_yes
    )

    class TreasureChestNotSetUp() : SimpleDialogState(
        titleResId = R.string.treasure_chest_not_set_up,
        messageResId = R.string.treasure_chest_not_set_up_line1,
        buttonTitleResId = R.string.button_yes
    )

    class GeneralError() : SimpleDialogState(
        titleResId = R.string.heading_error,
        messageResId = R.string.please_try_again,
    )

    /**
     * The remaining variants all use the error heading and the default ok button, and differ only
     * in the message resource they pass.
     */
    class DuplicateAccount() : SimpleDialogState(
        titleResId = R.string.heading_error,
        messageResId = R.string.payee_error_duplicate_account,
    )

    class PayeeNameExists() : SimpleDialogState(
        titleResId = R.string.heading_error,
        messageResId = R.string.payee_error_name_exists,
    )

    class InvalidRoutingNumber() : SimpleDialogState(
        titleResId = R.string.heading_error,
        messageResId = R.string.payee_error_invalid_routing_number,
    )

    class UnverifiedAccountNumber() : SimpleDialogState(
        titleResId = R.string.heading_error,
        messageResId = R.string.payee_error_unverified_account_number,
    )

    class UnverifiedZipAndAccountNumber() : SimpleDialogState(
        titleResId = R.string.heading_error,
        messageResId = R.string.paybills_confirm_rpps_state_pattern_fail,
    )
}
