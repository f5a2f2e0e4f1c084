/*
 * Renders the card-issue confirmation page from the presenter's UI state. It shows a loader while
 * pageLoading is true, and otherwise a rounded list of detail rows above an approve button. Each
 * row variant picks its own widget. The presenter owns all state, including the button's progress
 * state and its click handler, and the page keeps none of its own.
 */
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
import androidx.compose.material.Text
import app.listitem.LabeledText
import loading.Loader as LoadingPreview
import app.core.common.ofString
import androidx.compose.ui.res.stringResource
import app.listitem.ListRowItem
import app.locals.Palette as AppColors
import app.ui.base.basePage
import app.widgets.button.ProgressButton
import app.widgets.ListItemAccessory
import app.widgets.TextSpec
import app.widgets.listItemView
import widgets.center
import com.belrano.app.R

@Composable
fun CardIssueConfirmationPage(
    presenter: CardIssuePresenter
) {
    // Collecting the StateFlow makes the page recompose on every presenter update, for example
    // when the detail rows arrive or the button switches to loading.
    val state by presenter.uiState.collectAsState()

    // The page content holds its own lazy list, so the base page must not scroll
    basePage(presenter = presenter, false) {
        // While loading, only the centred loader is drawn, so the list and the button are absent
        // rather than disabled.
        if (state.pageLoading) {
            center { LoadingPreview() }
        } else {
            Column {
                LazyColumn(
                    modifier = Modifier
                        .clip(RoundedCornerShape(20.dp))
                        .background(AppColors.surface)
                        .fillMaxWidth()
                        .padding(16.dp)
                ) {
                    // Each of the four ListRowItem kinds handled here gets its own widget.
                    // CardItem falls back to a bare Text of its title, with no padding.
                    items(state.labels) { item ->
                        when (item) {
                            is ListRowItem.Label -> LabeledText(
                                modifier = Modifier
                                    .padding(bottom = 16.dp)
                                    .fillMaxWidth(),
                                label = item.label,
                                text = item.text,
                                key = item.key
                            )

                            // Divider is matched by equality rather than by type, unlike the other
                            // three branches.
                            ListRowItem.Divider -> Divider(
                                modifier = Modifier.padding(
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 24.dp
                                )
                            )

                            is ListRowItem.ListItem -> {

                                // The trailing slot is left out when trailingText is null.
                                listItemView(
                                    modifier = Modifier
                                        .padding(bottom = 6.dp)
                                        .fillMaxWidth(),
                                    key = item.key,
                                    text = TextSpec.TitleText(
                                        text = item.title, fontSize = 16.sp,
                                        subtitleFontSize = 12.sp,
                                        subtitle = item.subtitle,
                                    ),
                                    leadingAccessory = ListItemAccessory.Resource(item.leadingImage),
                                    trailingAccessory = item.trailingText?.let { ListItemAccessory.Text(it) }
                                )
                            }

                            is ListRowItem.CardItem -> Text(text = item.title)
                        }
                    }
                }
                // The weighted spacer takes whatever height the list leaves inside the Column,
                // which pushes the button to the bottom.
                Spacer(modifier = Modifier.weight(1f))
                // The visible label is always the approve string. issueCardButtonText only feeds
                // the test tag, which becomes empty when that text is null.
                ProgressButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = stringResource(id = R.string.approve).ofString(),
                    testTag = state.issueCardButtonText.orEmpty(),
                    state = state.issueCardButtonUiState,
                    onClick = presenter::onIssueCardClick
                )
            }
        }
    }

}
