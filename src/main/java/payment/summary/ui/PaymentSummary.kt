/*
 * Renders a lazily composed vertical list of payment summary rows and picks one layout for each
 * SummaryItemState variant. The variants are a single or large labeled text, two labeled texts
 * side by side, a link, a disclaimer sentence with a styled tail, or a thin divider line. Each row
 * ends with 16dp of space below it, given either as bottom padding on the content or as a separate
 * Spacer. Rows are built by index, so the order of summaryItems is the on-screen order.
 */
package payment.summary.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.listitem.LabeledText
import app.listitem.LargeLabeledText
import app.locals.Palette
import app.locals.TextStyles
import app.summary.state.SummaryItemState
import app.support.modifyIf as conditional
import app.support.setTestKey
import link.Link as TextLink

@Composable
fun PaymentSummary(modifier: Modifier = Modifier, summaryItems: List<SummaryItemState>) {

    // Items are composed by position with count equal to summaryItems.size, so index i always
    // falls inside the list passed on this composition.
    LazyColumn(modifier = modifier) {

        items(
            count = summaryItems.size,
            itemContent = { i ->

                val summaryItemState = summaryItems[i]

                when (summaryItemState) {

                    is SummaryItemState.Single -> {

                        LabeledText(
                            labeledTextData = summaryItemState.summaryItem,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }

                    is SummaryItemState.SingleLarge -> {

                        LargeLabeledText(
                            labeledTextData = summaryItemState.summaryItem,
                            modifier = Modifier.padding(bottom = 16.dp)
                        )
                    }

                    is SummaryItemState.Double -> {

                        // Both texts take weight 1f, so they split the row's width evenly: on a
                        // 360dp wide row each gets 180dp. The bottom padding applies inside each
                        // weighted cell.
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {

                            LabeledText(
                                labeledTextData = summaryItemState.first,
                                modifier = Modifier
                                    .weight(
                                        weight = 1f
                                    )
                                    .padding(bottom = 16.dp)
                            )

                            LabeledText(
                                labeledTextData = summaryItemState.second,
                                modifier = Modifier
                                    .weight(
                                        weight = 1f
                                    )
                                    .padding(bottom = 16.dp)
                            )
                        }
                    }

                    is SummaryItemState.Link -> {

                        // The key goes to setTestKey unconditionally here, whereas the Disclaimer
                        // branch below adds a test key only when its key is non-null.
                        TextLink(
                            text = summaryItemState.text,
                            onClick = summaryItemState.onClick,
                            modifier = Modifier.setTestKey(summaryItemState.key)
                        )
                        Spacer(
                            modifier = Modifier.height(16.dp)
                        )
                    }

                    is SummaryItemState.Disclaimer -> {

                        // The text is the plain part followed by clickableText drawn in the link
                        // style. The onClick lambda discards the tapped character offset, so
                        // summaryItemState.onClick runs for a tap anywhere in the text, not only
                        // on the styled part.
                        ClickableText(
                            text = buildAnnotatedString {
                                append(summaryItemState.text)
                                // The "disclaimer_text" annotation is opened just before
                                // clickableText and closed by pop(), so it spans exactly that
                                // tail. For example, text "See " and clickableText "terms" give an
                                // annotation over offsets 4 up to 9.
                                pushStringAnnotation(
                                    tag = "disclaimer_text",
                                    annotation = summaryItemState.clickableText
                                )
                                withStyle(TextStyles.link()) {
                                    append(summaryItemState.clickableText)
                                }
                                pop()
                            },

                            style = MaterialTheme.typography.body1
                                .copy(color = Palette.muted()),
                            onClick = { summaryItemState.onClick() },

                            modifier = Modifier.conditional(summaryItemState.key != null) {
                                // The modifier block is given the condition key != null, and
                                // requireNotNull throws IllegalArgumentException if the block ever
                                // runs with a null key.
                                setTestKey(requireNotNull(summaryItemState.key))
                            }
                        )

                        Spacer(modifier = Modifier.height(16.dp))
                    }

                    is SummaryItemState.Divider -> {
                        // Draws a 1dp tall strip in the divider color, inset 16dp on each side
                        // because the padding comes before fillMaxWidth.
                        Box(
                            modifier = Modifier
                                .padding(horizontal = 16.dp)
                                .fillMaxWidth()
                                .height(1.dp)
                                .background(Palette.divider())
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }
        )
    }
}
