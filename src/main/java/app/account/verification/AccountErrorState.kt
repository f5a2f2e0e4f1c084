/*
 * Describes the account error screen by passing five things to the ErrorState constructor: a fixed
 * icon, a title resource, a body built from Context strings, a primary button label and default
 * tags.
 */
package app.account.verification

import android.content.Context
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.withStyle
import app.core.common.TextSource
import app.core.common.annotatedText as textSourceFromAnnotatedString
import com.belrano.app.R
import app.error2.ErrorState
import app.locals.TextStyles
import emptystate.EmptyState

@OptIn(ExperimentalTextApi::class)
data class AccountErrorState(
    private val context: Context,
) : ErrorState(
    R.drawable.ic_dispute_resolved,
    TextSource.TextResource(R.string.account_error_state_title),
    textSourceFromAnnotatedString {
        append(context.getString(R.string.account_error_state_body_2_1))
        /**
         * The two newlines put a blank line between the explanation and the link text.
         */
        append("\n")
        append("\n")
        /**
         * The URL annotation covers everything appended until pop, so only the second, link-styled
         * string is clickable.
         */
        pushUrlAnnotation(UrlAnnotation("https://www.company.example/contact-us"))
        withStyle(TextStyles.linkSpanStyle()) {
            append(context.getString(R.string.account_error_state_body_2_2))
        }
        pop()
    },
    TextSource.TextResource(R.string.account_error_state_primary_btn),
    EmptyState.DefaultTags(R.string.account_error_state_tag)
)
