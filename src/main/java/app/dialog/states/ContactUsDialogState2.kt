/*
 * Declares another non-cancelable credit-experts dialog with the same title, icon, body text and
 * OK button as the other contact-us states; only the first subtitle sentence resource differs. At
 * display time the private builder appends a caption-styled sentence in the secondary colour. It
 * then opens a string annotation tagged from the caller's tag list, with the support address as
 * its value, appends a bold phrase inside it and closes it, so only that phrase carries the
 * address.
 */
package app.dialog.states

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.TextStyles
import app.locals.Palette

object ContactUsDialogState2 : ExtendedDialogConfig(
    buildSubtitle = ContactUsTagsBuilder::buildContactUsText,
    text = ofResource(R.string.cant_change_communication),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.our_credit_experts)),
    iconRes = R.drawable.ic_vector_cirlcle_exclamation_red_dark,
    quaternaryText = ofResource(R.string.ok),
    isCancelable = false
) {
    private object ContactUsTagsBuilder {
        fun buildContactUsText(context: Context, tags: ArrayList<String>): AnnotatedString =
            buildAnnotatedString {
                val styleNormal = TextStyles.caption.copy(
                    fontSize = 16.sp,
                    color = Palette.secondary()
                )
                // Only the 16 sp size and the secondary colour are overridden; every other
                // attribute comes from the shared caption style, and withStyle limits it to this
                // sentence.
                withStyle(styleNormal) {
                    append(context.getString(R.string.education_contact_us_secondary1))
                }

                val urlSupport = "https://www.lendco.example/contact-us"
                tags.add("contact_us_tag")
                pushStringAnnotation(
                    tag = tags[0],
                    annotation = urlSupport
                )
                val styleLinkBold = TextStyles.title.copy(
                    fontSize = 16.sp
                )
                withStyle(styleLinkBold) {
                    append(context.getString(R.string.education_contact_us_secondary2))
                }
                // closes the string annotation
                pop()
            }
    }
}
