/*
 * Registers the payee screens with Jetpack Compose navigation. There is a top-level payee graph
 * with list, search, add/edit and DalbeLor entry destinations, and two composables that host
 * nested multi-step flows on their own NavHostController. Each destination follows the same
 * pattern: it gets a Hilt view model, builds a navigator or router from createNavActions on one or
 * two controllers, and passes a remembered presenter to its page. Nested steps also receive one
 * view model supplied by the caller, which is how later steps see what earlier ones entered.
 */
package app.creditcard.graphs

import dalbelor.DalbeLorPage
import dalbelor.DalbeLorPresenter
import dalbelor.ActionHandler as PayeeEditorHolder
import dalbelor.PayeeRouterImpl
import dalbelor.RppsBillerViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import app.account2.AccountSettingsView
import app.account2.AddEditPayeePage as AddEditPayeeMain
import app.account2.AddEditPayeePresenterImpl as AddEditPayeeMainPresenter
import app.account2.AddEditPayeeViewModel as AddEditPayeeMainViewModel
import app.account2.AddEditPayeeRouterImpl as AddEditPayeeNavigator
import app.address.PayeeFormViewModel
import app.dynamicfield.FieldUiMapper
import app.dynamicfield.FieldViewModelFactory
import app.locals.CompositionLocals.uriHandler as LocalUiController
import app.payee.bankdetails.BankDetailsPresenter
import app.payee.bankdetails.PayeeOptionalInfoRouter as PayeeBankDetailsNavigator
import app.payee.bankdetails.PayeeBankDetailsPage as PayeeBankDetailsScreen
import app.payee.bankdetails.PayeeBankDetailsViewModel
import app.payee.PayeeFormViewModel as PayeeFormPresenter
import app.payee.RppsFirstInfoPage
import app.payee.PayeeEditor as RppsFirstInfoViewModel
import app.payee.RppsConfirmNavigation as RppsNavigatorFor
import app.core.compat.InternationalPayeeViewModel
import international.payeebankdetails.PayeeRouter as InternationalBankInfoNavigator
import international.payeebankdetails.BankDetailsPresenter as InternationalBankInfoPresenter
import international.payeebankdetails.InternationalPayeeBankDetailsPage as InternationalBankInfoScreen
import app.payee.model.PayeePickerPresenter
import app.payee.list.PayeeListPresenter as MyPayeesPresenter
import app.payee.list.PayeeItemMapper as PayeeResourceProvider
import app.payee.navigation.MyPayeesPage
import app.payee.navigation.PayeeNavigatorImpl
import app.payee.form.PayeeFormPresenter as PayeeOptionalInfoPresenter
import app.payee.form.AppBackNavigator as PayeeOptionalInfoRouter
import app.payee.form.PayeeOptionalInfoPage as PayeeOptionalInfoScreen
import app.payee.form.InternationalPayeeViewModel as PayeeOptionalInfoViewModel
import presenter.AddEditPayeePresenter
import payee.error.PayeeErrorMapper as PayeeFieldValidator
import app.payee2.NavigatorPayeeRouter
import app.payee2.PayeeSearchPresenter
import app.payee2.RppsListPage as RppsListScreen
import app.payee2.RppsListViewModel
import app.payment.compose.PayeePersonalInfoNavigator as PayeePersonalInfoNavigatorFor
import app.payment.compose.PersonalInfoScreen
import app.jalrarel.preconfirm.PreConfirmRppsViewModel
import com.belrano.app.ui.navigation.Graph
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.navigation.composableHorizontalSlide
import com.belrano.app.ui.navigation.createNavActions
import ui.confirmrpps.ConfirmRppsPage
import ui.confirmrpps.ConfirmRppsPresenterImpl

/**
 * Hosts the add/edit payee steps on nestedNavController, starting at PayeeInfo. All four step
 * presenters get the same addEditPayeeViewModel, so it carries form data across steps. Only the
 * PayeeInfo step also gets actions for mainNavController. creationName (null by default) is
 * forwarded only to that step's presenter.
 */
