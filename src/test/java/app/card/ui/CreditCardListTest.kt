/*
 * Robolectric test that builds the card list presenter on the BankApi rule's server, starts it
 * with onCreate and waits for its state to reach Data. It then checks the single card group and
 * its card statuses. Finally it checks that showError with a card slug pushes that card's details
 * onto the second navigator given to CardNavigator.
 */
package app.card.ui

import analytics.events2.CompleteProfileReporter
import analytics.events2.PaymentCardTracker
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.analytics3.CardEvents
import app.card.navigation2.CardNavigator
import app.cardlist.CardListViewModel
import app.cardmain.CardMainViewModel
import app.cards3.CardOrderComparator
import app.core.common.AsyncState
import app.creditcard.CreditCardRepositoryImpl
import app.creditcard6.CreditCardSortedMapper
import app.debitcard.accountService
import app.debitcard.eventually
import bankserver.BankApi
import bankserver.RecordingNavigator
import bankserver.RecordingReporter
import com.belrano.app.ui.navigation.Page
import creditcard.api.CreditCardApi
import creditcard.cache.InMemoryCreditCardCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The credit card page lists the company's cards under their account, and a tap opens that card's details. */
@RunWith(RobolectricTestRunner::class)
class CreditCardListTest {

    @get:Rule
    val bank = BankApi()

    @Test
    fun theCardsAreListedAndOneIsOpened() {
        val user = bank.accountService("sam@acme.example")
        val reporter = RecordingReporter()
        val credit = CreditCardRepositoryImpl(
            creditcard.api.CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers),
            InMemoryCreditCardCache(), CardEvents(reporter),
        )
        val nested = RecordingNavigator()
        // Dispatchers.Main runs on Robolectric's main looper, which eventually idles. The scope is
        // cancelled at the end so its coroutines stop with the test.
        val scope = CoroutineScope(Dispatchers.Main)
        val presenter = CardListPresenter(
            scope,
            CardListViewModel(CreditCardSortedMapper(CardOrderComparator(), credit), PaymentCardTracker(reporter)),
            CardMainViewModel(CompleteProfileReporter(reporter), SavedStateHandle(), user),
            CardNavigator(RecordingNavigator(), nested),
            CardStateMapper(AndroidCardResourceProvider(ApplicationProvider.getApplicationContext())),
        )
        // onCreate starts the load; without it the state would not leave its initial value.
        presenter.onCreate()

        eventually { presenter.state.value is AsyncState.Data }
        // single() also asserts that all the cards fall under one group.
        val group = presenter.state.value.data!!.cards.single()
        assertEquals("Cash Back Card", group.group.groupTestKey)
        // Sorted so the check does not depend on the order the group lists its cards in.
        assertEquals(listOf("credit-card-alex", "credit-card-jamie", "credit-card-sam"), group.cards.map { it.slug }.sorted())
        assertEquals("Ready to activate", group.cards.single { it.slug == "credit-card-sam" }.status)

        presenter.showError("credit-card-sam")
        // single() also checks that this was the only screen sent to the nested navigator.
        assertEquals(Page.Card.CardDetails("credit-card-sam"), nested.screens.single())
        scope.cancel()
    }
}
