/*
 * Provides the credit-experts dialog variant whose subtitle opens with the "other" wording, and it
 * cannot be dismissed by cancelling. Its builder writes in a strict order: styled plain text, a
 * pushed string annotation, styled link text, then pop. That order makes the annotation cover
 * exactly the second string resource.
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

object ContactUsOtherDialogState : ExtendedDialogConfig(
    buildSubtitle = ContactUsOtherTagsBuilder::buildContactUsText,
    text = ofResource(R.string.cant_change_communication),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.our_credit_experts)),
    iconRes = R.drawable.ic_vector_cirlcle_exclamation_red_dark,
    quaternaryText = ofResource(R.string.ok),
    isCancelable = false
) {
    private object ContactUsOtherTagsBuilder {
        fun buildContactUsText(context: Context, tags: ArrayList<String>): AnnotatedString =
            buildAnnotatedString {
                val styleNormal = TextStyles.caption.copy(
                    fontSize = 16.sp,
                    color = Palette.secondary()
                )
                withStyle(styleNormal) {
                    append(context.getString(R.string.education_contact_us_secondary1_other))
                }

                val urlSupport = "https://www.lendco.example/contact-us"
                tags.add("contact_us_tag")
                // The annotation's range starts at the current text length, right after the first
                // sentence, and runs until the matching pop; without that pop it would stretch to
                // the end of the built text.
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
