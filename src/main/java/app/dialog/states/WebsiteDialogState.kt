/*
 * Builds a non-dismissible info dialog whose subtitle ends with a tappable "here" span, annotated
 * with the contact page URL.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.TextSource.TextResource
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles

class WebsiteDialogState : ExtendedDialogConfig(
    iconRes = R.drawable.conatct_us_icon,
    text = TextResource(R.string.get_more_info_title),
    isDismissible = false,

    buildSubtitle = { context, tags ->
        buildAnnotatedString {
            append(context.getString(R.string.get_more_info_from_web))
            append(" ")

            // Adding the tag before reading tags[0] ties the span to web_tag, provided the list
            // arrives empty.
            tags.add("web_tag")
            pushStringAnnotation(tag = tags[0], annotation = "https://www.payments.example/contact-us")
            withStyle(TextStyles.link) {
                append(context.getString(R.string.here))
            }
            pop()
        }
    },

    primaryText = ofResource(R.string.done),
)
