/*
 * Renders a column with a bold reference id line above a copy icon. One tap copies the raw id to
 * the clipboard without a toast and switches the display into a copied state. The click handler
 * sets isCopied, a LaunchedEffect keyed on it swaps the text for a confirmation message, and the
 * icon and tint read isCopied directly while recomposing. This function never sets isCopied back
 * to false, so the copied look lasts as long as this composition.
 */
package app.dialog.states

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.locals.TextStyles
import app.locals.Palette
import app.support.copyToClipboard
import androidx.compose.ui.res.stringResource
import app.util.emptyString
import androidx.compose.material.Text

@Composable
internal fun WAFRefIdContent(referenceId: String) {
    val textWithReferenceId = buildAnnotatedString {
        val referenceIdStyle = TextStyles.title
        withStyle(referenceIdStyle) {
            val referenceIdText = stringResource(R.string.waf_reference_id)
            // For example, with a reference id of ABC123 the line reads the localized label, one
            // space, then ABC123, all in the title style.
            append("$referenceIdText $referenceId")
        }
    }
    // remember keeps the first value, so the label is built once per composition and afterwards
    // changes only when the effect replaces it.
    var text by remember { mutableStateOf(textWithReferenceId) }
    var isCopied by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The effect restarts only when isCopied changes; later taps set it to true again without a
    // change, so the confirmation is built just once.
    LaunchedEffect(isCopied) {
        if (isCopied) {
            val copyNotifyText = buildAnnotatedString {
                val copyNotifyTextStyle =
                    TextStyles.body.copy(color = Palette.primary())
                withStyle(copyNotifyTextStyle) {
                    val copyNotifyTextValue =
                        context.getString(R.string.summary_agreement_id_AU_copied_to_clipboard)
                    append(copyNotifyTextValue)
                }
            }
            text = copyNotifyText
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .height(IntrinsicSize.Max)
            .background(Color.White)
            .clickable(interactionSource = null, indication = null) {
                isCopied = true
                context.copyToClipboard(
                    message = String.emptyString(),
                    label = String.emptyString(),
                    value = referenceId,
                    showToast = false
                )
            }
    ) {
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .wrapContentSize(Alignment.Center),
            maxLines = 1,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.size(8.dp))
        val iconId = when {
            isCopied -> R.drawable.anim_clipboard_copied
            else -> R.drawable.svg_copy
        }
        val painter = painterResource(iconId)
        Icon(
            painter = painter,
            contentDescription = String.emptyString(),
            modifier = Modifier.size(24.dp),
            tint = when {
                isCopied -> Palette.primary()
                else -> Palette.iconDefault()
            },
        )
    }
    // This spacer follows the Column, so it adds 16 dp in the parent's layout rather than inside
    // the tappable area.
    Spacer(modifier = Modifier.size(16.dp))
}
