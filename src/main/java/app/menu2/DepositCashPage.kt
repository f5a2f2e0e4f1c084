/*
 * Renders the deposit-cash menu screen from the presenter's state, laid out in a padded lazy list
 * inside a scaffold with a title bar that has a back action. Back taps call presenter.dismiss. Row
 * taps pass the tapped item's type, cast to AccountMode, to presenter.showMode, so each tappable
 * item's type must be an AccountMode or the cast throws.
 */
package app.menu2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.common.ofResource
import app.list.MenuItem
import app.menu2.DepositCashPresenterImpl.DepositCashUiState
import app.ui.base.basePage
import com.belrano.app.R
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffold

@Composable
fun DepositCashPage(presenter: NavigationView) {
    // collectAsState subscribes to the flow, so a newly emitted DepositCashUiState recomposes the
    // page with its menuItems.
    val menuItems = presenter.events.collectAsState().collectUiState().menuItems
    basePage(presenter, false) {
        InsetScaffold(
            modifier = Modifier.systemBarsPadding().fillMaxSize(),
            topBar = {
                BVAppBar(
                    title = ofResource(R.string.deposit_cash_new_title),
                    // app bar string resource
                    R.string.deposit_cash_page_tag,
                    ClickAction.BackAction { presenter.dismiss() },
                )
            },
        ) {
            LazyColumn(contentPadding = PaddingValues(16.dp)) {
                // With the presenter's three items (ATM, divider, BUSINESS), index 0 gets top
                // corners, index 2 gets bottom corners and the divider stays square. A one-item
                // list gets only top corners, because the index 0 check wins. The row index is
                // also passed as indent.
                itemsIndexed(menuItems) { index, item ->
                    // first and last rows get rounded outer corners
                    val modifier = if (index == 0) Modifier.clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                    else if (index == menuItems.size - 1) Modifier.clip(RoundedCornerShape(bottomStart = 5.dp, bottomEnd = 5.dp)) else Modifier
                    MenuItem(
                        modifier = modifier,
                        key = stringResource(R.string.deposit_cash_new_subtitle),
                        uiState = item,
                        id = null,
                        indent = index,
                        onClick = { item -> presenter.showMode(item.type as AccountMode) }
                    )
                }
            }
        }
    }
}

/**
 * Reads the current snapshot of the collected state.
 */
private fun State<DepositCashUiState>.collectUiState() = value
