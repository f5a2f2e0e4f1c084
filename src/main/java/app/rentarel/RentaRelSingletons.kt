/*
 * Holds the shared composable content for the RentaRel screen.
 */
package app.rentarel

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.rememberNavController
import belrano.widgets.loading.BVLoader

object RentaRelSingletons {

    /**
     * Used by the main page as its body while the page flow is Loading.
     */
    val placeholderContent: @Composable () -> Unit = {
        BVLoader()
    }

    /**
     * Builds a new fixed presenter each time this runs. It gets the view model from Hilt and
     * remembers both nav controllers across recompositions. PreApprovalViewModel is passed where
     * an InviteUserPresenter is expected.
     */
    val pageContent : @Composable () -> Unit = {
        val presenter = PreApprovalOfferPresenter()
        val viewModel = hiltViewModel<PreApprovalViewModel>()

        val mainNavController = rememberNavController()
        val nestedNavController = rememberNavController()

        RentaRelMainPage(
            presenter = presenter,
            rentaRelSharedViewModel = viewModel,
            mainNavController = mainNavController,
            nestedNavController = nestedNavController
        )
    }
}
