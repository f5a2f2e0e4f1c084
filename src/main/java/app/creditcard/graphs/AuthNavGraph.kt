/*
 * Registers the authentication navigation graph, which opens on the login page and also holds the
 * forgot-password, company-selection and SMS opt-in pages. Each destination follows the same
 * steps: take a coroutine scope tied to the composition, get a Hilt view model, build a navigator
 * or router from the shared NavController's navigation actions and the current URI handler, wrap
 * these in a presenter, and render the page with it. The NavController passed in is the only state
 * the destinations share.
 */
package app.creditcard.graphs

import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import app.account.CompanyPresenter
import app.account.CompanySelectionViewModel
import app.account.SlmcPage
import app.account.AuthNavigator as CompanyAuthNavigator
import app.auth.AuthNavigator
import app.feature.login.LoginPresenter
import app.auth.LoginPage
import app.forgotpassword.ForgotPasswordPage
import app.forgotpassword.ForgotPasswordPresenter
import app.forgotpassword.ForgotPasswordViewModel
import app.forgotpassword.NavigatorRouter
import app.locals.CompositionLocals
import app.login.LoginViewModel
import app.settings3.SMSOptInPage
import app.settings3.SMSOptInPresenterImpl
import app.settings3.SMSOptInRouterImpl
import app.settings3.SettingsViewModel

/**
 * Authentication graph, starting at the login page.
 */
fun NavGraphBuilder.authNavGraph(
    navController: NavController
) {
    navigation<Graph.AuthGraph>(startDestination = Page.Login()) {
        composableHorizontalSlide<Page.Login> {
            // The scope is cancelled when this destination leaves the composition, so any
            // presenter work launched in it stops with the page.
            val scope = rememberCoroutineScope()
            val myViewModel: LoginViewModel = hiltViewModel()
            val context = LocalContext.current
            val uriHandler = CompositionLocals.uriHandler.current
            // Without keys, remember builds the navigator once, when the destination first
            // composes, and keeps the URI handler captured then.
            val navigator = remember {
                AuthNavigator(navController.createNavActions(uriHandler))
            }
            
            // Remembering the presenter keeps one instance across recompositions, holding the
            // first scope, view model and context. Only the login presenter receives an Android
            // Context.
            val presenter = remember {
                LoginPresenter(scope, myViewModel, context, navigator)
            }
            LoginPage(presenter = presenter)
        }
        
        // Forgot Password Page
        composableHorizontalSlide<Page.ForgotPassword> {
            val scope = rememberCoroutineScope()
            // hiltViewModel resolves against the current back stack entry, so the view model can
            // outlive the remembered presenter while the page stays on the back stack.
            val viewModel: ForgotPasswordViewModel = hiltViewModel()
            val uriHandler = CompositionLocals.uriHandler.current
            val router = remember {
                NavigatorRouter(navController.createNavActions(uriHandler))
            }

            val presenter = remember {
                ForgotPasswordPresenter(
                    uiScope = scope,
                    viewModel = viewModel,
                    router = router
                )
            }

            ForgotPasswordPage(presenter = presenter)
        }

        // Company Selection Page
        composableHorizontalSlide<Page.SLMC> {
            val scope = rememberCoroutineScope()
            val companySelectionViewModel: CompanySelectionViewModel = hiltViewModel()
            val uriHandler = CompositionLocals.uriHandler.current
            val navigator = remember {
                // The import alias keeps this AuthNavigator from the account package apart from
                // the one the login page uses.
                CompanyAuthNavigator(navController.createNavActions(uriHandler))
            }
            val presenter = remember {
                CompanyPresenter(
                    uiScope = scope,
                    viewModel = companySelectionViewModel,
                    router = navigator
                )
            }

            SlmcPage(presenter = presenter)
        }

        // SMS Opt-In Page
        composableHorizontalSlide<Page.SMSOptIn> {
            val scope = rememberCoroutineScope()
            // The opt-in page uses the settings view model type.
            val viewModel = hiltViewModel<SettingsViewModel>()
            val uriHandler = CompositionLocals.uriHandler.current
            val router = remember {
                SMSOptInRouterImpl(navController.createNavActions(uriHandler))
            }
            val presenter = remember {
                // Arguments are positional here, so their order must match the constructor: scope,
                // view model, router.
                SMSOptInPresenterImpl(scope, viewModel, router)
            }

            SMSOptInPage(presenter)
        }
    }
}
