package app.transfer

import S.j0_2
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.t_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import app.core.common.ofResource
import app.creditcard.graphs.TransferMoneyNestedGraph
import app.ui.base.basePage
import t2.r_2
import ui.appbar.BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffoldNested

/**
 * Hosts the nested transfer graph under an app bar whose title and key follow the presenter's
 * current step.
 */
@Composable
fun TransferMoneyPage(
    presenter: StepContract,
    sharedViewModel: StepView,
    mainNavController: r_2,
    nestedNavController: r_2
) {
    // The app bar recomposes whenever the presenter emits a new step.
    val uiState by presenter.stepState.collectAsState()

    basePage(presenter = presenter) {
        // The back handler is remembered per presenter, so the app bar keeps the same callback
        // across recompositions.
        InsetScaffoldNested(
            modifier = t_2.f(j0_2.b(Modifier), 0f, 1, null),
            topBar = {
                BVAppBar(
                    title = uiState.title.ofResource(),
                    key = uiState.key,
                    clickAction = ClickAction.BackAction(onClick = remember(presenter) { presenter::pop }),
                )
            },
            contentPadding = PaddingValues(dimensionResource(2131166118)),
        ) { innerPadding ->
            TransferMoneyNestedGraph(
                navController = mainNavController,
                nestedNavController = nestedNavController,
                sharedViewModel = sharedViewModel
            )
        }
    }
}
