/*
 * Builds a non-cancelable three-button dialog. Its subtitle is a styled line followed by a footer
 * that carries a string annotation holding CONTACT_US_URL. This is the same layout ContactUsDialog
 * builds, but with different resources and an extra tertiary label.
 */
package app.dialogs

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles

object ContactSupportDialog : ExtendedDialogConfig(
    iconRes = R.drawable.ic_email_black,
    text = ofResource(R.string.contact_your_support_dialog_title),
    primaryText = ofResource(R.string.contact_your_support_dialog_cta),
    secondaryText = ofResource(R.string.got_it),
    tertiaryText = ofResource(R.string.contact_support_dialog_cancel),
    isCancelable = false,
    buildSubtitle = { context, tags ->
        buildAnnotatedString {
            withStyle(
                TextStyles.title().copy(color = Palette.textPrimary(), fontSize = 16.sp)
            ) {
                append(context.getString(R.string.contact_your_support_dialog_subtitle))
            }
            // Adding to tags changes the list the caller passed in, so after building, that list
            // also holds CONTACT_US_TAG.
            tags.add(CONTACT_US_TAG)
            // The footer text is annotated with the contact page link under the first tag
            pushStringAnnotation(
                tag = tags[0],
                annotation = CONTACT_US_URL
            )
            withStyle(TextStyles.body().copy(fontSize = 16.sp)) {
                append(context.getString(R.string.contact_us_dialog_footer))
            }
            // pop() closes the annotation, so it covers only the footer span and none of the text
            // before it.
            pop()
        }
    }
)
