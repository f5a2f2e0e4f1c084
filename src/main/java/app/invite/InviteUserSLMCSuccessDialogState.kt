/*
 * Describes the success dialog, which cannot be cancelled, shown after an invite whose result
 * status is not pending activation. The ExtendedDialogConfig constructor fixes its icon, color,
 * title and button text. Its buildSubtitle lambda captures the invitee's name and email and
 * assembles the message when given a Context.
 */
package app.invite

import com.belrano.app.R
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles

data class InviteUserSLMCSuccessDialogState(
    private val firstName: String,
    private val lastName: String,
    private val email: String,
) : ExtendedDialogConfig(
        iconRes = R.drawable.ic_success_checkmark_circular,
        textStyle = Palette.rainforest,
        primaryText = ofResource(R.string.cardholder_added_to_team),
        buildSubtitle = { context, _ ->
            buildAnnotatedString {
                append(context.getString(R.string.invitation_part_1))
                append(" ")
                // Name and email are the only runs styled with TextStyles.body. The three
                // invitation parts and the single spaces between them keep the default style.
                withStyle(TextStyles.body) {
                    append("$firstName $lastName")
                }
                append(" ")
                append(context.getString(R.string.invitation_part_2))
                append(" ")
                withStyle(TextStyles.body) {
                    append(email)
                }
                append(" ")
                append(context.getString(R.string.invitation_part_3))
            }
        },
        secondaryText = ofResource(R.string.invite_success_button),
        isCancelable = false,
    )
