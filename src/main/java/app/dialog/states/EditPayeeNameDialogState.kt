/*
 * Builds a non-cancelable info dialog about editing a payee, with edit and ok buttons. Its
 * subtitle shows the payee name in the highlight style after a label; payeeSlug is a public
 * property that the dialog content does not use.
 */
package app.dialog.states

import android.content.Context
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import app.locals.TextStyles

internal class EditPayeeNameDialogState(private val name: String, val payeeSlug: String) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_info,
    textStyle = Palette.accent,
    text = R.string.edit_payee_dialog_message.ofResource(),
    isCancelable = false,
    buildSubtitle = formattedStringProvider@{ context: Context, _: ArrayList<*> ->
        return@formattedStringProvider buildAnnotatedString {
            // The subtitle is built at display time from the given Context, and the second lambda
            // argument is ignored, so this dialog adds no link tags.
            append(context.getString(R.string.name_colon))
            append(" ")
            withStyle(TextStyles.highlight) {
                append(name)
            }
        }
    },
    primaryText = R.string.button_payee_dialog_edit_payee.ofResource(),
    secondaryText = R.string.ok.ofResource(),
)
