/*
 * Builds the Home tab's loader graph on top of the BankApi test server, wraps it in the accounts
 * view model and a CardsPresenter, and then checks the cards the presenter shows and the pages
 * that taps record. loader assembles repositories and use cases that share one account service,
 * one flag store and one promotion status use case. homeTab stacks the view-model layer and the
 * presenter on that loader. Each test switches loading off and waits until a card type appears in
 * cardsState. It then taps an item and reads the last screen that the RecordingNavigator captured.
 */
package app.home.cards

import accounts.BusinessCheckingFinder
import accounts.CashBackCardFinder
import accounts.FlexAccountFinder
import analytics.events2.HomeTracker
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.accounts.state.HomeViewModel
import app.analytics3.CardEvents
import app.analytics3.TransactionEvents
import app.contract2.HomeNavigationActions
import app.debitcard.accountService
import app.debitcard.debitCards
import app.debitcard.errors
import app.debitcard.eventually
import app.featureflags.FeatureFlagRepository
import app.featureflags2.FeatureFlagLocalCache
import app.featureflags3.FeatureFlagsApi
import app.featureflags3.FeatureFlagsRepositoryImpl
import app.home.mapping.HomeItemMapper
import app.products.DebitCardBannerState
import app.products.HomeCard
import app.products.HomeUIComponent
import app.products.HomeUiState
import app.products.ProductType
import app.timing.StateRepository
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import card.transactions.TransactionMapperImpl
import com.belrano.app.ui.navigation.Page
import featureflags.MfaPushFeatureFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import mfapush.MfaPushRepository
import notices.ResourceNoticeFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sendpayment.deposits
import sendpayment.payments

/** The Home tab's accounts dashboard, its view model and presenter as MainPageNestedGraph joins them. */
@RunWith(RobolectricTestRunner::class)
class AccountsDashboardTest {

    /**
     * A JUnit rule, so JUnit sets it up and tears it down around each test method. Every API in
     * this class comes from bank.create on this same instance.
     */
    @get:Rule
    val bank = BankApi()

    /**
     * JUnit builds a new instance of the class for each test, so these recorders start empty in
     * every test.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One reporter is shared by CardEvents, HomeTracker and TransactionEvents, so all analytics
     * from one test land in the same recorder.
     */
    private val reporter = RecordingReporter()
    /**
     * HomeNavigationActions is built over this navigator, so every page a tap opens is appended to
     * navigator.screens. The tests read the last entry of that list.
     */
    private val navigator = RecordingNavigator()