@Composable
internal fun AddEditPayeeNestedGraph(
    modifier: Modifier = Modifier,
    mainNavController: NavController,
    nestedNavController: NavHostController,
    addEditPayeeViewModel: AccountSettingsView,
    creationName: String? = null
) {
    NavHost(
        navController = nestedNavController,
        startDestination = Page.Payee.AddEditPayee.PayeeInfo,
        modifier = modifier
    ) {
        composableHorizontalSlide<Page.Payee.AddEditPayee.PayeeInfo> {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            // hiltViewModel is scoped to this step's back stack entry, so each step gets its own
            // instance. In contrast, addEditPayeeViewModel is shared across all steps.
            val payeeFormViewModel: PayeeFormViewModel = hiltViewModel()
            // Has no remember keys, so the factory keeps the first context it captured for as long
            // as this entry stays composed.
            val fieldViewModelFactory = remember {
                FieldViewModelFactory(FieldUiMapper(context))
            }
            val uiController = LocalUiController.current
            // The navigator combines outer and nested nav actions, so this step can act on either
            // graph. Because remember has no keys, a later change in uiController is not picked
            // up.
            val navigator = remember {
                PayeePersonalInfoNavigatorFor(
                    mainNavController.createNavActions(uiController),
                    nestedNavController.createNavActions(uiController)
                )
            }
            // coroutineScope comes from rememberCoroutineScope, so work the presenter launches is
            // cancelled when this destination leaves composition.
            val presenter = remember {
                AddEditPayeePresenter(
                    coroutineScope,
                    payeeFormViewModel,
                    addEditPayeeViewModel,
                    fieldViewModelFactory,
                    navigator,
                    creationName
                )
            }
            PersonalInfoScreen(presenter)
        }
        // The navigator here is built only from nested actions, so this step can only move within
        // the nested flow.
        composableHorizontalSlide<Page.Payee.AddEditPayee.PayeeBankInfo> {
            val coroutineScope = rememberCoroutineScope()
            val bankDetailsViewModel: PayeeBankDetailsViewModel = hiltViewModel()
            val uiController = LocalUiController.current
            val navigator = remember {
                PayeeBankDetailsNavigator(nestedNavController.createNavActions(uiController))
            }
            val presenter = remember {
                BankDetailsPresenter(coroutineScope, bankDetailsViewModel, addEditPayeeViewModel, navigator)
            }
            PayeeBankDetailsScreen(presenter)
        }
        // This step gets its own field factory and validator, plus context, along with the shared
        // addEditPayeeViewModel.
        composableHorizontalSlide<Page.Payee.AddEditPayee.PayeeInternationalBankInfo> {
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val internationalPayeeViewModel: InternationalPayeeViewModel = hiltViewModel()
            val fieldViewModelFactory = remember {
                FieldViewModelFactory(FieldUiMapper(context))
            }
            // Remembered so the validator is not rebuilt on every recomposition of the step.
            val fieldValidator = remember { PayeeFieldValidator() }
            val uiController = LocalUiController.current
            val navigator = remember {
                InternationalBankInfoNavigator(nestedNavController.createNavActions(uiController))
            }
            val presenter = remember {
                InternationalBankInfoPresenter(
                    coroutineScope,
                    internationalPayeeViewModel,
                    addEditPayeeViewModel,
                    fieldViewModelFactory,
                    navigator,
                    context,
                    fieldValidator
                )
            }
            InternationalBankInfoScreen(presenter)
        }
        // The presenter's argument order differs from the other steps: the validator and context
        // come before the shared view model and the router.
        composableHorizontalSlide<Page.Payee.AddEditPayee.PayeeOptionalInfo> {
            val coroutineScope = rememberCoroutineScope()
            val optionalInfoViewModel: PayeeOptionalInfoViewModel = hiltViewModel()
            val context = LocalContext.current
            val fieldValidator = remember { PayeeFieldValidator() }
            val uiController = LocalUiController.current
            val router = remember {
                PayeeOptionalInfoRouter(nestedNavController.createNavActions(uiController))
            }
            val presenter = remember {
                PayeeOptionalInfoPresenter(
                    coroutineScope,
                    optionalInfoViewModel,
                    fieldValidator,
                    context,
                    addEditPayeeViewModel,
                    router
                )
            }
            PayeeOptionalInfoScreen(presenter)
        }
    }
}

/**
 * Hosts a two-step flow on navController, from RppsFirstInfo to RppsConfirm. Both steps receive
 * sharedViewModel, which is how the confirm step reaches what the first step produced.
 */
@Composable
internal fun DalbeLorNestedGraph(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    sharedViewModel: PayeeEditorHolder
) {
    NavHost(
        navController = navController,
        startDestination = Page.Payee.DalbeLor.RppsFirstInfo,
        modifier = modifier
    ) {
        composableHorizontalSlide<Page.Payee.DalbeLor.RppsFirstInfo> {
            val coroutineScope = rememberCoroutineScope()
            val rppsViewModel: RppsFirstInfoViewModel = hiltViewModel()
            val uiController = LocalUiController.current
            // Built from this nested controller's actions only, so navigation from the first step
            // stays inside this NavHost.
            val navigator = remember {
                RppsNavigatorFor(navController.createNavActions(uiController))
            }
            val presenter = remember {
                // sharedViewModel is the last argument. The step's own rppsViewModel is scoped to
                // this back stack entry.
                PayeeFormPresenter(coroutineScope, rppsViewModel, navigator, sharedViewModel)
            }
            RppsFirstInfoPage(presenter)
        }
        // No navigator is created for the confirm step; its presenter only gets the scope, its own
        // view model and the shared one.
        composableHorizontalSlide<Page.Payee.DalbeLor.RppsConfirm> {
            val coroutineScope = rememberCoroutineScope()
            val confirmViewModel: PreConfirmRppsViewModel = hiltViewModel()
            // The presenter is held in a remembered mutableStateOf and read through delegation.
            // Nothing here reassigns it, so it behaves like a plain remembered value.
            val confirmPresenter by remember {
                mutableStateOf(
                    ConfirmRppsPresenterImpl(
                        coroutineScope,
                        confirmViewModel,
                        sharedViewModel
                    )
                )
            }
            ConfirmRppsPage(confirmPresenter)
        }
    }
}

