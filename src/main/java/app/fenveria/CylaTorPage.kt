/*
 * Draws a page that asks for annual income and hands every input event to the presenter. The page
 * holds no income value of its own: each edit of the amount field goes to the presenter, and the
 * presenter's state supplies the field's error. The continue button then asks the presenter to
 * submit what it has gathered. The title, subtitles and button carry test tags taken from string
 * resources.
 */
package app.fenveria

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.locals.Palette
import app.ui.amount.amountEditText
import app.ui.base.basePage
import app.widgets.button.drawPrimaryButton as PrimaryButton
import androidx.compose.runtime.remember
import app.ui.amount.AmountController
import com.belrano.app.R
import widgets.text.SubtitleText as subtitleText
import widgets.text.TitleText as titleText

@Composable
fun CylaTorPage(presenter: CylaTorContract) {
    // Collecting the flow as Compose state recomposes the page on each new presenter state, so the
    // field always shows the latest income error.
    val state by presenter.state.collectAsState()

    basePage(presenter) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)) {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                titleText(
                    text = stringResource(R.string.titleCylaTorPage),
                    fontSize = 16.sp,
                    testTag = stringResource(R.string.titleCylaTorPageTag)
                )

                subtitleText(
                    fontSize = 14.sp,
                    color = Palette.secondaryText,
                    text = stringResource(R.string.subtitleCylaTorPage),
                    testTag = stringResource(R.string.subtitleCylaTorPageTag)
                )
                // remember keeps one AmountController across recompositions, so a new one is not
                // built each time state changes. Each value change goes to insertAnnualIncome.
                // Focus changes are ignored.
                amountEditText(
                    modifier = Modifier.padding(top = 16.dp),
                    label = stringResource(R.string.annualIncome),
                    inputConfig = remember { AmountController() },
                    error = state.errorInputIncome,
                    onValueChanged = presenter::insertAnnualIncome,
                    onFocusChanged = { _, _ -> },
                    showCurrency = true,
                )
                subtitleText(
                    modifier = Modifier.padding(top = 16.dp),
                    text = stringResource(R.string.annualIncomeHint),
                    testTag = stringResource(R.string.annualIncomeHintTag),
                    fontSize = 14.sp,
                    color = Palette.secondaryText,
                )
            }
            // The weighted spacer takes whatever vertical space is left in the outer column, which
            // pushes the divider and button to the bottom. This only works when the page gives the
            // column a bounded height.
            Spacer(modifier = Modifier.weight(1f))
            Column {
                Divider(color = Palette.divider)

                PrimaryButton(
                    modifier = Modifier.padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = 16.dp
                    ),
                    testTag = stringResource(R.string.continueTag),
                    text = R.string.continue_.ofResource()
                ) {
                    // No text is passed here, so submission relies on the values the presenter
                    // received earlier through insertAnnualIncome.
                    presenter.submitAnnualIncome()
                }
            }
        }
    }
}
