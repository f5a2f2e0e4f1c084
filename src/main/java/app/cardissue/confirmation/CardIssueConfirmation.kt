package app.cardissue.confirmation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cardissue.contract.CardIssuePresenter
import app.core.common.ofString
import app.core.resources.stringResource
import app.listitem.ListRowItem
import app.theme.AppColors
import app.ui.base.basePage
import app.widgets.button.ProgressButton
import app.widgets.listItemView
import app.widgets.ListItemSlot
import app.widgets.LoadingPreview
import app.widgets.TextSpec
import app.widgets.center
import app.widgets.LabelItemPlaceholder
import com.belrano.app.R

@Composable
fun CardIssueConfirmationPage(
    presenter: CardIssuePresenter
) {
    // Recomposes on every presenter state change.
    val state by presenter.uiState.collectAsState()

    // The page content holds its own lazy list, so the base page must not scroll
    basePage(hostPresenter = presenter, scrollable = false) {
        // While loading, the whole list and button are replaced by a centered spinner.
        if (state.pageLoading) {
            center { LoadingPreview() }
        } else {
            Column {
                // Clip comes before background so the surface takes the rounded corners; padding
                // after background keeps the inset inside the surface.
                LazyColumn(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppColors.surface)
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    // Each row type sets its own bottom spacing, since the list adds none between
                    // items.
                    items(state.labels) { item ->
                        when (item) {
                            is ListRowItem.LabelItem -> LabelItemPlaceholder(
                                modifier = Modifier
                                    .padding(bottom = 16.dp)
                                    .fillMaxWidth(),
                                label = item.label,
                                value = item.value,
                                description = item.description
                            )

                            is ListRowItem.DividerItem -> Divider(
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 24.dp
                                )
                            )

                            is ListRowItem.SlotListItem -> {

                                // The trailing slot is left out when trailingValue is null.
                                listItemView(
                                    modifier = Modifier
                                        .padding(bottom = 6.dp)
                                        .fillMaxWidth(),
                                    textStart = item.itemType,
                                    textEnd = TextSpec.TitleText(
                                        textStart = item.trailingText, textSize = 16.sp,
                                        textStartSize = 12.sp,
                                        description = item.subtitle,
                                    ),
                                    leading = ListItemSlot.Icon(item.leadingIcon),
                                    trailing = item.trailingValue?.let { ListItemSlot.Text(it) }
                                )
                            }
                        }
                    }
                }
                // Takes the leftover height and pins the button to the bottom; this needs the
                // bounded height of the non-scrolling base page.
                Spacer(modifier = Modifier.weight(1f))
                // The label is fixed; the presenter's button text appears only as progress text.
                ProgressButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.approve),
                    state = state.issueCardButtonUiState,
                    onClick = presenter::onIssueCardClick,
                    progressText = state.issueCardButtonText.ofString()
                )
            }
        }
    }

}
