/*
 * Shows terms-and-conditions text with tappable links, followed by a consent checkbox when one is
 * required. annotatedString rebuilds the Android SpannableString as a Compose AnnotatedString:
 * each URLSpan becomes a link styled in the accent colour, whose tap passes the span's url to
 * openUrl, and the text around links is copied unchanged. isEnabled and showError are only passed
 * through to TermsAndConditionsCheckbox.
 */
package ui.dorveno.fields

import android.text.SpannableString
import android.text.style.URLSpan
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import ui.dorveno.form.TermsAndConditionsCheckbox
import androidx.compose.material3.MaterialTheme
import theme.branding

@Composable
fun TermsAndConditionsField(
    modifier: Modifier = Modifier,
    termsAndConditions: TermsAndConditions,
    isEnabled: Boolean = false,
    showError: Boolean = false,
    openUrl: (url: String) -> Unit
) {
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        // No text is drawn when spannableString is null.
        termsAndConditions.spannableString?.let {
            Text(
                text = annotatedString(it, openUrl),
                style = TextStyle(color = MaterialTheme.branding.colors.text)
            )
        }
        // The flag is a nullable Boolean, so null is handled like false and no checkbox is shown.
        if (termsAndConditions.isTermsAndConditionsRequired == true) {
            TermsAndConditionsCheckbox(
                termsAndConditions = termsAndConditions,
                showError = showError,
                isEnabled = isEnabled
            )
        }
    }
}

@Composable
private fun annotatedString(string: SpannableString, openUrl: (url: String) -> Unit): AnnotatedString {
    // Collects every URLSpan lying within the whole string, from index 0 to its length.
    val spans = string.getSpans(0, string.length, URLSpan::class.java)
    return buildAnnotatedString {
        // Marks the end of the text already appended, so each plain gap starts where the previous
        // link ended.
        var index = 0

        spans.forEach { span ->
            val start = string.getSpanStart(span)
            // A start of -1 means the span is not attached to this string, so it is skipped and
            // the cursor stays put.
            if (start == -1) return@forEach

            // For "Read terms here" with a span over "terms" (5 to 10), this appends "Read "
            // before the link.
            append(string.subSequence(index, start))

            val url = span.url
            withLink(
                LinkAnnotation.Url(
                    url = url,
                    styles = TextLinkStyles(style = SpanStyle(color = MaterialTheme.branding.colors.accent)),
                    linkInteractionListener = remember(openUrl) {
                        // Keyed on openUrl, so the listener is only rebuilt when the callback
                        // changes; it reads the url back from the clicked annotation.
                        LinkInteractionListener { (it as LinkAnnotation.Url).url.let(openUrl) }
                    }
                )
            ) {
                append(
                    string.subSequence(
                        string.getSpanStart(span),
                        string.getSpanEnd(span)
                    )
                )
            }

            // In the example above index becomes 10, so the next gap starts right after "terms".
            index = string.getSpanEnd(span)
        }

        // Adds the text after the last link, " here" in the example; a string with no URLSpans is
        // appended whole as plain text.
        append(string.subSequence(index, string.length))
    }
}