    /** The home loaders as DaggerAppComponent builds them. */
    private fun loader(email: String): app.home.HomeViewModel {
        // Only the flag repository and the promotion repository need more than one layer of
        // wiring. Every other dependency below reuses these four values rather than building its
        // own copy.
        val users = bank.accountService(email)
        val deposits = bank.deposits()
        val payments = bank.payments()
        val debit = bank.debitCards()
        // The credit card repository wraps the API repository and an in-memory cache. The same
        // instance feeds the card loader, HomeStateProvider, CardOverviewLoader and the sorted
        // mapper.
        val credit = app.creditcard.CreditCardRepositoryImpl(
            creditcard.api.CreditCardRepositoryImpl(bank.create(creditcard.api.CreditCardApi::class.java), bank.dispatchers),
            creditcard.cache.InMemoryCreditCardCache(), CardEvents(reporter),
        )
        val settingsRepo = app.settings2.SettingsRepositoryImpl(
            settings.state.SettingsTermsStore(),
            app.settings4.SettingsRepositoryImpl(bank.create(app.settings4.SettingsApi::class.java), bank.dispatchers),
        )
        // The flag store starts from a new FeatureFlagLocalCache rather than bank.flags. It is
        // shared by flags and by the merchant-account availability check, so both read the same
        // local flags.
        val store = app.featureflags2.FeatureFlagRepository(FeatureFlagLocalCache())
        val flags = FeatureFlagRepository(store, FeatureFlagsRepositoryImpl(bank.create(FeatureFlagsApi::class.java), bank.dispatchers), errors)
        val promos = app.promotion.repository.PromotionRepository2(
            data.promotion.PromotionRepositoryImpl(bank.create(data.promotion.PromotionApi::class.java), bank.dispatchers),
            app.promotion.repository.BillLocalSource(),
        )
        // status is passed to HomeStateProvider, CardOverviewLoader, HomeDataLoader2 and
        // HomeDataLoader. All four therefore work from one PromotionStatusUseCase over the same
        // users.
        val status = app.home2.PromotionStatusUseCase(bank.dispatchers, users, app.products.ProductsInteractor(users))
        // cardLoader is shared by the explore use case and CreditCardAccountStatusUseCase. Both
        // resolve the credit card account through the same finders.
        val cardLoader = app.creditcard6.CreditCardLoader(credit, BusinessCheckingFinder(users), CashBackCardFinder(users))
        val explore = payment.flow.GetExploreItemsUseCase(
            payment.flow.CheckCreditCardAttachEnabled(app.creditcard6.CreditCardAttachFlagUseCase(flags)),
            payment.flow.FetchFirstCreditCardAccount(cardLoader), payment.flow.FetchSettings(settingsRepo), deposits,
        )
        // The same debit lookup goes to HomeStateProvider and to HomeDataLoader2.
        val debitLookup = app.debits.CardDebitLookup(debit, users)
        val eligibility = promotions.EligibilityChecker(users, FlexAccountFinder(users), BusinessCheckingFinder(users), settingsRepo)
        val links = app.payments.eligibility.PaymentLinksAvailability(
            app.payments.eligibility.GetMerchantAccountAvailabilityUseCase(users, store),
            app.payments3.PaymentLinkRepositoryImpl(
                app.merchant.MerchantAccountStore(),
                app.paymentlinks2.PaymentLinkRepository(bank.create(app.paymentlinks2.PaymentLinkApi::class.java), bank.dispatchers),
            ),
        )
        // Repositories run on bank.dispatchers, but each loader gets Dispatchers.IO, which means
        // real background threads. Results therefore arrive asynchronously, and the tests wait for
        // them with eventually instead of reading them at once.
        return app.home.HomeViewModel(
            users,
            app.cards2.HomeStateProvider(bank.dispatchers, deposits, payments, credit, promos, status, explore, debitLookup, eligibility, links),
            app.cards2.CardOverviewLoader(bank.dispatchers, status, debit, credit),
            app.home2.HomeDataLoader2(
                Dispatchers.IO, payments, deposits, settingsRepo, status, app.home2.CreditCardAccountStatusUseCase(cardLoader), explore,
                app.home2.PromotionEligibilityUseCase(
                    flags,
                    app.promotions.eligibility.CreditCardAttachPromotion(promos, app.creditcard6.CreditCardAttachFlagUseCase(flags)),
                ),
                debitLookup, eligibility, flags, links,
            ),
            app.home2.HomeDataLoader(
                Dispatchers.IO, status, app.debits.DebitListLoader(app.cards3.EntryOrderComparator(), debit),
                app.creditcard6.CreditCardSortedMapper(app.cards3.CardOrderComparator(), credit), settingsRepo, flags,
            ),
            Dispatchers.IO,
        )
    }

