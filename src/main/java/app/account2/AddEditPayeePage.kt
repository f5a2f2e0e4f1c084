/*
 * Draws the add or edit payee screen from two presenter flows: a content state and a title string
 * resource id. The app bar shows the title and sends back presses to the presenter's pop. The body
 * shows the nested payee graph only for a Data state and a spinner for Loading. Any other state,
 * such as Empty, leaves the body blank.
 */
package app.account2

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import app.core.common.AsyncState
import app.core.common.ofResource
import app.creditcard.graphs.AddEditPayeeNestedGraph
import app.ui.base.basePage
import layout.pageModifier
import androidx.navigation.NavHostController
import ui.appbar.TitleAppBar as BVAppBar
import ui.appbar.ClickAction
import widgets.InsetScaffoldNested
import widgets.center
import com.belrano.app.R

@Composable
fun AddEditPayeePage(
    presenter: SignatureReviewView,
    viewModel: AccountSettingsView,
    mainNavController: NavController,
    nestedNavController: NavHostController,
    payeeSlug: String? = null
) {
    // Collected as Compose state, so each new value from reviewItems recomposes the page.
    val uiState by presenter.reviewItems.collectAsState()
    // This holds a string resource id, not text, and ofResource wraps it for the app bar.
    val titleResId by presenter.reviewState.collectAsState()
    basePage(presenter, false) {
        InsetScaffoldNested(
            Modifier.pageModifier().fillMaxSize(),
            {
                BVAppBar(
                    ofResource(titleResId),
                    R.string.add_edit_payee_page_tag,
                    ClickAction.BackAction(
                        {
                            // The presenter decides whether back closes open editors or leaves the
                            // screen.
                            presenter.pop()
                        }
                    )
                )
            }
        ) { paddingValues ->
            val uiState2: AsyncState<*> = uiState
            if (uiState2 is AsyncState.Data<*>) {
                // The graph receives the view model and the optional payeeSlug, not the step data
                // held in the state.
                AddEditPayeeNestedGraph(
                    mainNavController = mainNavController,
                    nestedNavController = nestedNavController,
                    addEditPayeeViewModel = viewModel,
                    creationName = payeeSlug
                )
            } else if (uiState2 is AsyncState.Loading) {
                // The spinner is centred within the scaffold's content area.
                center {
                    CircularProgressIndicator()
                }
            }
        }
    }
}
