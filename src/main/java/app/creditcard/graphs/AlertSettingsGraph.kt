/*
 * Registers a nested navigation graph with two alert-settings screens: a list that opens first,
 * and a details screen, each with its own deep links. Each destination builds its helpers, a Hilt
 * view model and a navigator over the nav controller's actions inside composition. It passes them
 * to a presenter that its page renders. The remember calls build these objects once each time a
 * screen enters composition, not on every recomposition.
 */
package app.creditcard.graphs

import app.alerts.AlertSettingsMapper
import app.alerts.AlertsPresenter
import app.alerts.AlertsStrings
import app.alerts.details.AlertSettingsDetailsPage
import app.alerts.details.NavigationActions
import app.notifications.NotificationSettingsViewModel
import app.alerts.settings.AlertItemMapper
import app.alerts.settings.AlertResourceProvider
import app.alerts.settings.AlertSettingsPresenter
import app.alerts.list.AlertSettingsNavigator
import app.alerts.list.AlertSettingsListPage
import alertsettings.AlertSettingsViewModel
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.navigation
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import app.locals.CompositionLocals.uriHandler as LocalAppUriHandler

fun NavGraphBuilder.alertSettingsGraph(
    navController: NavController,
) {
    // Navigating to Graph.AlertSettingsGraph lands on the list page unless a deep link targets a
    // page directly.
    navigation<Graph.AlertSettingsGraph>(startDestination = Page.AlertSettings.List) {
        composableHorizontalSlide<Page.AlertSettings.List>(
            deepLinks = Page.AlertSettings.List.deepLinks,
        ) {
            // This scope is cancelled when the destination leaves composition, so work the
            // presenter launches in it stops with the screen.
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val resourceProvider = remember { AlertResourceProvider(context) }
            val itemMapper = remember { AlertItemMapper(resourceProvider) }
            // hiltViewModel is scoped to this destination's back stack entry, so the view model
            // survives recomposition but not popping the entry.
            val alertSettingsViewModel = hiltViewModel<AlertSettingsViewModel>()
            val uriHandler = LocalAppUriHandler.current

            val alertSettingsNavigator = remember {
                AlertSettingsNavigator(context, navController.createNavActions(uriHandler))
            }

            // remember has no keys, so the presenter keeps the objects from its first composition
            // even if context or uriHandler later change.
            val presenter = remember {
                AlertSettingsPresenter(
                    uiScope = coroutineScope,
                    viewModel = alertSettingsViewModel,
                    router = alertSettingsNavigator,
                    mapper = itemMapper,
                )
            }

            AlertSettingsListPage(
                presenter = presenter,
            )
        }

        // Unlike the list, the details deep links come from a default-constructed Details
        // instance.
        composableHorizontalSlide<Page.AlertSettings.Details>(
            deepLinks = Page.AlertSettings.Details().deepLinks,
        ) {
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val alertsStrings = remember { AlertsStrings(context) }
            val alertResourceProvider = remember { AlertResourceProvider(context) }
            val mapper = remember { AlertSettingsMapper(alertsStrings, alertResourceProvider) }
            // The details screen uses a different view model type from the list, so the two
            // screens share no view model state.
            val notificationsViewModel = hiltViewModel<NotificationSettingsViewModel>()
            val uriHandler = LocalAppUriHandler.current

            val alertsRouter = remember {
                NavigationActions(context, navController.createNavActions(uriHandler))
            }

            // The same resource provider reaches the presenter directly and through the mapper.
            val presenter = remember {
                AlertsPresenter(
                    uiScope = coroutineScope,
                    viewModel = notificationsViewModel,
                    router = alertsRouter,
                    alertsResourceProvider = alertResourceProvider,
                    mapper = mapper,
                )
            }

            AlertSettingsDetailsPage(
                presenter = presenter
            )
        }
    }
}
