/*
 * Holds the link-annotated disclaimer text and the two terms URLs.
 */
package renvomex

import androidx.compose.ui.text.AnnotatedString

data class RenvomexDisclaimerUIState(
    val renvomexDisclaimerText: AnnotatedString,
    val achTermsUrl: String,
    val depositTermsUrl: String,
)
