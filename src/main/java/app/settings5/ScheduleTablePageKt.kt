/*
 * Draws the schedule table screen from two presenter flows. The first flow's AsyncState picks a
 * loader, the grid or nothing. The second flow feeds a dialog whose callbacks report back to the
 * presenter. DatesGrid lays a ScreenState's item list into a grid with a fixed number of columns.
 * Separators, summaries and footers stretch across a whole row, while headers and data cells take
 * one column each. A refresh button can appear beneath the grid.
 */
package app.settings5

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.text.font.FontWeight
import app.core.common.AsyncState
import app.core.common.isLoading
import app.core.common.ofResource
import app.dialog.DialogView
import app.locals.Palette
import app.payment.review.ReviewItem.Data
import app.payment.review.ReviewItem.Footer
import app.payment.review.ReviewItem.Header
import app.payment.review.ReviewItem.Separator
import app.payment.review.ReviewItem.SummaryItem
import app.payment.review.ScreenState
import app.sheets.ButtonActionDialogState
import app.ui.base.basePage
import app.widgets.anim.FadingContentAnimation
import app.widgets.button.ProgressButton
import belrano.widgets.loading.BVLoader
import app.support.setTestKey
import androidx.compose.ui.platform.testTag
import widgets.text.SubtitleText
import widgets.center
import app.listitem.LabeledText
import com.belrano.app.R

@Composable
fun ScheduleTablePage(presenter: SettingsView) {
    // Each new titleFlow value recomposes the page, and FadingContentAnimation fades between the
    // loading, data and blank states.
    val screen by presenter.titleFlow.collectAsState()
    // The dialog state is collected apart from the screen state, so a dialog can show or change
    // while the table stays as it is.
    val dialogState by presenter.observeItems().collectAsState()

    basePage(presenter, false) {
        center {
            FadingContentAnimation(
                target = screen,
            ) { content ->
                when (content) {
                    is AsyncState.Loading<*> -> BVLoader()
                    is AsyncState.Data<*> -> DatesGrid(content.data as ScreenState, presenter)
                    // Empty and Error draw nothing, so the centered area stays blank with no
                    // message or retry.
                    AsyncState.Empty, is AsyncState.Error<*> -> {}
                }
            }
        }

        // Any dialog that is not a ButtonActionDialogState passes null to the callbacks, so the
        // presenter must accept a null payload and a null flag.
        val buttonDialog = dialogState as? ButtonActionDialogState
        // The first positional callback and onPrimaryClick both forward the same positive action,
        // so either route gives the presenter the same payload.
        DialogView(
            dialogState,
            { presenter.setListener(buttonDialog?.buttonPositiveAction) },
            { presenter.setEnabled(buttonDialog?.showCloseButton) },
            onPrimaryClick = { presenter.setListener(buttonDialog?.buttonPositiveAction) },
        )
    }
}

@Composable
private fun DatesGrid(screenData: ScreenState, presenter: SettingsView) {
    // The outer padding adds to the grid's contentPadding, so cells sit 16 + 16 = 32dp in from
    // each side edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding()
            .padding(horizontal = 16.dp, vertical = 24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1.0f) gives the grid all the height left in the Column. This keeps the refresh
        // button pinned below it rather than pushed off-screen by long lists.
        LazyVerticalGrid(
            columns = GridCells.Fixed(screenData.columns),
            modifier = Modifier
                .weight(1.0f)
                .setTestKey(R.string.schedule_table_tag),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Worked example: with columns = 3, three Header items fill one row and the Data items
            // below fill rows of three. A Separator or Footer always starts and fills its own row.
            items(
                screenData.data,
                span = {
                    GridItemSpan(
                        when (it) {
                            // This span when has no else branch, so every new ReviewItem kind
                            // needs a span here as well as a branch in the content when below.
                            Separator -> screenData.columns
                            is SummaryItem -> screenData.columns
                            is Header -> 1
                            is Data -> 1
                            is Footer -> screenData.columns
                        }
                    )
                },
            ) { item ->
                when (item) {
                    Separator -> {
                        // The divider's bottom padding leaves a gap before whatever row follows
                        // the separator.
                        Divider(
                            Modifier
                                .fillMaxWidth()
                                .padding(bottom = 10.dp),
                            color = Palette.dividerColor(),
                            thickness = 1.dp
                        )
                    }

                    is SummaryItem -> {
                        Column {
                            // The summary's label, text and key all come from one labeledTextData.
                            LabeledText(
                                modifier = Modifier
                                    .padding(bottom = 16.dp),
                                label = item.labeledTextData.label,
                                text = item.labeledTextData.text,
                                key = item.labeledTextData.key
                            )
                        }
                    }

                    is Header -> {
                        // Headers take their alignment from the item, so each column heading can
                        // line up with the Data cells beneath it.
                        Text(
                            text = item.text,
                            modifier = Modifier
                                .padding(bottom = 2.dp)
                                .setTestKey(item.key),
                            color = Palette.secondaryTextColor(),
                            style = MaterialTheme.typography.body1.copy(
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                textAlign = item.textAlign
                            ),
                        )
                    }

                    is Data -> {
                        // Unlike the other items, Data applies its testKey as a raw Compose test
                        // tag rather than through setTestKey.
                        SubtitleText(
                            modifier = Modifier
                                .padding(bottom = 16.dp)
                                .testTag(item.testKey),
                            text = item.text,
                            textAlign = item.textAlign
                        )
                    }

                    is Footer -> {
                        // The footer uses a smaller, normal-weight secondary style with extra
                        // bottom padding, setting it apart from the table rows above.
                        Text(
                            text = item.text,
                            modifier = Modifier
                                .padding(bottom = 24.dp)
                                .setTestKey(item.key),
                            color = Palette.secondaryTextColor(),
                            style = MaterialTheme.typography.body1.copy(
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Normal
                            ),
                        )
                    }
                }
            }
        }

        // The button appears only when the ScreenState asks for it, and pressing it calls the
        // presenter's refresh.
        if (screenData.displaySendButton) {
            ProgressButton(
                text = R.string.refresh.ofResource(),
                onClick = { presenter.refresh() },
            )
        }
    }
}
