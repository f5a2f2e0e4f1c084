/*
 * Builds the Settings tab's presenter for one server-side user, chosen by email, and checks what
 * it shows and where it leads. settingsTab wires the view model to repositories on the server
 * rule. It fetches flags before building the view model, which shares that one
 * FeatureFlagRepository with ChatAvailabilityChecker. It also stands in the app name, the version
 * and the signed-in state, and the signed-in state is the signedIn flow, which the sign-out path
 * writes. Navigation is recorded in a RecordingNavigator: screens get Page values and routes get
 * strings. One user gets a full menu; the other gets the error dialog and no content.
 */
package settings

import accounts.CashBackCardFinder
import analytics.events2.SettingsEvents
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.core.common.AsyncState
import app.creditcard6.CreditCardAvailability
import app.debitcard.accountService
import app.debitcard.errors
import app.debitcard.eventually
import app.dialog.states.GenericDialogState
import app.dialog.states.ReviewDialogState
import app.featureflags.FeatureFlagRepository
import app.featureflags2.FeatureFlagLocalCache
import app.featureflags3.FeatureFlagsApi
import app.featureflags3.FeatureFlagsRepositoryImpl
import app.info.PackageInfoProvider
import app.list.ListItem
import app.products.ProductsInteractor
import app.settings.SettingsDestination
import app.settings.SettingsViewModel
import app.settings4.SettingsApi
import app.timing.StateRepository
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import chat.eligibility.ChatAvailabilityChecker
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import settings.state.SettingsTermsStore
import ui.account.AccountMenuProvider
import ui.account.BillSelectorPresenter

/** The Settings tab lists the signed-in user's menu, opens a destination, asks before signing out; an unsupported role gets the error dialog. */
@RunWith(RobolectricTestRunner::class)
class SettingsMenuTest {

    @get:Rule
    val bank = BankApi()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val navigator = RecordingNavigator()
    private val signedIn = MutableStateFlow(true)

    /** The settings tab as MainPageNestedGraph joins it, its view model built as DaggerAppComponent builds it. */
    private fun settingsTab(email: String): BillSelectorPresenter {
        val users = bank.accountService(email)
        val settings = app.settings2.SettingsRepositoryImpl(
            SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(SettingsApi::class.java), bank.dispatchers),
        )
        val flags = FeatureFlagRepository(
            app.featureflags2.FeatureFlagRepository(FeatureFlagLocalCache()),
            FeatureFlagsRepositoryImpl(bank.create(FeatureFlagsApi::class.java), bank.dispatchers),
            errors,
        )
        // A forced fetch, run to completion with runBlocking, before anything that reads flags is
        // built.
        runBlocking { flags.fetch(forceRefresh = true) }
        val viewModel = SettingsViewModel(
            object : PackageInfoProvider {
                override val appName = "Belrano"
                // Read back by the presenter as the "Version 1.0" search query text checked in the
                // first test.
                override val appVersion = "1.0"
            },
            object : StateRepository {
                override val stateFlow = signedIn
                override suspend fun load() = Unit
                override suspend fun update(flag_state: Boolean) { signedIn.value = flag_state }
            },
            SettingsEvents(RecordingReporter()),
            settings,
            users,
            ProductsInteractor(users),
            CreditCardAvailability(
                app.creditcard.CreditCardRepositoryImpl(
                    creditcard.api.CreditCardRepositoryImpl(bank.create(creditcard.api.CreditCardApi::class.java), bank.dispatchers),
                    creditcard.cache.InMemoryCreditCardCache(), app.analytics3.CardEvents(RecordingReporter()),
                ),
                CashBackCardFinder(users), bank.dispatchers,
            ),
            ChatAvailabilityChecker(flags, settings, ProductsInteractor(users), users),
            flags,
        )
        return BillSelectorPresenter(
            CoroutineScope(Dispatchers.Unconfined),
            viewModel,
            SettingsNavigator(navigator),
            AccountMenuProvider(context),
            app.nav.NavigationHandler(androidx.navigation.NavController(context)),
        )
    }

    @Test
    fun theMenuListsTheUserAndOpensADestinationAndSignOutAsksFirst() {
        val presenter = settingsTab("sam@acme.example")
        eventually { presenter.contentState.value is AsyncState.Data }
        val items = (presenter.contentState.value as AsyncState.Data).data
        assertEquals("Sam Lee", (items.first() as ListItem.AvatarItem).text)
        val titles = items.filterIsInstance<ListItem.Item>().map { it.title }
        // containsAll ignores order and extra items; the list itself is the failure message, so a
        // miss shows the actual titles.
        assertTrue(titles.toString(), titles.containsAll(listOf("Personal information", "Company information", "Checking account details", "Sign out")))
        assertEquals("Version 1.0", presenter.searchQueryState.value)

        presenter.onMenuItemSelected(SettingsDestination.PersonalInfo)
        assertEquals(Page.PersonalInfo, navigator.screens.last())
        // Help and contact opens the help URL string resource as a route, not as a Page screen.
        presenter.onMenuItemSelected(SettingsDestination.HelpAndContact)
        assertEquals(context.getString(R.string.account_helpUrl), navigator.routes.last())

        presenter.onMenuItemSelected(SettingsDestination.SignOut)
        // getDialogState is a flow; each poll collects its first value in runBlocking and compares
        // it with ReviewDialogState.
        eventually { runBlocking { presenter.getDialogState().first() } == ReviewDialogState }
        presenter.onDialogPositiveClick(ReviewDialogState)
        eventually { !signedIn.value }
    }

    @Test
    fun aRoleTheMenuDoesNotServeShowsTheErrorDialog() {
        val presenter = settingsTab("morgan@multi.example")
        // The wait is on the bottom sheet, not the content, since the content for this user is
        // expected to stay at AsyncState.Empty.
        eventually { presenter.bottomSheetState.value is GenericDialogState }
        assertEquals(AsyncState.Empty, presenter.contentState.value)
    }
}
