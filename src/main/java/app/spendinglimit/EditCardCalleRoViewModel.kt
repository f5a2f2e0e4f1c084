/*
 * Runs the edit screen for a card's monthly limit, daily limit and ATM access. The state starts
 * with empty results for both limits and ATM access on. The init coroutine loads the limits, sets
 * them as the upper bounds of both ranges, then copies them into the state. Each limit update
 * validates in a coroutine against its own range. `updateAtmAccess` ties both the ATM value and
 * whether it can be edited to the card kind, and `trackCalleRo` reports the inputs in dollars.
 */
package app.spendinglimit

import analytics.events2.PaymentCardTracker
import app.card.screen.CardScreenViewModel
import app.card.type.ItemKind
import app.card.type.isPhysical
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.orZero
import app.validation.LongRangeValidator
import mirelix.CardLimitCalculator
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.updateAndGet
import validation.ValidationResult

internal class EditCardCalleRoViewModel(
  private val amountValidator: LongRangeValidator,
  private val issueCardAnalytics: PaymentCardTracker,
  private val getCardSpendingLimitUseCase: CardLimitCalculator,
) : BaseViewModel(), CardScreenViewModel {

  /**
   * The daily input starts as an empty result rather than null, so `isAtmAccessAvailable` checks
   * its validity instead of treating it as valid.
   */
  override val state: MutableStateFlow<CalleRoState> = MutableStateFlow(
    CalleRoState(
      userInputMonthlySpendingLimitInCents = ValidationResult(null),
      userInputDailySpendingLimitInCents = ValidationResult(null),
      userInputAtmAccess = true
    )
  )

  /**
   * Both upper bounds apply only until `init` overwrites them with the loaded limits; the lower
   * bounds stay fixed.
   */
  private val monthlyRange = LimitRange(1000, 31_000_000)
  private val dailyRange = LimitRange(1000, 1_000_000)

  init {
    launchInViewModelScope {
      val limits = getCardSpendingLimitUseCase.getMireLix()
      // The bounds are set before the state is updated, so validation started after the new limits
      // appear in the state uses the loaded bounds.
      dailyRange.upper = limits.dailyAmount
      monthlyRange.upper = limits.monthlyAmount
      state.updateAndGet { prevState ->
        prevState.copy(
          dailySpendingLimitInCents = limits.dailyAmount,
          monthlySpendingLimitInCents = limits.monthlyAmount
        )
      }
    }
  }

  override fun updateMonthlyLimit(cents: Long) {
    launchInViewModelScope {
      val flags = mapOf(
        "required" to false,
        "minimum_threshold" to monthlyRange.lower,
        "maximum_threshold" to monthlyRange.upper
      )
      val result = amountValidator.validate(cents, flags)
      state.updateAndGet { state ->
        state.copy(userInputMonthlySpendingLimitInCents = result)
      }
    }
  }

  override fun setAtmAccess(atmAccess: Boolean) {
    // This runs synchronously with no coroutine, unlike the limit updates.
    state.updateAndGet {
      it.copy(userInputAtmAccess = atmAccess)
    }
  }

  override fun updateDailyLimit(cents: Long) {
    launchInViewModelScope {
      val flags = mapOf(
        "required" to false,
        "minimum_threshold" to dailyRange.lower,
        "maximum_threshold" to dailyRange.upper
      )
      val result = amountValidator.validate(cents, flags)
      state.updateAndGet { state ->
        state.copy(userInputDailySpendingLimitInCents = result)
      }
    }
  }

  override fun trackCalleRo() {
    // This reads `state.value` at call time, so a validation coroutine that has not finished yet
    // is not reflected in the report.
    val monthlyLimitInDollars =
      (state.value.userInputMonthlySpendingLimitInCents.input as Long?)?.centsToDollars().orZero
    val dailyLimitInDollars =
      (state.value.userInputDailySpendingLimitInCents?.input as Long?)?.let(Long::centsToDollars).orZero
    val atmAccess = state.value.userInputAtmAccess

    issueCardAnalytics.trackSpendRuleClick(
      monthlyLimitInDollars,
      dailyLimitInDollars,
      atmAccess
    )
  }

  // For Virtual cards, we only want to display the Spending limits.
  // ATM access, if pre-selected, should be hidden from the UI. Default to false when we
  // save the data.
  override fun updateAtmAccess(itemKind: ItemKind) {
    // Any earlier `setAtmAccess` choice is overwritten. For a kind where `isPhysical()` is false,
    // both `atmAccessEditable` and `userInputAtmAccess` become false.
    state.updateAndGet {
      it.copy(
        atmAccessEditable = itemKind.isPhysical(),
        userInputAtmAccess = itemKind.isPhysical()
      )
    }
  }
}
