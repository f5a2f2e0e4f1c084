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
import app.widgets.button.PrimaryButton
import com.belrano.app.R
import widgets.text.subtitleText
import widgets.text.titleText

@Composable
fun CylaTorPage(presenter: CylaTorContract) {
    // Collecting the presenter's state here recomposes the page whenever the presenter publishes a
    // new state.
    val state by presenter.state.collectAsState()

    basePage(presenter) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 16.dp)) {
            // Only the text block gets horizontal padding, so the divider below spans the full
            // width while the button adds its own side padding.
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                titleText(
                    text = stringResource(R.string.titleCylaTorPage),
                    letterSpacing = 16.sp,
                    testTag = stringResource(R.string.titleCylaTorPageTag)
                )

                subtitleText(
                    fontSize = 14.sp,
                    fontColor = Palette.secondaryText,
                    text = stringResource(R.string.subtitleCylaTorPage),
                    testTag = stringResource(R.string.subtitleCylaTorPageTag)
                )
                // The field shows state.errorInputIncome, so every edit goes through
                // insertAnnualIncome and only appears once the presenter emits it back.
                amountEditText(
                    modifier = Modifier.padding(top = 16.dp),
                    testTag = stringResource(R.string.annualIncomeTag),
                    input = state.errorInputIncome,
                    onValueChange = presenter::insertAnnualIncome,
                    hintLbl = R.string.annualIncome,
                    autoFocus = true,
                )
                subtitleText(
                    modifier = Modifier.padding(top = 16.dp),
                    text = stringResource(R.string.annualIncomeHint),
                    testTag = stringResource(R.string.annualIncomeHintTag),
                    fontSize = 14.sp,
                    fontColor = Palette.secondaryText,
                )
            }
            // The weighted spacer takes the leftover height, pushing the divider and Continue
            // button to the bottom.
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
                    // The page holds no income itself; submission relies on what
                    // insertAnnualIncome has already given the presenter.
                    presenter.submitAnnualIncome()
                }
            }
        }
    }
}
