/*
 * Builds a short message of body text, a space and one styled span annotated with the phone tag
 * and a support deeplink URL.
 */
package app.dialog.states

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.locals.TextStyles

object PhoneTagContentBuilder {
    fun buildContent(context: Context, tags: ArrayList<String>): AnnotatedString = buildAnnotatedString {
        append(context.getString(R.string.body_text))
        append(" ")

        // Appended before indexing, so tags[0] is this tag only when the caller's list was empty.
        tags += "phone_tag"
        pushStringAnnotation(tags[0], context.getString(R.string.deeplink_url_support_phone))
        withStyle(TextStyles.body) {
            append(context.getString(R.string.phone_tag_title))
        }
        pop()
    }
}
