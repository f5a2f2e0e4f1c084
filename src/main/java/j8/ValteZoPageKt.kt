package j8

import S.j0_2
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.e_2
import appbar.BVAppBarWithTestKey
import ui.appbar.ClickAction
import base.basePage
import graphs.ManageLinksNestedGraph
import t2.r_2
import widgets.InsetScaffoldNested

@Composable
internal fun ValteZoPage(
    presenter: ValteZoPresenter,
    sharedViewModel: ValteZoSharedViewModel,
    nestedNavHostController: r_2,
    mainNavHostController: e_2
) {
    // The app bar reads its title, test key and right action from this state, so each new emission
    // redraws it.
    val uiState = presenter.uiState.collectAsState()
    basePage(presenter, false) {
        InsetScaffoldNested(modifier = j0_2.b(Modifier).fillMaxSize(), topBar = {
            BVAppBarWithTestKey(
                title = uiState.value.title,
                testKey = uiState.value.testKey,
                leftAction = ClickAction.BackAction(remember(presenter) {
                    // Remembered per presenter so recompositions reuse the same back handler
                    // reference. It is rebuilt only when the presenter changes.
                    presenter::pop
                }),
                rightActions = uiState.value.action?.let { listOf(it) } ?: emptyList()
            )
        }) {
            ManageLinksNestedGraph(
                nestedNavHost = nestedNavHostController,
                mainNavHost = mainNavHostController,
                mainActions = sharedViewModel
            )
        }
    }
}
