/*
 * Builds a success-colored, non-dismissible share dialog whose subtitle is the share_content
 * string, a space, then the name in body style. The tag list goes unused, so nothing in the text
 * carries an annotation.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles

class PaymentLinkSharingDialogState(
    private val name: String,
    val payeeSlug: String,
) : ExtendedDialogConfig(
    iconRes = R.drawable.active_icon,
    textStyle = Palette.success,
    text = ofResource(R.string.share_title),
    isDismissible = false,

    buildSubtitle = { context, _ ->
        val input = context.getString(R.string.share_content)

        buildAnnotatedString {
            append(input)
            append(" ")
            withStyle(TextStyles.body) {
                append(name)
            }
        }
    },

    primaryText = ofResource(R.string.done),
)
