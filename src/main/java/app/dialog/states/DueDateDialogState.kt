/*
 * Builds a due-date dialog subtitle from intro text, a tappable app link, the due date in body
 * style and a closing sentence. It offers connect-bank-account and skip buttons.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles

class DueDateDialogState(
    private val dueDate: String,
) : ExtendedDialogConfig(
    iconRes = R.drawable.conatct_us_icon,
    text = ofResource(R.string.due_date),

    buildSubtitle = { context, tags ->

        buildAnnotatedString {
            append(context.getString(R.string.you_due_date))
            append(" ")

            // The tag is added before it is read back as tags[0], which names this span only when
            // the list arrives empty.
            tags.add("bv_link_tag")
            val linkText = context.getString(R.string.app_link)
            pushStringAnnotation(tag = tags[0], annotation = "https://app.payments.example")
            withStyle(TextStyles.link) {
                append(linkText)
            }
            pop()

            append(" ")
            append(context.getString(R.string.acc_due_by))
            append(" ")

            withStyle(TextStyles.body) {
                // dueDate is inserted exactly as passed in; no parsing or formatting happens here.
                append(dueDate)
            }

            append(context.getString(R.string.to_avoid_overdrawn))
        }
    },

    primaryText = ofResource(R.string.connect_bank_account),
    secondaryText = ofResource(R.string.skip)
)
