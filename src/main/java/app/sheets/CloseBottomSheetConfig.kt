/*
 * Defines one fixed dialog setup: cancelable but not dismissible, with an icon, a message, a
 * composable body, and primary and secondary texts.
 */
package app.sheets

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

object CloseBottomSheetConfig : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.vector_get_paid,
    text = R.string.welcome_below_message.ofResource(),
    isCancelable = true,
    content = ComposableSingletons.lambda_1,
    isDismissible = false,
    primaryText = R.string.checking_bank_account.ofResource(),
    secondaryText = R.string.urls_closing_bank_account_title.ofResource(),
)
