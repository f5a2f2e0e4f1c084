/*
 * Builds a contact dialog subtitle that ends with one tappable "here" span, annotated under
 * contact_us_tag with the contact page URL.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles

class ContactUsDialogState : ExtendedDialogConfig(
    iconRes = R.drawable.contact_us_dialog_icon,
    text = ofResource(R.string.info),

    buildSubtitle = { context, tags ->
        buildAnnotatedString {

            append(context.getString(R.string.dialog_contact_us_content))
            append(" ")

            tags.add("contact_us_tag")
            pushStringAnnotation(tag = tags[0], annotation = "https://www.payments.example/contact-us")
            // copy keeps all other attributes of the shared link style and only sets the font size
            // to 16.sp for this span.
            withStyle(TextStyles.link.copy(fontSize = 16.sp)) {
                append(context.getString(R.string.here))
            }
            pop()
        }
    },

    primaryText = ofResource(R.string.contact_us_confirm),
)
