/*
 * Renders the payee screen, with an app bar that offers back navigation and takes its title from
 * the presenter's session flow, around a nested navigation graph driven by the given controller.
 */
package dalbelor

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import app.core.common.ofResource
import app.creditcard.graphs.DalbeLorNestedGraph
import app.ui.base.basePage
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffoldNested
import com.belrano.app.R

@Composable fun DalbeLorPage(presenter: ScreenStack, sharedViewModel: ActionHandler, nestedNavController: NavHostController) {
    // This is collected as state so the title recomposes whenever the presenter emits a new string
    // resource.
    val firestoneState = presenter.session.collectAsState()
    basePage(presenter, false) {
        Box(contentAlignment = Alignment.Center) {
            InsetScaffoldNested(
                    Modifier.imePadding().fillMaxSize(),
                    topBar = { BVAppBar(title = firestoneState.value.ofResource(), testKeyResId = R.string.dalbe_lor_page_tag, action = ClickAction.BackAction {
                // Back is handed to the presenter's pop rather than handled here.
                presenter.pop()
            }) }
            )  {
                // The nested graph receives the action handler passed into this page.
                DalbeLorNestedGraph(navController = nestedNavController, sharedViewModel = sharedViewModel)
            }
        }
    }

}
