/*
 * Builds the money-transfer confirmation screen from four presenter state flows: a scrolling list
 * of labelled detail rows with an optional disclaimer, a second disclaimer when an account value
 * is present, then confirm and cancel buttons. A dialog sits over this column inside the same Box.
 * Each flow is read with collectAsState, so a new emission on any of them recomposes the page.
 * Every button and dialog callback goes straight back to a presenter method, and the page keeps no
 * state of its own.
 */
package app.transfer2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.core.common.ofResource
import app.dialog.DialogView
import app.listitem.LabeledText as LabeledTextImpl
import app.locals.Palette
import app.support.StringResources
import app.support.setTestKey
import app.ui.base.basePage
import app.util.isNotNullOrEmpty
import app.widgets.anim.ShowUp as showUp
import app.widgets.button.ProgressButton
import app.widgets.button.SecondaryButton
import widgets.text.SubtitleText as subtitleText
import com.belrano.app.R as DR

@Composable
fun ConfirmTransferMoneyPage(presenter: ConfirmTransferMoneyPresenter) {
    // These four delegated values are read again on each recomposition: accountState comes from
    // confirmState, summary from progress, selected from resultState and icon from
    // selectedAccount.
    val accountState by presenter.confirmState.collectAsState()
    val summary by presenter.progress.collectAsState()
    val selected by presenter.resultState.collectAsState()
    val icon by presenter.selectedAccount.collectAsState()

    basePage(presenter) {

        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopCenter
        ) {

            Column(
                modifier = Modifier.padding(top = StringResources.dimen(DR.dimen.top_padding)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                LazyColumn {

                    // orEmpty turns a null confirmState or a null details list into an empty list,
                    // so the screen shows no rows instead of failing.
                    items(accountState?.details.orEmpty()) {
                        LabeledTextImpl(
                            Modifier.padding(bottom = 24.dp),
                            it.label,
                            it.text,
                            it.key
                        )
                    }

                    item {
                        // The text falls back to an empty string so subtitleText always gets a
                        // String, even while the block is hidden.
                        showUp(visible = accountState?.disclaimer.isNotNullOrEmpty()) {
                            subtitleText(
                                text = accountState?.disclaimer ?: "",
                                modifier = Modifier.setTestKey(TestKeys.disclaimerText),
                                color = Palette.secondaryText,
                                fontSize = 12.sp
                            )
                        }
                    }
                }

                // The weighted spacer takes whatever height the Column has left after the list, so
                // the items below it sit after that gap.
                Spacer(Modifier.weight(1f))

                // The second disclaimer and the spacer after it are composed only while
                // selectedAccount holds a non-null value.
                icon?.let {
                    Text(
                        modifier = Modifier.setTestKey(TestKeys.renvomexDisclaimer),
                        text = it.renvomexDisclaimerText,
                        style = MaterialTheme.typography.body1.copy(
                            color = Palette.secondaryText,
                            fontSize = 12.sp
                        ),
                    )
                    Spacer(Modifier.height(StringResources.dimen(DR.dimen.comp_padding)))
                }

                // The progress flow's value, held in summary, sets the button's state.
                // Alignment.End overrides the Column's centring for this button only.
                ProgressButton(
                    modifier = Modifier.align(Alignment.End),
                    text = ofResource(DR.string.confirm),
                    state = summary,
                    onClick = presenter::submitTransfer,
                    testTag = TestKeys.PROGRESS
                )
                Spacer(Modifier.height(StringResources.dimen(DR.dimen.comp_padding)))
                // The cancel button has no alignment of its own, so it stays centred by the
                // Column.
                SecondaryButton(
                    text = ofResource(DR.string.cancel),
                    testKey = TestKeys.cancelButton,
                    onClick = presenter::onCancel
                )
            }

            // The confirm action uses the selection as it was when this dialog was composed
            val selectedConfig = selected
            // The dialog is a sibling of the Column in the Box, so it is drawn on top of the page.
            // The positive and primary clicks make the same call, while dismissing it calls
            // dispatchPendingState instead.
            DialogView(
                uiState = selected,
                onPositiveClick = {
                    presenter.onStateChanged(selectedConfig)
                },
                // The main (primary) button, Done on the success dialog, calls onPrimaryClick.
                onPrimaryClick = {
                    presenter.onStateChanged(selectedConfig)
                },
                onDismissCallback = presenter::dispatchPendingState
            )
        }
    }
}
