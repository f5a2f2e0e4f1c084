/*
 * Describes the dialog shown when creating a payment link fails: a title, a subtitle ending in a
 * tappable "here" link to the contact page, and retry and later buttons. As a data object it has a
 * single instance, so every reference to it is equal and its toString is its name.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles

data object CreatePaymentLinkFailedDialogState : ExtendedDialogConfig(
    iconRes = R.drawable.conatct_us_icon,
    text = ofResource(R.string.failed_dialog_title),

    buildSubtitle = { context, tags ->
        buildAnnotatedString {
            append(context.getString(R.string.failed_dialog_content))
            append(" ")
            tags.add("contact_us_tag")
            // Not popped: the annotation runs to the end of the text.
            pushStringAnnotation(tag = tags[0], annotation = "https://www.payments.example/contact-us")
            withStyle(TextStyles.link) {
                append(context.getString(R.string.here))
            }
        }
    },

    primaryText = ofResource(R.string.tap_to_retry),
    secondaryText = ofResource(R.string.later)
)
