/*
 * Defines the success dialog that names the invited person and their email address. It fills in
 * the shared extended dialog layout with a fixed icon, style, title and button. Its subtitle is
 * assembled only when the dialog asks for it, from the app's context and the stored name and
 * email.
 */
package app.invite

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.belrano.app.R
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import app.locals.TextStyles

/**
 * The three values are kept only for the subtitle lambda below, which reads them when it runs.
 */
data class InviteUserSuccessDialogState(
    private val firstName: String,
    private val lastName: String,
    private val email: String,
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.invite_success_dialog_thumb,
    textStyle = Palette.successPrimary,
    title = DialogConfig.DialogText.ResourceText(R.string.inviter_success_dialog_title.ofResource()),
    buildSubtitle = { context, _ ->
        buildAnnotatedString {
            append(context.getString(R.string.inviter_success_dialog_content_1))
            append(" ")
            withStyle(TextStyles.body) {
                append("$firstName $lastName")
            }
            append(" ")
            append(context.getString(R.string.inviter_success_dialog_content_2))
            append(" ")
            withStyle(TextStyles.body) {
                append(email)
            }
            // No space is added before the last piece, so it sits directly after the email.
            append(context.getString(R.string.inviter_success_dialog_content_3))
        }
    },
    primaryText = R.string.inviter_success_dialog_button.ofResource(),
)
