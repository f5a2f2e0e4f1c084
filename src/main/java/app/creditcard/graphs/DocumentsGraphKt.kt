/*
 * Registers a nested navigation graph with three slide-animated destinations: document categories
 * (the start destination), a document list, and a document preview. Each destination follows the
 * same wiring. It takes a coroutine scope tied to the composition, the context, a Hilt view model
 * and the URI handler. It builds a navigator and a presenter inside remember, then hands the
 * presenter to its page composable.
 */
package app.creditcard.graphs

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import app.documents2.DocumentsListPage
import app.documents2.DocumentsNavigator
import documents.DocumentsListViewModel
import app.documents.errors.DocumentPickerPresenter
import app.documents.errors.DocumentUiMapper
import app.documentpreview.DocumentPreviewPresenter
import app.documentpreview.router.DocumentPreviewRouter
import app.core.flags.DocumentPreviewViewModel
import app.navigation3.BackNavigator
import app.navigation3.DocumentPreviewPage
import app.documents.categories.DocumentCategoriesNavigator
import app.ui.documentcategories.DocumentCategoriesViewModel
import app.documents.categories.DocumentCategoriesPage as documentCategoriesPage
import app.documents.DocumentCategoriesViewModel as DocumentCategoriesViewModelImpl
import app.locals.CompositionLocals.uriHandler as LocalUriHandler
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import androidx.navigation.NavController

public fun NavGraphBuilder.documentsGraph(navController: NavController) {
    // Entering Graph.DocumentsGraph always lands on Categories first; List and Preview are reached
    // only by navigating onward.
    navigation<Graph.DocumentsGraph>(startDestination = Page.Documents.Categories) {
        // Only Categories registers deep links here; the other two destinations declare none.
        composableHorizontalSlide<Page.Documents.Categories>(deepLinks = Page.Documents.Categories.deepLinks) {
            // This scope is cancelled when the destination leaves composition, so any work the
            // presenter launches in it stops then.
            val scope = rememberCoroutineScope()

            val context = LocalContext.current

            // hiltViewModel scopes the view model to this back stack entry, so it outlives
            // recompositions and configuration changes while the remembered presenter does not.
            val documentCategoriesViewModel = hiltViewModel<DocumentCategoriesViewModel>()
            val uriHandler = LocalUriHandler.current

            // remember has no keys, so the navigator keeps the first uriHandler and navController
            // it saw, even if they change later.
            val navigator = remember { DocumentCategoriesNavigator(navController.createNavActions(uriHandler)) }
            val presenter = remember { DocumentCategoriesViewModelImpl(scope, documentCategoriesViewModel, context, router = navigator) }

            documentCategoriesPage(presenter = presenter)
        }

        composableHorizontalSlide<Page.Documents.List> {
            val scope = rememberCoroutineScope()

            val context = LocalContext.current

            val documentsListViewModel = hiltViewModel<DocumentsListViewModel>()
            val uriHandler = LocalUriHandler.current

            val documentsNavigator = remember { DocumentsNavigator(navController.createNavActions(uriHandler)) }

            // The mapper is remembered before the presenter because the presenter takes it as a
            // constructor argument.
            val documentUiMapper = remember { DocumentUiMapper(context) }

            val documentPresenter = remember {
                DocumentPickerPresenter(scope, documentsListViewModel, documentUiMapper, router = documentsNavigator)
            }
            DocumentsListPage(documentPresenter)
        }

        composableHorizontalSlide<Page.Documents.Preview> {
            val scope = rememberCoroutineScope()

            val context = LocalContext.current

            val documentPreviewViewModel = hiltViewModel<DocumentPreviewViewModel>()
            val uriHandler = LocalUriHandler.current

            // Preview gets a BackNavigator, and its router is built from the context rather than
            // from navigation actions.
            val backNavigator = remember { BackNavigator(navController.createNavActions(uriHandler)) }
            val router = remember { DocumentPreviewRouter(context) }

            val documentPreviewPresenter = remember {
                DocumentPreviewPresenter(scope, documentPreviewViewModel, backNavigator, router)
            }
            DocumentPreviewPage(presenter = documentPreviewPresenter)
        }
    }
}
