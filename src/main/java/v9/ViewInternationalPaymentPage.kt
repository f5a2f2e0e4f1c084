/*
 * Renders the international payment summary page from a presenter's state. The page collects the
 * presenter's uiState and formState as Compose state and hands the async summary state to header.
 * The header's body lambda picks what to draw for each case: a loader while loading, or the
 * summary list with a send button once data arrives. The button's clicks are forwarded to the
 * presenter's onMainActionClicked.
 */
package v9

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.common.AsyncState
import app.core.common.ofResource
import app.ui.base.basePage
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import page.header
import payment.summary.ui.paymentSummary
import v8.Summary
import widgets.center

@Composable
private fun SummaryContent(
    summary: List<Summary>,
    formState: ButtonState,
    onMainActionClicked: () -> Unit
) {
    return Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
    ) {
        // weight(1f) gives the summary all the height the button leaves free, so the button stays
        // at the bottom of the column.
        paymentSummary(
            modifier = Modifier.weight(1f), summary = summary
        )

        // formState goes straight to the button's buttonState, so the presenter controls the
        // button's progress display.
        ProgressButton(modifier = Modifier.fillMaxWidth(),
            buttonText = stringResource(R.string.send_pay_send_now_btn_label), buttonState = formState,
            iconId = ofResource(R.string.icon_nav_next), onClick = onMainActionClicked)
    }
}

@Composable
fun ViewInternationalPaymentPage(presenter: InternationalPaymentPresenter) {
    val state by presenter.uiState.collectAsState()
    val formState by presenter.formState.collectAsState()
    return presenter.basePage(false) {
        center {
            // Any state other than Loading or Data, such as Empty, draws nothing in the body.
            header(state, title = "", body = { summaryState ->
                when (summaryState) {
                    is AsyncState.Loading -> BVLoader(textId = R.string.send_payment_page_tag)
                    is AsyncState.Data -> SummaryContent(
                        summaryState.data, formState,
                        remember(presenter) {
                            // Keyed on presenter, remember keeps the same function reference
                            // across recompositions, and SummaryContent gets a new one only when
                            // the presenter changes.
                            presenter::onMainActionClicked
                        })
                    else -> {}
                }
            })
        }
    }
}
