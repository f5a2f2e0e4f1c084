/*
 * Builds a page whose top app bar is driven by the presenter's UI state and whose body hosts a
 * nested navigation graph. The title, test key and an optional single action come from that state,
 * and the back button calls the presenter's pop. The nested graph receives both nav controllers
 * and the shared view model.
 */
package j8

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import ui.appbar.TitleAppBarWithTestKey as BVAppBarWithTestKey
import ui.appbar.ClickAction
import app.ui.base.basePage
import app.creditcard.graphs.ValteZoNestedGraph as ManageLinksNestedGraph
import j8.ValteZoActions2 as ValteZoSharedViewModel
import androidx.navigation.NavHostController
import widgets.InsetScaffoldNested

@Composable
internal fun ValteZoPage(
    presenter: ValteZoPresenter,
    sharedViewModel: ValteZoSharedViewModel,
    nestedNavHostController: NavHostController,
    mainNavHostController: NavController
) {
    // Collected as Compose state, so each new emission recomposes the app bar with the latest
    // values.
    val uiState = presenter.uiState.collectAsState()
    basePage(presenter, false) {
        InsetScaffoldNested(modifier = Modifier.statusBarsPadding().fillMaxSize(), topBar = {
            BVAppBarWithTestKey(
                title = uiState.value.title,
                testKey = uiState.value.testKey,
                action = ClickAction.BackAction(remember(presenter) {
                    // Remembered per presenter, so recompositions reuse one back-action reference
                    // until the presenter changes.
                    presenter::pop
                }),
                actions = uiState.value.action?.let { listOf(it) } ?: emptyList()
            )
        }) {
            ManageLinksNestedGraph(
                navController = nestedNavHostController,
                mainNavController = mainNavHostController,
                sharedViewModel = sharedViewModel
            )
        }
    }
}
