/*
 * Tests switching companies for a user of two companies, with real repositories wired to the
 * BankApi test server. companyPage signs in, marks the single server session as MFA-verified and
 * sets the users and slmc fields. The second test reuses those fields after calling it. A dynamic
 * proxy implements UserRepository, and inline StateRepository and LoadingController objects let
 * the view models run without Home. Each switch is checked against the server session's company.
 */
package app.account

import analytics.events2.CompanySwitchEvents
import app.chat.send.ConversationEntrySender
import app.core.common.AsyncState
import app.data.repository.UserRepository
import app.data.repository.UserRepository2
import app.debitcard.errors
import app.debitcard.eventually
import app.home.HomeEvent
import app.home.LoadingController
import app.timing.StateRepository
import bankserver.BankApi
import bankserver.RecordingReporter
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * morgan works for two companies; once past MFA the company page lists both, and choosing one makes it the
 * session's company and refreshes Home. A company that is not his is refused.
 */
@RunWith(RobolectricTestRunner::class)
class ChooseCompanyTest {

    @get:Rule
    val bank = BankApi()

    /**
     * Counts calls to the presenter's refresh callback; only a successful switch should raise it.
     */
    private var refreshed = 0

    /**
     * Set by companyPage; reading it before that call throws.
     */
    private lateinit var users: UserRepository2

    private lateinit var slmc: companies.CompanyRepository

    /**
     * Its flag flow always holds true, and load and update do nothing.
     */
    private val session = object : StateRepository {
        override val stateFlow = MutableStateFlow(true)
        override suspend fun load() = Unit
        override suspend fun update(flag_state: Boolean) = Unit
    }

    /** The company page as the SLMC graph joins it, its view model built as DaggerAppComponent builds it. */
    private fun companyPage(): CompanyPresenter {
        val user = bank.signIn("morgan@multi.example")
        // single() fails if sign-in left other than one session. The flag is set before any
        // company call runs.
        bank.server.bank.sessions.values.single().mfaVerified = true
        // The proxy answers by method name. For any other method it returns false for a primitive
        // boolean return, because null there would throw when unboxed, and null otherwise.
        val local = Proxy.newProxyInstance(UserRepository::class.java.classLoader, arrayOf(UserRepository::class.java)) { _, method, _ ->
            when (method.name) {
                "getUserData" -> user
                "getPreferences" -> bank.slugData
                "getSession" -> MutableStateFlow(null)
                else -> if (method.returnType == java.lang.Boolean.TYPE) false else null
            }
        } as UserRepository
        users = UserRepository2(local, bank.users(), errors)
        slmc = companies.CompanyRepository(app.company.CompanyStateStore(),
            app.evvorio.company.SlmcCompanyRepository(bank.create(app.evvorio.company.SlmcApi::class.java), bank.dispatchers))
        val home = object : LoadingController {
            override val loadingState = MutableStateFlow<HomeEvent>(HomeEvent.IdleEvent)
            override suspend fun awaitIdle() = Unit
            // awaitLoading reports the server session's current company, so the view model sees
            // the company it switched to.
            override suspend fun awaitLoading(loading: Boolean): HomeEvent = HomeEvent.DataEvent(bank.server.bank.sessions.values.single().company)
            override fun setLoading(loading: Boolean) = Unit
        }
        val viewModel = CompanySelectionViewModel(
            ConversationEntrySender(slmc, users, CompanySwitchEvents(RecordingReporter())),
            session,
            home,
            app.repository.InfoRepositoryImpl(dashboard.DashboardRepository(bank.create(dashboard.DashboardApi::class.java), bank.dispatchers)),
        )
        // The trailing lambda is the refresh callback counted in refreshed.
        return CompanyPresenter(CoroutineScope(Dispatchers.Unconfined), viewModel) { refreshed++ }
    }

    @Test
    fun theChosenCompanyBecomesTheSessionsCompany() {
        val page = companyPage()
        eventually { page.details.value is AsyncState.Data }
        val listed = (page.details.value as AsyncState.Data).data
        // The companies are listed in this order.
        assertEquals(listOf("Acme Supplies LLC", "Bluebird Cafe Inc"), listed.map { it.businessName })

        page.setListener(listed.single { it.slug == "bluebird" })
        eventually { refreshed == 1 }
        assertEquals("bluebird", bank.server.bank.sessions.values.single().company)

        // A copy with a slug the user does not belong to is refused: items end in Error, and the
        // session company and refresh count stay the same.
        page.setListener(listed.first().copy(slug = "globex", businessName = "Globex"))
        eventually { page.items.value is AsyncState.Error }
        assertEquals("bluebird", bank.server.bank.sessions.values.single().company)
        assertTrue(refreshed == 1)
    }

    /** The switcher on Home drops the previous company's cached data (here its credit card) before Home reloads. */
    @Test
    fun aSwitchOnHomeDropsThePreviousCompanysCachedData() {
        // Called only for the fields it sets; the returned presenter is not used.
        companyPage()
        // The server session and the local slug data both point at the first company, so the card
        // fetch caches that company's card.
        bank.server.bank.sessions.values.single().company = "acme"
        bank.slugData.setCompanySlug("acme")
        val cards = app.creditcard.CreditCardRepositoryImpl(
            creditcard.api.CreditCardRepositoryImpl(bank.create(creditcard.api.CreditCardApi::class.java), bank.dispatchers),
            creditcard.cache.InMemoryCreditCardCache(), app.analytics3.CardEvents(RecordingReporter()))
        // Forced fetches fill the company repository and the in-memory card cache, and the next
        // assertion confirms a card is cached.
        runBlocking { slmc.fetchCompanies(true); cards.getAccounts(true) }
        assertTrue(runBlocking { cards.getState().first() }.isNotEmpty())
        val settings = app.settings2.SettingsRepositoryImpl(settings.state.SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers))
        // RepositoryRefresher receives only the card repository, so it is the one cache this
        // switch is checked to clear.
        val switcher = app.company2.CompanySelectViewModel(ConversationEntrySender(slmc, users, CompanySwitchEvents(RecordingReporter())),
            session, settings, app.sync.RepositoryRefresher(setOf(cards)))
        eventually { switcher.uiState.value is AsyncState.Data }

        switcher.selectCompany("bluebird")
        // The card state turning empty shows the previous company's cache was dropped.
        eventually { runBlocking { cards.getState().first() }.isEmpty() }
        assertEquals("bluebird", bank.server.bank.sessions.values.single().company)
    }
}