    /**
     * The HomeViewModel built here is app.accounts.state.HomeViewModel, taken from the import. Its
     * loader parameter is the fully qualified app.home.HomeViewModel, a different type with the
     * same simple name.
     */
    private fun homeTab(loader: app.home.HomeViewModel): CardsPresenter {
        val viewModel = HomeViewModel(
            loader,
            object : StateRepository {
                // load and update do nothing, so this flag stays true for the whole test.
                override val stateFlow = MutableStateFlow(true)
                override suspend fun load() = Unit
                override suspend fun update(flag_state: Boolean) = Unit
            },
            // Push sign-in is off (its flag is unset), so the view model never calls this repository.
            java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MfaPushRepository::class.java)) { _, _, _ -> null } as MfaPushRepository,
            HomeTracker(reporter),
            app.promotion.repository.PromotionRepository2(
                data.promotion.PromotionRepositoryImpl(bank.create(data.promotion.PromotionApi::class.java), bank.dispatchers),
                app.promotion.repository.BillLocalSource(),
            ),
            MfaPushFeatureFlag(app.featureflags2.FeatureFlagRepository(FeatureFlagLocalCache())),
            TransactionEvents(reporter),
            HomeItemMapper(),
        )
        // The Unconfined scope starts the presenter's coroutines on the calling thread, so
        // collection begins during construction. AndroidCardResources is created twice, once for
        // the presenter and once for the ProductScreenFactory.
        return CardsPresenter(
            CoroutineScope(Dispatchers.Unconfined), viewModel, HomeNavigationActions(navigator), AndroidCardResources(context),
            ProductScreenFactory(context, AndroidCardResources(context), ResourceNoticeFactory(context), TransactionMapperImpl(context)),
            SavedStateHandle(),
        )
    }

    /**
     * Each safe cast yields null, and then an empty list, while the state is not a Result or its
     * component is not HomeCards. An eventually condition therefore just reads false before
     * loading finishes, instead of throwing.
     */
    private fun CardsPresenter.cards(): List<HomeCard> =
        ((cardsState.value as? HomeUiState.Result)?.homeUIComponent as? HomeUIComponent.HomeCards)?.cards.orEmpty().map { it.card }

    /**
     * Signed in as sam, the Checking card lists the company's accounts with their balance and a
     * debit card banner. Tapping the first account opens its general transactions.
     */
    @Test
    fun theDashboardListsTheCompanysAccountsAndATapOpensAnAccountsTransactions() {
        val loader = loader("sam@acme.example")
        val presenter = homeTab(loader)
        // The presenter already exists when loading is switched off. The check that follows waits
        // for the Checking card rather than reading it straight away.
        loader.setLoading(false)
        eventually { presenter.cards().any { it is HomeCard.HomeListItemCardUIState && it.type == ProductType.Checking } }

        // single throws if the Checking card is missing or appears more than once, so this also
        // checks that exactly one Checking card is shown.
        val checking = presenter.cards().filterIsInstance<HomeCard.HomeListItemCardUIState>().single { it.type == ProductType.Checking }
        assertEquals(listOf("Operating", "Payroll"), checking.items.map { it.title })
        // The balance is compared as the formatted string, including the dollar sign and the
        // thousands comma.
        assertEquals("$60,250.75", checking.balance)
        // sam's shipped card: its banner gives the expected delivery, a week after the card was embossed.
        val banner = (checking.debitCardBannerUiState as DebitCardBannerState.OrderedOrShipped).titleHtml
        // The banner is passed as the assertion message, so a failure prints the whole title HTML.
        assertTrue(banner, banner.endsWith("Expected delivery: December 08."))

        // The first item is "Operating", as asserted above. Its tap records a GeneralTransaction
        // page with the id "dda-main".
        presenter.onCardItemClicked(ProductType.Checking, checking.items.first())
        assertEquals(Page.Transactions.GeneralTransaction(id = "dda-main"), navigator.screens.last())
    }

    /** An employee's Home tab lists their debit card, and a tap opens its history by the card's slug, as the history page finds it. */
    @Test
    fun anEmployeesDebitCardOpensItsHistory() {
        // Only the signed-in email changes from the first test. The same graph yields a DebitCards
        // card for jamie.
        val loader = loader("jamie@acme.example")
        val presenter = homeTab(loader)
        loader.setLoading(false)
        eventually { presenter.cards().any { it is HomeCard.HomeListItemCardUIState && it.type == ProductType.DebitCards } }

        val debit = presenter.cards().filterIsInstance<HomeCard.HomeListItemCardUIState>().single { it.type == ProductType.DebitCards }
        // single on the items makes the test fail if jamie's card shows more or fewer than one
        // entry.
        presenter.onCardItemClicked(ProductType.DebitCards, debit.items.single())
        assertEquals(Page.Transactions.EmployeeDebitCardTransaction(id = "debit-card-jamie"), navigator.screens.last())
    }
}
