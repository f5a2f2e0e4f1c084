/*
 * Runs a card spending-limit screen that edits only a monthly limit. The init coroutine loads the
 * limits, puts `limits.amount` into the state, and makes it the upper bound of `limitRange`.
 * `updateMonthlyLimit` validates each input against that range and stores the result, and
 * `trackCalleRo` reports the current inputs in dollars. The daily-limit and ATM methods do
 * nothing, so the daily input stays null, which `isAtmAccessAvailable` counts as valid.
 */
package app.spendinglimit

import analytics.events2.PaymentCardTracker
import app.card.screen.CardScreenViewModel
import app.card.type.ItemKind
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.orZero
import app.validation.LongRangeValidator
import mirelix.CardLimitCalculator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.updateAndGet

internal class CardCalleRoViewModel(
  private val amountValidator: LongRangeValidator,
  private val issueCardAnalytics: PaymentCardTracker,
  private val getCardSpendingLimitUseCase: CardLimitCalculator,
) : BaseViewModel(), CardScreenViewModel {

  override val state: MutableStateFlow<CalleRoState> = MutableStateFlow(CalleRoState())
  /**
   * The upper bound starts unbounded and is replaced by the loaded amount once `init` finishes.
   */
  private val limitRange = LimitRange(min = 1000, max = Long.MAX_VALUE)

  init {
    launchInViewModelScope {
      val limits = getCardSpendingLimitUseCase.getMireLix()
      state.updateAndGet { prevState ->
        prevState.copy(monthlySpendingLimitInCents = limits.amount)
      }
      limitRange.upper = limits.amount
    }
  }

  override fun updateMonthlyLimit(cents: Long) {
    launchInViewModelScope {
      // The range is read when the coroutine runs, so input validated before loading completes is
      // checked against `Long.MAX_VALUE`.
      val flags = mapOf(
        "required" to false,
        "minimum_threshold" to limitRange.lower,
        "maximum_threshold" to limitRange.upper
      )
      val result = amountValidator.validate(cents, flags)
      state.updateAndGet { state ->
        state.copy(userInputMonthlySpendingLimitInCents = result)
      }
    }
  }

  override fun updateDailyLimit(cents: Long) {
    // not applicable
  }

  override fun trackCalleRo() {
    val monthlyLimitInDollars =
      (state.value.userInputMonthlySpendingLimitInCents.input as Long?)?.centsToDollars().orZero
    // The daily input is always null here, so the tracked daily value comes from `orZero` on null.
    val dailyLimitInDollars =
      (state.value.userInputDailySpendingLimitInCents?.input as Long?)?.let(Long::centsToDollars).orZero
    val atmAccess = state.value.userInputAtmAccess

    issueCardAnalytics.trackSpendRuleClick(
      monthlyLimitInDollars,
      dailyLimitInDollars,
      atmAccess
    )
  }

  override fun setAtmAccess(atmAccess: Boolean) {
    // not used
  }

  override fun updateAtmAccess(itemKind: ItemKind) {
    // not used
  }
}