/**
 * Adds a navigation graph keyed by Graph.PayeeGraph whose start is a MyPayees route built with
 * default arguments. That same instance's deepLinks are attached to the MyPayees destination.
 */
fun NavGraphBuilder.payeeGraph(navController: NavController) {
    val startDestination = Page.Payee.MyPayees()
    navigation<Graph.PayeeGraph>(startDestination = startDestination) {
        composableHorizontalSlide<Page.Payee.MyPayees>(
            deepLinks = startDestination.deepLinks
        ) { backEntry ->
            val coroutineScope = rememberCoroutineScope()
            val context = LocalContext.current
            val listViewModel: PayeePickerPresenter = hiltViewModel()
            // toRoute decodes the typed route from this entry's arguments. Destructuring takes its
            // first two components, in declaration order, as mode and payeeId.
            val (mode, payeeId) = backEntry.toRoute<Page.Payee.MyPayees>()
            val uiController = LocalUiController.current
            val navigator = remember {
                PayeeNavigatorImpl(navController.createNavActions(uiController))
            }
            // The route arguments of an entry do not change, so remembering the presenter once
            // still gives it this entry's mode and payeeId. A new resource provider is only built
            // when the presenter is first created.
            val presenter = remember {
                MyPayeesPresenter(
                    coroutineScope,
                    listViewModel,
                    navigator,
                    PayeeResourceProvider(context),
                    context,
                    mode,
                    payeeId
                )
            }
            MyPayeesPage(presenter)
        }
        // The search list only navigates on the outer controller; it has no nested flow.
        composableHorizontalSlide<Page.Payee.RppsList> {
            val coroutineScope = rememberCoroutineScope()
            val rppsListViewModel: RppsListViewModel = hiltViewModel()
            val context = LocalContext.current
            val uiController = LocalUiController.current
            val payeeRouter = remember {
                NavigatorPayeeRouter(navController.createNavActions(uiController))
            }
            val listPresenter = remember {
                PayeeSearchPresenter(coroutineScope, rppsListViewModel, payeeRouter, context)
            }
            RppsListScreen(listPresenter)
        }
        // Deep links come from a default-constructed Main route, in the same way as the graph's
        // start destination.
        composableHorizontalSlide<Page.Payee.AddEditPayee.Main>(
            deepLinks = Page.Payee.AddEditPayee.Main().deepLinks
        ) { backEntry ->
            val coroutineScope = rememberCoroutineScope()
            // The main view model is passed both to the presenter and directly to the page.
            val mainViewModel: AddEditPayeeMainViewModel = hiltViewModel()
            // Drives the nested add/edit payee steps
            val nestedNavController = rememberNavController()
            // Taken from the route and handed to the page; it may be null when the route carries
            // no creation name.
            val creationName = backEntry.toRoute<Page.Payee.AddEditPayee.Main>().creationName
            val uiController = LocalUiController.current
            // Holds outer actions for leaving the flow and nested actions for moving between its
            // steps.
            val navigator = remember {
                AddEditPayeeNavigator(
                    navController.createNavActions(uiController),
                    nestedNavController.createNavActions(uiController)
                )
            }
            val presenter = remember {
                AddEditPayeeMainPresenter(coroutineScope, mainViewModel, navigator)
            }
            // The page receives both controllers, so it can host the nested steps while still
            // reaching the outer graph.
            AddEditPayeeMain(presenter, mainViewModel, navController, nestedNavController, creationName)
        }
        composableHorizontalSlide<Page.Payee.DalbeLor.Main>(
            deepLinks = Page.Payee.DalbeLor.Main().deepLinks
        ) { backEntry ->
            val coroutineScope = rememberCoroutineScope()
            // Scoped to this Main entry, so it lives as long as the entry stays on the back stack.
            val billerViewModel: RppsBillerViewModel = hiltViewModel()
            // Drives the nested add/edit RPPS steps
            val nestedNavController = rememberNavController()
            // The slug from the route reaches only the presenter; the page does not receive it.
            val slug = backEntry.toRoute<Page.Payee.DalbeLor.Main>().slug
            val uiController = LocalUiController.current
            // The router combines outer and nested actions, in the same way as the add/edit Main
            // destination.
            val router = remember {
                PayeeRouterImpl(
                    navController.createNavActions(uiController),
                    nestedNavController.createNavActions(uiController)
                )
            }
            val presenter = remember {
                DalbeLorPresenter(coroutineScope, billerViewModel, router, slug)
            }
            // The page gets the presenter, the biller view model and the nested controller created
            // above.
            DalbeLorPage(presenter, billerViewModel, nestedNavController)
        }
    }
}
