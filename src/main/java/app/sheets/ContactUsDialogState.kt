/*
 * Defines one extended dialog config with an info icon, a contact-us title and a try-again
 * caption. Its subtitle is built at display time as a styled message followed by link text that
 * carries a string annotation.
 */
package app.sheets

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.DialogText
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles

object ContactUsDialogState : ExtendedDialogConfig(
    iconRes = R.drawable.ic_info_filled,
    textStyle = Palette.dialogBackground(),
    title = DialogText.ResourceText(ofResource(R.string.overlay_contact_us_title)),
    quaternaryText = ofResource(R.string.caption_try_again),
    buildSubtitle = { context, tags ->
        buildAnnotatedString {
            withStyle(TextStyles.body().copy(color = Palette.textPrimary(), fontSize = 16.sp)) {
                append(context.getString(R.string.overlay_message_contact_us))
            }
            // The tag is reported back so the click handler can find the link annotation.
            tags.add("contact_us_tag")
            // The annotation uses tags[0], so it gets the tag just added only when the list
            // arrives empty; an already filled list would give the first existing tag instead.
            pushStringAnnotation(tag = tags[0], annotation = "https://www.company.example/contact-us")
            withStyle(TextStyles.link().copy(color = Palette.textLink(), fontSize = 16.sp)) {
                append(context.getString(R.string.link_text_contact_us))
            }
            // pop closes the annotation so that it covers only the link text and nothing appended
            // later.
            pop()
        }
    },
)
