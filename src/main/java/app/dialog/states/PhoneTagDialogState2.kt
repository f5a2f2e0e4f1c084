/*
 * Builds a non-cancelable dialog whose subtitle is a description, a line break, then a call-us
 * link. The link text is annotated with the call-us number under a tag that the lambda also
 * appends to the caller's tags list.
 */
package app.dialog.states

import android.content.Context
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.TextStyles

internal class PhoneTagDialogState2 : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_forward,
    text = TextSource.TextResource(R.string.heading_phone_tag),
    isCancelable = false,
    buildSubtitle = formattedStringProvider@{ context: Context, tags: ArrayList<String> ->
        return@formattedStringProvider buildAnnotatedString {
            append(context.getString(R.string.description_phone_tag))
            append("\n")
            // The tag is appended and then read back as tags[0], so the annotation uses this tag
            // only when the list arrives empty. The annotated range covers just the link-styled
            // text, and pop closes it.
            tags.add("phone_tag")
            pushStringAnnotation(tags[0], context.getString(R.string.call_us_number))
            withStyle(TextStyles.link) {
                append(context.getString(R.string.call_us))
            }
            pop()
        }
    },
    primaryText = R.string.ok.ofResource(),
)
