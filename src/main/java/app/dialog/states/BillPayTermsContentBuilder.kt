/*
 * Builds the consent sheet's message as an AnnotatedString from string resources, with four styled
 * spans. Each span sits inside a string annotation whose tag is added to the caller's list and
 * whose item is a resource string such as a deeplink URL. The list ends up holding the tags in
 * text order, so an annotation found at a tapped offset can be matched back to one of them.
 */
package app.dialog.states

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.locals.TextStyles

object BillPayTermsContentBuilder {
    fun buildContent(context: Context, tags: ArrayList<String>): AnnotatedString =
        buildAnnotatedString {
            append(context.getString(R.string.consent_bottom_sheet_message_prefix))
            // The tag is appended before it is read, so tags[0] is this tag only if the list was
            // empty on entry; otherwise it names an earlier tag.
            tags += "bill_pay_terms"
            pushStringAnnotation(tags[0], context.getString(R.string.deeplink_url_bill_pay_consent))
            withStyle(TextStyles.body) {
                append(context.getString(R.string.bill_pay_terms_link_text))
            }
            pop()

            append(context.getString(R.string.consent_bottom_sheet_message_link_separator))
            tags += "intl_payment_terms"
            pushStringAnnotation(tags[1], context.getString(R.string.deeplink_url_intl_payment_terms))
            withStyle(TextStyles.body) {
                append(context.getString(R.string.intl_payment_terms_link_text))
            }
            pop()

            append(context.getString(R.string.intl_payment_terms_suffix))
            tags += "phone_tag"
            pushStringAnnotation(tags[2], context.getString(R.string.deeplink_url_support_phone))
            withStyle(TextStyles.body) {
                append(context.getString(R.string.phone_tag_title))
            }
            pop()

            append(context.getString(R.string.consent_bottom_sheet_message_comma))
            tags += "email_tag"
            pushStringAnnotation(tags[3], context.getString(R.string.email_tag_title))
            withStyle(TextStyles.body) {
                append(context.getString(R.string.email_tag_title))
            }
            pop()
        }
}
