/*
 * Builds the disclaimer state from string resources. It finds the first occurrence of each link
 * label in the disclaimer text and marks that span as a URL link styled with TextStyles.body. The
 * raw URLs are returned alongside the annotated text.
 */
package renvomex


import com.belrano.app.R
import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.TextLinkStyles
import app.locals.TextStyles

internal class RenvomexDisclaimerUiStateFactory(
    private val context: Context,
) : SettingsProvider {
    override fun getSettings(): RenvomexDisclaimerUIState {
        val disclaimerText = context.getString(R.string.disclaimer_text)
        val achUrl = context.getString(R.string.configuration_ach_url)
        val electronicDepositUrl = context.getString(R.string.configuration_electronic_deposit_url)
        val achLink = context.getString(R.string.disclaimer_ach_link)
        val electronicDepositLink = context.getString(R.string.disclaimer_electronic_deposit_link)

        // Locate the link labels inside the disclaimer text so they can be turned into links.
        val achIndex2 = disclaimerText.indexOf(achLink)
        // The end offset is exclusive: a label of length 3 found at index 4 spans characters 4 to
        // 6, so end is 7.
        val achLength2 = achLink.length
        val electronicDepositIndex2 = disclaimerText.indexOf(electronicDepositLink)
        val electronicDepositLength2 = electronicDepositLink.length

        // The full text is appended first so that the link ranges index into it directly.
        val annotatedStringBuilder = AnnotatedString.Builder().apply {
            append(disclaimerText)
        }

        // indexOf returns -1 when the label is absent, so no link is added. An empty label would
        // match at 0 and give a zero-length span, which the length check excludes.
        if (achIndex2 >= 0 && achLength2 > 0) {
            annotatedStringBuilder.addLink(
                url = LinkAnnotation.Url(
                    url = achUrl,
                    styles = TextLinkStyles(
                        style = TextStyles.body,
                    ),
                ),
                start = achIndex2,
                end = achIndex2 + achLength2,
            )
        }

        // The same rule applies to the deposit label. Each link is added on its own, so one label
        // can be linked while the other is missing.
        if (electronicDepositIndex2 >= 0 && electronicDepositLength2 > 0) {
            annotatedStringBuilder.addLink(
                url = LinkAnnotation.Url(
                    url = electronicDepositUrl,
                    styles = TextLinkStyles(
                        style = TextStyles.body,
                    ),
                ),
                start = electronicDepositIndex2,
                end = electronicDepositIndex2 + electronicDepositLength2,
            )
        }

        return RenvomexDisclaimerUIState(
            renvomexDisclaimerText = annotatedStringBuilder.toAnnotatedString(),
            achTermsUrl = achUrl,
            depositTermsUrl = electronicDepositUrl,
        )
    }
}
