/*
 * Composable screen for the money-transfer flow. It reads the presenter's step state for the app
 * bar title and test key, sends the back action to the presenter's pop, and hosts the nested
 * transfer navigation graph inside a padded, status-bar-inset scaffold. The shared view model and
 * both nav controllers are handed to that graph.
 */
package app.transfer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.core.common.ofResource
import app.creditcard.graphs.TransferMoneyNestedGraph
import app.ui.base.basePage
import androidx.navigation.NavHostController
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffoldNested
import com.belrano.app.R

@Composable
fun TransferMoneyPage(
    presenter: StepContract,
    sharedViewModel: StepView,
    mainNavController: NavHostController,
    nestedNavController: NavHostController
) {
    // Collecting stepState recomposes the app bar whenever the presenter emits a new step, so the
    // title and key track the current Details or Confirm step.
    val uiState by presenter.stepState.collectAsState()

    basePage(presenter = presenter) {
        // The back click lambda is remembered per presenter, so it is not rebuilt on each
        // recomposition unless the presenter changes.
        InsetScaffoldNested(
            modifier = Modifier.statusBarsPadding().fillMaxSize(),
            topBar = {
                BVAppBar(
                    title = uiState.title.ofResource(),
                    testKeyResId = uiState.key,
                    action = ClickAction.BackAction(onClick = remember(presenter) { presenter::pop }),
                )
            },
            contentPadding = PaddingValues(dimensionResource(R.dimen.dialog_padding_medium)),
        ) { innerPadding ->
            TransferMoneyNestedGraph(
                mainNavController = mainNavController,
                navController = nestedNavController,
                sharedViewModel = sharedViewModel
            )
        }
    }
}
