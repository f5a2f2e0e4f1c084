/*
 * Registers the chat destination on a navigation graph, reachable through its deep links, with
 * scale transitions going forward and slide transitions when popping. On composition it builds a
 * router from the nav controller's actions and the current URI handler. It then builds a presenter
 * that joins the composition's coroutine scope, a Hilt view model scoped to this back stack entry,
 * and that router, and hands the presenter to the chat page.
 */
package app.creditcard.graphs

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import chat.ChatPage
import chat.ChatPresenterImpl
import chat.NavigatorRouter
import com.belrano.app.ui.navigation.EnterScaleTransition
import com.belrano.app.ui.navigation.ExitScaleTransition
import com.belrano.app.ui.navigation.EnterSlideBackTransition
import com.belrano.app.ui.navigation.ExitSlideBackTransition
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.createNavActions
import app.locals.CompositionLocals
import app.messaging.MessagingViewModel

fun NavGraphBuilder.registerChatGraph(navController: NavController) {
    composable<Page.Chat>(
        deepLinks = Page.Chat().deepLinks,
        enterTransition = EnterScaleTransition,
        exitTransition = ExitScaleTransition,
        popEnterTransition = EnterSlideBackTransition,
        popExitTransition = ExitSlideBackTransition
    ) {

        val coroutineScope = rememberCoroutineScope()
        val viewModel = hiltViewModel<MessagingViewModel>()

        val context = LocalContext.current
        val uriHandler = CompositionLocals.uriHandler.current
        // Both remember blocks have no keys, so the router and presenter are built once per entry
        // and survive recomposition; a later change to the context or URI handler does not rebuild
        // them.
        val router = remember {
            NavigatorRouter(context, navController.createNavActions(uriHandler))
        }

        val presenter = remember {
            ChatPresenterImpl(coroutineScope, viewModel, router)
        }

        ChatPage(presenter)
    }
}
