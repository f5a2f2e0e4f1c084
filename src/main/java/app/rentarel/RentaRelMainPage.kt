/*
 * Shows the RentaRel screen from a presenter's two flows. The offer step sets the app bar's title
 * and test key, and the back action calls the presenter's pop. The page flow picks the body: a
 * loader while loading, or the nested graph once a page arrives.
 */
package app.rentarel

import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import app.ui.base.basePage
import app.core.common.AsyncState
import app.core.common.ofResource
import app.creditcard.graphs.RentaRelNestedGraph as creditCardOfferNestedGraph
import widgets.ScaffoldInsets as InsetBehavior
import widgets.InsetScaffoldNested
import widgets.center

@Composable
internal fun RentaRelMainPage(
    presenter: RentaRelPresenter,
    rentaRelSharedViewModel: InviteUserPresenter,
    mainNavController: NavHostController,
    nestedNavController: NavHostController
) {
    // Each collected state recomposes this page when its flow emits, so the title and the body
    // update on their own.
    val offerState = presenter.pageState.collectAsState()
    val pageState = presenter.sideEffects.collectAsState()

    // The whole scaffold is passed as a trailing lambda to basePage, together with the presenter.
    basePage(presenter = presenter) {
        InsetScaffoldNested(
            Modifier
                .statusBarsPadding()
                .fillMaxSize(),
            topBar = {
                BVAppBar(
                    title = offerState.value.title.ofResource(),
                    testKeyResId = offerState.value.testKey,
                    action = ClickAction.BackAction(presenter::pop)
                )
            },
            heightMode = InsetBehavior.Idle
        ) {
            // Loading shows the shared loader. Data hands the loaded page to the nested graph
            // along with both nav controllers and the shared view model. Empty or any other state
            // leaves the body blank.
            when (val page = pageState.value) {
                is AsyncState.Loading -> center(content = RentaRelSingletons.placeholderContent)
                is AsyncState.Data -> creditCardOfferNestedGraph(
                    rentaRelSharedViewModel,
                    mainNavController,
                    nestedNavController,
                    page.data
                )
                else -> Unit
            }
        }
    }
}
