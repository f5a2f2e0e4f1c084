/*
 * Renders the move money screen: it collects the presenter's state, shows the main app bar and
 * fills the content area according to the loading state of the menu items. When data is present,
 * MoveMoneyList lays the entries out in a lazy column. It rounds the outer corners of the first
 * and last rows and sends menu item clicks back to the presenter's onMenuItemClick as ActionItem
 * values.
 */
package app.ui.movemoney

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.appbar.AppRouter
import app.appbar.MainPageAppBar
import app.core.common.AsyncState
import app.core.common.ofResource
import app.list.MenuItem
import app.support.setTestKey
import androidx.compose.ui.res.stringResource
import app.ui.base.basePage as BasePage
import com.belrano.app.R
import androidx.compose.foundation.layout.statusBarsPadding
import ui.appbar.BVAppBarInfo as AppBarInfo
import ui.productstate.ProductStateView
import widgets.ScaffoldInsets as InsetMode
import widgets.InsetScaffoldNested
import widgets.center

@Composable
fun MoveMoneyPage(
    presenter: MainMenuView,
    mainPageAppBarRouter: AppRouter,
) {
    // Collecting the flow as Compose state makes every new state emitted by the presenter
    // recompose the page, so items always reflects the latest snapshot.
    val state by presenter.state.collectAsState()
    val items = state.items

    BasePage(presenter = presenter, tag = "Move Money Page") {
        InsetScaffoldNested(modifier = Modifier.statusBarsPadding().fillMaxWidth(),
            topBar = {
                MainPageAppBar(
                    screenTag = stringResource(R.string.move_money),
                    appBarInfo = AppBarInfo(key = R.string.move_money, title = ofResource(R.string.move_money)),
                    router = mainPageAppBarRouter
                )
            },
            heightMode = InsetMode.ReCalculate,
            content = {
                when (items) {
                    is AsyncState.Data -> MoveMoneyList(items.data, presenter::onMenuItemClick)
                    is AsyncState.Loading -> center {
                        // Only Data and Loading draw anything; any other AsyncState falls to the
                        // empty else branch and leaves the content area blank under the app bar.
                        MoveMoneyComposables.placeholderContent()
                    }
                    else -> {

                    }
                }
            }
        )
    }
}

@Composable
internal fun MoveMoneyList(
    entries: List<MoveMoneyMenuEntry>,
    onItemClick: (MoveMoneyItem.ActionItem) -> Unit
) {
    LazyColumn(modifier = Modifier.setTestKey(R.string.DTK_Move_My_Money), contentPadding = PaddingValues(16.dp)) {
        // The index picks the corner rounding, and `when` takes the first match. With three
        // entries, index 0 rounds the top, index 2 rounds the bottom and index 1 stays square.
        // With a single entry, index 0 wins, so only its top corners are rounded.
        itemsIndexed(entries) { index, entry ->
            val modifier = when {
                // round the top corners of the first item
                index == 0 -> Modifier.clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                // round the bottom corners of the last item
                index == entries.count() - 1 -> Modifier.clip(RoundedCornerShape(bottomEnd = 5.dp, bottomStart = 5.dp))
                else -> Modifier
            }

            when (entry) {
                is MoveMoneyMenuEntry.MenuItem -> {
                    val moveMoneyItem = entry.menuItem
                    // A null itemIndexKey becomes an indent of 0. The click handler casts the
                    // clicked item's type to ActionItem, so every menu item shown here is expected
                    // to carry an ActionItem type.
                    MenuItem(modifier = modifier,
                        key = stringResource(R.string.move_money_menu_title),
                        uiState = moveMoneyItem,
                        id = moveMoneyItem.sectionIndexKey,
                        indent = moveMoneyItem.itemIndexKey ?: 0,
                        onClick = { onItemClick(it.type as MoveMoneyItem.ActionItem) }
                    )
                }
                is MoveMoneyMenuEntry.ProductStateEntry -> {
                    // Product state rows get the same position-based modifier, so they are rounded
                    // too when they come first or last in the list.
                    ProductStateView(productStateInfo = entry.productStateInfo, modifier = modifier)
                }
                else -> {

                }
            }
        }
    }
}
