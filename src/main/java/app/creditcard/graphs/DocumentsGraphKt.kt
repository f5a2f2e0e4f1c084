package app.creditcard.graphs

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
// NOT YET IN BUILD: import app.documents2.DocumentsListPage
// NOT YET IN BUILD: import app.documents2.DocumentsNavigator
// NOT YET IN BUILD: import documents.DocumentsListViewModel
// NOT YET IN BUILD: import app.documents.errors.DocumentPickerPresenter
// NOT YET IN BUILD: import app.documents.errors.DocumentUiMapper
// NOT YET IN BUILD: import app.documentpreview.DocumentPreviewPresenter
// NOT YET IN BUILD: import app.documentpreview.router.DocumentPreviewRouter
// NOT YET IN BUILD: import app.core.flags.DocumentPreviewViewModel
// NOT YET IN BUILD: import app.navigation3.BackNavigator
// NOT YET IN BUILD: import app.navigation3.DocumentPreview
import app.documents.categories.DocumentCategoriesNavigator
import app.ui.documentcategories.DocumentCategoriesViewModel
import app.documents.categories.DocumentCategoriesPage as documentCategoriesPage
import app.documents.DocumentCategoriesViewModel as DocumentCategoriesViewModelImpl
import app.locals.CompositionLocals.uriHandler as LocalUriHandler
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import androidx.navigation.NavController as r_2

public fun NavGraphBuilder.documentsGraph(navController: r_2) {
    // Entering the graph opens Categories first.
    navigation<Graph.DocumentsGraph>(startDestination = Page.Documents.Categories) {
        // Only Categories has deep links. List and Preview are reached only by navigating from
        // inside the app.
        composableHorizontalSlide<Page.Documents.Categories>(deepLinks = Page.Documents.Categories.deepLinks) {
            // This scope is cancelled when the destination leaves composition, which stops any
            // work the presenter launched in it.
            val scope = rememberCoroutineScope()

            val context = LocalContext.current

            // Scoped to this destination's back stack entry, so it is cleared when the entry is
            // popped.
            val documentCategoriesViewModel = hiltViewModel<DocumentCategoriesViewModel>()
            val uriHandler = LocalUriHandler.current

            val navigator = remember { DocumentCategoriesNavigator(navController.createNavActions(uriHandler)) }
            // remember has no keys, so the presenter keeps the scope, context, view model and
            // navigator from its first composition. It is rebuilt after a configuration change,
            // while the Hilt view model survives.
            val presenter = remember { DocumentCategoriesViewModelImpl(scope, documentCategoriesViewModel, context, router = navigator) }

            documentCategoriesPage(presenter = presenter)
        }

// NOT YET IN BUILD:         composableHorizontalSlide<Page.Documents.List> {
// NOT YET IN BUILD:             val scope = rememberCoroutineScope()

// NOT YET IN BUILD:             val context = LocalContext.current

// NOT YET IN BUILD:             val documentsListViewModel = hiltViewModel<DocumentsListViewModel>()
// NOT YET IN BUILD:             val uriHandler = LocalUriHandler.current

// NOT YET IN BUILD:             val documentsNavigator = remember { DocumentsNavigator(navController.createNavActions(uriHandler)) }

// NOT YET IN BUILD:             // Built from the first composition's context and not rebuilt while this destination
// NOT YET IN BUILD:             // stays composed.
// NOT YET IN BUILD:             val documentUiMapper = remember { DocumentUiMapper(context) }

// NOT YET IN BUILD:             val documentPresenter = remember {
// NOT YET IN BUILD:                 DocumentPickerPresenter(scope, documentsListViewModel, documentUiMapper, navigator = documentsNavigator)
// NOT YET IN BUILD:             }
// NOT YET IN BUILD:             DocumentsListPage(documentPresenter)
// NOT YET IN BUILD:         }

// NOT YET IN BUILD:         composableHorizontalSlide<Page.Documents.Preview> {
// NOT YET IN BUILD:             val scope = rememberCoroutineScope()

// NOT YET IN BUILD:             val context = LocalContext.current

// NOT YET IN BUILD:             val documentPreviewViewModel = hiltViewModel<DocumentPreviewViewModel>()
// NOT YET IN BUILD:             val uriHandler = LocalUriHandler.current

// NOT YET IN BUILD:             val backNavigator = remember { BackNavigator(navController.createNavActions(uriHandler)) }
// NOT YET IN BUILD:             val router = remember { DocumentPreviewRouter(context) }

// NOT YET IN BUILD:             val documentPreviewPresenter = remember {
// NOT YET IN BUILD:                 DocumentPreviewPresenter(scope, documentPreviewViewModel, backNavigator, router)
// NOT YET IN BUILD:             }
// NOT YET IN BUILD:             DocumentPreview(presenter = documentPreviewPresenter)
// NOT YET IN BUILD:         }
    }
}
