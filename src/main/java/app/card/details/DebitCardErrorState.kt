/*
 * Builds the debit card error state with a warning icon, a title, a retry action and a detail
 * text. The detail is the error description, then a blank line, then the support phone number. The
 * phone number is styled as a link and carries a URL annotation.
 */
package app.card.details

import android.content.Context
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import app.core.common.TextSource
import androidx.compose.ui.text.buildAnnotatedString
import app.error2.ErrorState
import app.locals.TextStyles
import emptystate.EmptyState

@OptIn(ExperimentalTextApi::class)
data class DebitCardErrorState(val context: Context) :
    ErrorState(
        iconRes = R.drawable.img_warning,
        headline = TextSource.TextResource(R.string.card_details_empty_state_detail_error_title),
        details = TextSource.TextAnnotated(buildAnnotatedString {
            append(context.getString(R.string.card_details_empty_state_detail_error_description))
            /**
             * Two line breaks leave one empty line between the description and the phone link.
             */
            append("\n")
            append("\n")
            /**
             * The URL annotation is opened before the style, so the style nests inside it and must
             * be closed first.
             */
            pushUrlAnnotation(UrlAnnotation("https://www.lender.example/contact-us"))
            val styleIndex = pushStyle(TextStyles.linkSpanStyle())
            try {
                val phoneNumber = context.getString(R.string.support_phone_number)

                append(phoneNumber)
            } finally {
                // Popping to styleIndex in finally closes the link style even if reading the phone
                // string throws.
                pop(styleIndex)
            }
            /**
             * Closes the URL annotation, so only the phone number carries it.
             */
            pop()
        }),
        action = TextSource.TextResource(R.string.common_retry_label),
        tags = EmptyState.DefaultTags(R.string.debit_card_error_button_tag)
    )
