/*
 * Renders the MFA screen as a full-size scaffold padded for safe-drawing insets, with a title bar
 * on top and a nested navigation graph as its body. The system back press and the app bar's
 * confirm action both call the presenter's onBack, so every way of leaving the screen takes the
 * same path.
 */
package mfa2

import app.ui.base.basePage
import androidx.compose.foundation.layout.safeDrawingPadding
import app.creditcard.graphs.MfaNestedGraph
import app.core.common.ofResource
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.belrano.app.R
import app.support.setTestKey
import widgets.InsetScaffoldNested
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction

@Composable
fun MFAMainPage(mainPresenter: MFAPresenter, viewModel: MFAViewModel) {
    BackHandler { mainPresenter.onBack() }
    basePage(mainPresenter, false) {
        InsetScaffoldNested(
            Modifier.safeDrawingPadding().fillMaxSize(),
            topBar = {
                BVAppBar(title = ofResource(R.string.mfa_toolbar_title), R.string.mfa_main_page_tag, action = ClickAction.ConfirmAction { mainPresenter.onBack() })
            }
        ) {

            // The nav controller is remembered inside the scaffold content, so it survives
            // recomposition and is owned by this nested graph alone.
            val navController = rememberNavController()

            MfaNestedGraph(modifier = Modifier.setTestKey(R.string.mfa_nested_graph_tag), navController, viewModel)

        }
    }
}
