/*
 * Backs the reward redemption screen by reading the card title, balance and account from the
 * navigation route. It validates the entered cent amount against the balance on each change, and
 * on refresh it redeems cashback through the repository. details holds the form state and
 * loadingState holds the request outcome, and a successful result is also reported to analytics.
 */
package reward2

import app.creditcard.CreditCardRepository
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import com.belrano.data.models.creaditcard.request.RewardRequestBody
import app.core.common.AsyncState
import app.core.common.toAsyncState
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import com.belrano.app.data.model.generalvalidations.AmountErrorType
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import reward.SettingsDetailView
import analytics.events2.RewardsEvents

class RewardViewModel(
    private val creditCardRepository: CreditCardRepository,
    private val savedStateHandle: SavedStateHandle,
    private val rewardAnalyticsEvents: RewardsEvents
) : BaseViewModel(), SettingsDetailView {

    override val details = MutableStateFlow(RewardVMState())

    override val loadingState = MutableStateFlow<AsyncState<Unit?>>(AsyncState.Empty)

    init {
        // The route's balanceReward is in cents, and entry is disabled only when it is exactly
        // zero, so a balance of 0 gives enterAmountEnabled false.
        savedStateHandle.toRoute<Page.Reward>().also { model ->
            details.value = RewardVMState(
                cardName = model.cardTitle,
                balanceReward = model.balanceReward.centsToDollars(),
                enterAmountEnabled = model.balanceReward != 0L
            )
        }
    }

    private val Double.greaterThanBalance get() = this.greaterThan(balance)
    private val Long.isZero get() = this == 0L
    private val balance get() = details.value.balanceReward

    private fun Double.greaterThan(other: Double) =
        this > other

    private fun updateCents(value: Long) = details.update { it.copy(cents = value) }

    private fun validateAmount(newAmount: Long): Boolean {
        // The above-balance check runs before the zero check, so any amount greater than the
        // balance gives AboveMaxValue; with a 0.0 balance, an amount of 0 is not greater, falls
        // through and gives BelowMinValue.
        val amountError = when {
            newAmount.centsToDollars().greaterThanBalance -> AmountErrorType.AboveMaxValue(balance)
            newAmount.isZero -> AmountErrorType.BelowMinValue(balance)
            else -> AmountErrorType.Valid
        }
        details.update { it.copy(amountErrorType = amountError) }
        return amountError == AmountErrorType.Valid
    }

    override fun setDuration(newAmount: Long) {
        updateCents(newAmount)
        validateAmount(newAmount)
    }

    override fun refresh() {
        val amount = details.value.cents
        // An invalid amount or an empty account slug ends refresh before loading state changes, so
        // no request is sent.
        if (!validateAmount(amount)) return
        val accountSlug = savedStateHandle.toRoute<Page.Reward>().accountSlug
            .takeIf(String::isNotEmpty)
            ?: return
        loadingState.value = AsyncState.Loading()
        viewModelScope.launch {
            val result = creditCardRepository.redeemCashback(RewardRequestBody(accountSlug, amount.centsToDollars()))
            val loadingStatePair = result.toAsyncState()
            // Only a Data result is tracked, and the analytics call gets the balance in dollars
            // but the amount in cents.
            if(loadingStatePair is AsyncState.Data){
                rewardAnalyticsEvents.trackRedeemSuccess(balance,amount)
            }
            loadingState.value = loadingStatePair
        }
    }
}
