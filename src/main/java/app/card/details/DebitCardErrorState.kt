package app.card.details

import android.content.Context
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.UrlAnnotation
import app.core.common.TextSource
import app.core.common.textSourceFromAnnotatedString
import app.error2.ErrorState
import app.locals.TextStyles
import buttons.ButtonLabel

@OptIn(ExperimentalTextApi::class)
data class DebitCardErrorState(val context: Context) :
    ErrorState(
        image = R.drawable.img_warning,
        title = TextSource.Res(R.string.card_details_empty_state_detail_error_title),
        description = textSourceFromAnnotatedString {
            /**
             * The two newlines leave a blank line between the description and the phone link.
             */
            append(context.getString(R.string.card_details_empty_state_detail_error_description))
            append("\n")
            append("\n")
            /**
             * The URL annotation opens before the style and is closed last by the final pop().
             */
            pushUrlAnnotation(UrlAnnotation("https://www.lender.example/contact-us"))
            val styleIndex = pushStyle(TextStyles.linkSpanStyle())
            /**
             * finally pops the style even if reading the phone number throws.
             */
            try {
                val phoneNumber = context.getString(R.string.support_phone_number)

                append(phoneNumber)
            } finally {
                pop(styleIndex)
            }
            /**
             * Closes the URL annotation, so only the phone number is linked.
             */
            pop()
        },
        retry = TextSource.Res(R.string.common_retry_label),
        button = ButtonLabel.Res(2132019406)
    )
