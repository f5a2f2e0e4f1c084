/*
 * Defines the tag and link shared with ContactSupportDialog. Also defines a non-cancelable
 * two-button dialog whose subtitle ends with a footer annotated with that link, which the caller
 * can find by tag.
 */
package app.dialogs

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles

/**
 * These are internal, so both dialog objects in this module use the same tag and link values.
 */
internal const val CONTACT_US_TAG = "contact_us_tag"
internal const val CONTACT_US_URL = "https://www.support.example/contact-us"

object ContactUsDialog : ExtendedDialogConfig(
    isCancelable = false,
    iconRes = R.drawable.ic_email_black,
    text = ofResource(R.string.contact_us_dialog_title),
    primaryText = ofResource(R.string.contact_us_dialog_cta),
    secondaryText = ofResource(R.string.got_it),
    buildSubtitle = { context, tags ->
        buildAnnotatedString {
            withStyle(
                TextStyles.title().copy(color = Palette.textPrimary(), fontSize = 16.sp)
            ) {
                append(context.getString(R.string.contact_us_dialog_subtitle))
            }
            tags.add(CONTACT_US_TAG)
            // The footer text is annotated with the contact page link under the first tag
            pushStringAnnotation(
                tag = tags[0],
                annotation = CONTACT_US_URL
            )
            // All text appended between pushStringAnnotation and pop() receives the annotation.
            // The footer uses body style without the primary color override applied to the line
            // above.
            withStyle(TextStyles.body().copy(fontSize = 16.sp)) {
                append(context.getString(R.string.contact_us_dialog_footer))
            }
            pop()
        }
    }
)
