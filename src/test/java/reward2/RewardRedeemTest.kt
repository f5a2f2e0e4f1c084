/*
 * Runs the reward view model against the credit card repository and reads the reward balance
 * through that same repository before and after. The view model receives the account slug and the
 * balance in hundredths through a SavedStateHandle. setDuration takes a value in hundredths, and
 * refresh starts the redeem. One test expects the balance to drop by that amount. The other
 * expects nothing to be sent when the amount is above the balance.
 */
package reward2

import analytics.events2.RewardsEvents
import androidx.lifecycle.SavedStateHandle
import app.analytics7.AnalyticsReporter
import app.core.common.AsyncState
import app.debitcard.eventuallyValue
import app.result.DataResult
import bankserver.BankApi
import com.belrano.data.network.errors.BVError
import creditcard.api.CreditCardApi
import creditcard.api.CreditCardRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cash back is redeemed from the card's reward balance. */
@RunWith(RobolectricTestRunner::class)
class RewardRedeemTest {

    @get:Rule
    val bank = BankApi()

    /**
     * Names of every event tracked through the reporter. The first test only asks that there is at
     * least one.
     */
    private val events = mutableListOf<String>()

    private val analytics = object : AnalyticsReporter {
        override fun trackEvent(name: String, description: String, extra: MutableMap<String, Any?>, trackSegment: Boolean) {
            events += name
        }
        override fun setUserId(identifier: String) = Unit
        override fun trackError(bvError: BVError) = Unit
    }

    /**
     * Reads the first account's reward balance. A Failure becomes an IllegalStateException through
     * error, and a null balance or reward balance throws at !!.
     */
    private fun CreditCardRepositoryImpl.rewardBalance(): Double = runBlocking {
        when (val accounts = getCreditCardAccounts()) {
            is DataResult.Success -> accounts.value.first().balance!!.rewardBalance!!.toDouble()
            is DataResult.Failure -> error(accounts.error.toString())
        }
    }

    /**
     * Waits for either Data or Error, so a failed redeem is returned and its text reaches the
     * assertion message.
     */
    private fun awaitLoaded(viewModel: RewardViewModel): AsyncState<Unit?> =
        eventuallyValue { viewModel.loadingState.value.takeIf { it is AsyncState.Data || it is AsyncState.Error } }

    @Test
    fun cashBackIsRedeemedFromTheRewardBalance() {
        bank.signIn()
        val repository = CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers)
        val before = repository.rewardBalance()
        // before * 100 gives the balance in hundredths. For a balance of 25.5 that is 2,550.
        val viewModel = RewardViewModel(
            repository,
            SavedStateHandle(mapOf("cardTitle" to "Business card", "accountSlug" to "cc-account-1", "balanceReward" to (before * 100).toLong())),
            RewardsEvents(analytics),
        )

        // 1,000 hundredths is 10.0, which is how much the balance must drop.
        viewModel.setDuration(1_000)
        viewModel.refresh()

        val state = awaitLoaded(viewModel)
        assertTrue(state.toString(), state is AsyncState.Data)
        assertEquals(before - 10.0, repository.rewardBalance(), 0.001)
        assertTrue(events.toString(), events.isNotEmpty())
    }

    @Test
    fun anAmountAboveTheBalanceIsNotSent() {
        bank.signIn()
        val repository = CreditCardRepositoryImpl(bank.create(CreditCardApi::class.java), bank.dispatchers)
        val before = repository.rewardBalance()
        val viewModel = RewardViewModel(
            repository,
            SavedStateHandle(mapOf("cardTitle" to "Business card", "accountSlug" to "cc-account-1", "balanceReward" to (before * 100).toLong())),
            RewardsEvents(analytics),
        )

        // This is one unit above the balance, in hundredths. For a balance of 25.5 it is 2,650,
        // against 2,550 available.
        viewModel.setDuration(((before + 1) * 100).toLong())
        viewModel.refresh()

        // Checked right after refresh, with no wait: the state is still Empty and the server's
        // balance is unchanged.
        assertEquals(AsyncState.Empty, viewModel.loadingState.value)
        assertEquals(before, repository.rewardBalance(), 0.001)
    }
}
