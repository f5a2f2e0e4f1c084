/*
 * Builds a non-cancelable warning dialog for one reference id, placing title, icon, subtitle, a
 * custom view and a positive button in that order. The custom view slot renders WAFRefIdContent
 * with the id given to the constructor. The subtitle is assembled at display time from string
 * resources into one sentence holding two URL links.
 */
package app.dialog.states

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.DialogElement.Icon
import app.dialog.DialogElement.CustomView
import app.dialog.DialogElement.PositiveButton
import app.dialog.DialogElement.Subtitle
import app.dialog.DialogElement.Title
import app.locals.TextStyles

class WafDialogState(referenceId: String) : ExtendedDialogConfig(
    buildSubtitle = WafDialogStateLinksBuilder::buildLinksText,
    text = ofResource(R.string.whoops),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.waf_message_cc_pii)),
    iconRes = R.drawable.ic_vector_warning_circle_large,
    isCancelable = false,
    componentOrder = listOf(Title(), Icon(), Subtitle(), CustomView(), PositiveButton()),
    content = {
        WAFRefIdContent(referenceId)
    }
) {
    private object WafDialogStateLinksBuilder {
        fun buildLinksText(context: Context, tags: ArrayList<String>): AnnotatedString =
            buildAnnotatedString {
                append(context.getString(R.string.we_were_not_able))
                append(" ")

                val url = "https://support.lendco.example/s/article/Why-isn-t-my-dashboard-working"
                // pushLink opens a LinkAnnotation.Url range that Compose text renders as a link,
                // and the matching pop closes it, so only the bold word is clickable.
                pushLink(
                    LinkAnnotation.Url(
                        url = url
                    )
                )
                withStyle(TextStyles.title) {
                    append(context.getString(R.string.here))
                }

                pop()

                // Appended outside any link, so the joining word and its spaces stay plain text;
                // the second link opens right after it.
                append(" ${context.getString(R.string.or)} ")
                val contactSupportUrl = "https://support.lendco.example/s/contactsupport"

                pushLink(
                    LinkAnnotation.Url(
                        url = contactSupportUrl
                    )
                )

                withStyle(TextStyles.title) {
                    append(context.getString(R.string.contact_us))
                }

                pop()
            }
    }
}
