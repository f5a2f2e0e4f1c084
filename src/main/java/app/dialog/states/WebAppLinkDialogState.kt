/*
 * Defines a single non-cancelable dialog whose subtitle places a register link between two
 * explanatory strings, with one dismiss button.
 */
package app.dialog.states

import android.content.Context
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.TextStyles

internal object WebAppLinkDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_forward,
    text = R.string.web_app_link.ofResource(),
    isCancelable = false,
    buildSubtitle = formattedStringProvider@{ context: Context, tags: ArrayList<String> ->
        return@formattedStringProvider buildAnnotatedString {
            append(context.getString(R.string.web_app_link_line2))
            append(" ")
            // The tag is added to the caller's list and read back as tags[0], so the annotation
            // carries this tag only when the list arrives empty. The annotated range covers just
            // the register text, and pop closes it before the trailing text.
            tags.add("bv_link_tag")
            pushStringAnnotation(tags[0], "https://app.bank.example")
            withStyle(TextStyles.link) {
                append(context.getString(R.string.register))
            }
            pop()
            append(" ")
            append(context.getString(R.string.web_app_link_line3))
        }
    },
    primaryText = R.string.web_app_link_dismiss.ofResource(),
)
