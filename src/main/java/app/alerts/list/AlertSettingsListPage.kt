/*
 * Renders a settings page that lists alerts under group headers, driven by a presenter's state
 * flow. The page collects the presenter's state and shows a loader while loading. When data
 * arrives, it passes the list to a lazy column that draws group headers and alert rows. Each
 * alert's ItemPosition sets both its corner shape and whether a divider follows, so consecutive
 * alerts read as one rounded card. Tapping a row hands the alert's id to
 * presenter.onAlertSelected.
 */
package app.alerts.list

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.collectAsState
import app.R
import app.alert.AlertListItem
import app.alert.ItemPosition
import app.core.common.AsyncState
import app.locals.Palette
import app.ui.base.basePage
import app.core.common.ofResource
import widgets.text.HeaderTitle
import widgets.text.HtmlText
import widgets.text.Text
import widgets.text.SubtitleText as subtitleText
import belrano.widgets.loading.BVLoader
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction.BackAction
import widgets.InsetScaffoldNested

@Composable
fun AlertSettingsListPage(presenter: AlertSettingsContract) {

    // collectAsState subscribes to the presenter's state flow, and the page recomposes whenever a
    // new AsyncState is emitted.
    val alertsState by presenter.getState().collectAsState()

    basePage(presenter, false) {
        InsetScaffoldNested(
            modifier = Modifier.statusBarsPadding().fillMaxSize(),
            topBar = {
                BVAppBar(
                    title = ofResource(R.string.settings_item_alerts),
                    R.string.alert_settings_list_page_tag,
                    action = BackAction {
                        presenter.onRefreshRequested()
                    }
                )
            },
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The whole state is the animation target, so going from Loading to Data, or
                    // between two unequal Data values, cross-fades the old content out and the new
                    // in. States other than Loading and Data draw nothing inside the box.
                    AnimatedContent(
                        targetState = alertsState,
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = ""
                    ) { async->
                        when (async) {
                            is AsyncState.Loading -> {
                                BVLoader()
                            }
                            is AsyncState.Data -> {
                                // A Data state with a null payload is shown as an empty list, so
                                // the loader is still replaced rather than left on screen.
                                val alerts = async.data
                                    ?: emptyList()
                                AlertSettingsContent(
                                    list = alerts,
                                    onClick = presenter::onAlertSelected,
                                )
                            }
                            else -> {}
                        }
                    }
                }
            }
        )
    }
}


@Composable
private fun AlertSettingsContent(
    list: List<AlertListItem>,
    onClick: (id: String) -> Unit
) {
    // Each entry is either a group header or an alert row; any other AlertListItem subtype
    // produces no UI.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        items(list) { item ->
            when (item) {
                is AlertListItem.Group -> {
                    AlertsGroup(item)
                }
                is AlertListItem.Alert -> {
                    Column {
                        AlertSettingsItem(item = item, onClick = onClick)
                        // Only FIRST and middle rows get a divider below them, so no line hangs
                        // under the rounded bottom corners. Example: a group of three alerts
                        // positioned FIRST, middle, LAST gets two dividers, and a SINGLE alert
                        // gets none.
                        if (item.position != ItemPosition.LAST && item.position != ItemPosition.SINGLE) {
                            Divider(
                                color = Palette.divider,
                                thickness = 1.dp
                            )
                        }
                    }
                }
                else -> {}
            }
        }
    }
}

@Composable
private fun AlertSettingsItem(item: AlertListItem.Alert, onClick: (id: String) -> Unit) {

    // The clip depends on position: FIRST rounds only the top corners, LAST only the bottom ones,
    // SINGLE all four, and any other position stays square. Stacked rows therefore form one card
    // with rounded outer corners per group.
    var modifier = when (item.position) {
        ItemPosition.FIRST ->
            Modifier.clip(
                RoundedCornerShape(
                    topStart = 5.dp,
                    topEnd = 5.dp
                )
            )
        ItemPosition.LAST ->
            Modifier.clip(
                RoundedCornerShape(
                    bottomEnd = 5.dp, bottomStart = 5.dp
                ),
            )
        ItemPosition.SINGLE -> Modifier.clip(RoundedCornerShape(5.dp))
        else -> Modifier
    }

    // Modifier order matters here. The clip comes first, so both the click ripple and the card
    // background are cut to the rounded shape. Padding follows the background, so the 16dp inset
    // is filled with the card colour.
    Row(
        modifier = modifier
            .clickable { onClick(item.id) }
            .background(Palette.card)
            .padding(16.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1 lets the text column take all the width left over, which pushes the optional
        // check image to the end of the row.
        Column(modifier = Modifier.weight(1.0F)) {
            // The test tags embed groupIndex and itemIndex, so UI tests can find each row's title,
            // description and check mark.
            Text(
                text = item.title, color = Palette.text, modifier = Modifier
                    .testTag(
                        stringResource(
                            R.string.test__alert_title_n_m, item.groupIndex, item.itemIndex
                        )
                    )
                    .fillMaxWidth()
            )
            Spacer(modifier = Modifier.height(4.dp))
            HtmlText(
                htmlText = item.description, color = Palette.secondaryText, textSize = 14F,
                fontResId = R.font.roboto_base,
                testTag = stringResource(
                    R.string.test__alert_description_n_m, item.groupIndex, item.itemIndex
                )
            )
        }

        // The check image appears only for active alerts and has no content description.
        if (item.isActive) {
            Image(
                painter = painterResource(R.drawable.active_check),
                contentDescription = null,
                modifier = Modifier.testTag(
                    stringResource(
                        R.string.test__alert_active_n_m, item.groupIndex, item.itemIndex
                    )
                ),
            )
        }
    }
}

@Composable
private fun AlertsGroup(item: AlertListItem.Group) {

    // Bottom alignment lines up the lower edges of the 16sp header title and the 14sp active-count
    // text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
        verticalAlignment = Alignment.Bottom
    ) {

        // The weighted title fills the spare width, so the active count sits at the row's end.
        HeaderTitle(
            text = item.name, modifier = Modifier.weight(1.0F),
            testKey = stringResource(
                R.string.test__alert_group_header_n, item.groupIndex
            ),
            titleFontSize = 16.sp
        )
        subtitleText(
            text = item.activeCountText, color = Palette.secondaryText, fontSize = 14.sp,
            testTag = stringResource(
                R.string.test__alert_active_count_n, item.groupIndex
            )
        )
    }
}
