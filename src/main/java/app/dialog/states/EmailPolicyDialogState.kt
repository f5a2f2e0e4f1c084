/*
 * Builds a data-safety dialog whose subtitle shows the given email as a link span between two
 * resource strings.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.TextSource.TextResource
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles

class EmailPolicyDialogState(
    private val email: String,
) : ExtendedDialogConfig(
    iconRes = R.drawable.active_icon,
    text = TextResource(R.string.your_data_is_safe),

    buildSubtitle = { context, tags ->

        buildAnnotatedString {
            append(context.getString(R.string.the_google_policy))

            tags.add("email_tag")
            // The visible text is the email passed in, but the annotation is a fixed policy URL. A
            // lookup by this tag therefore returns that URL, not the address.
            pushStringAnnotation(tag = tags[0], annotation = "https://google.com/policy")
            withStyle(TextStyles.link) {
                append(email)
            }
            pop()
            append(context.getString(R.string.expo_financial_infor))
        }
    },

    primaryText = ofResource(R.string.ok)
)
