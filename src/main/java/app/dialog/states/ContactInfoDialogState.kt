/*
 * Builds a non-dismissible help dialog whose subtitle holds two tappable spans, a phone link and
 * an email link, joined by plain text. Each tag is added just before its span is pushed. If the
 * list arrives empty, the phone tag sits at index 0 and the email tag at index 1, which is what
 * the tags[0] and tags[1] lookups assume.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.TextSource.TextResource
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles

class ContactInfoDialogState : ExtendedDialogConfig(
    iconRes = R.drawable.conatct_us_icon,
    text = TextResource(R.string.info),
    isDismissible = false,

    buildSubtitle = { context, tags ->
        buildAnnotatedString {
            append(context.getString(R.string.if_you_need_help_call_us))
            append(" ")

            tags.add("phone_tag")
            // The annotation holds the phone_number string while the visible label is phone_us, so
            // a lookup by this tag yields the number, not the label.
            pushStringAnnotation(
                tag = tags[0],
                annotation = context.getString(R.string.phone_number)
            )
            withStyle(TextStyles.link) {
                append(context.getString(R.string.phone_us))
            }
            pop()

            append(" ")
            append(context.getString(R.string.or_email_us))
            append(" ")

            tags.add("email_tag")
            pushStringAnnotation(
                tag = tags[1],
                annotation = context.getString(R.string.email_us)
            )
            withStyle(TextStyles.link) {
                append(context.getString(R.string.email_us))
            }
            pop()
        }
    },

    primaryText = ofResource(R.string.good_to_know),
)
