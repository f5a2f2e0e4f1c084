/*
 * Builds the subtitle of a success-colored, non-dismissible share dialog. The text runs in this
 * order: plain text, a body-styled phrase, a blank line, more text, one tappable link span, then a
 * closing sentence. Because this is a plain class with no equals override, separate instances
 * never compare equal.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles

class AppLinkDialogState : ExtendedDialogConfig(
    iconRes = R.drawable.active_icon,
    textStyle = Palette.success,
    text = ofResource(R.string.share_title),
    isDismissible = false,

    buildSubtitle = { context, tags ->
        buildAnnotatedString {
            append(context.getString(R.string.link_desc_normal))

            withStyle(TextStyles.body) {
                append(context.getString(R.string.link_desc_bold))
            }

            append("\n\n")
            append(context.getString(R.string.link_desc_normal3))

            // The string annotation under the tag carries the link target.
            tags.add("belrano_url")
            // tags[0] is the tag added just above only if the list arrives empty. This span stays
            // annotated until the pop below, so the closing sentence is not part of the link.
            pushStringAnnotation(tag = tags[0], annotation = "https://app.payments.example")
            withStyle(TextStyles.link) {
                append(context.getString(R.string.app_link))
            }
            pop()

            append(context.getString(R.string.link_desc_normal2))
        }
    },

    primaryText = ofResource(R.string.done),
)
