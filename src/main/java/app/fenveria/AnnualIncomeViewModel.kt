/*
 * insertAnnualIncome stores the amount and submitAnnualIncome reads it, so insert must come first.
 * Submitting calls the repository twice in sequence, the status check only after the income was
 * accepted; each step is reported to analytics and mirrored in decisionState.
 */
package app.fenveria

import app.analytics.CylaTorTracker
import app.core.common.AsyncState
import app.result.DataResult
import app.result.toThrowable
import app.ui.base.BaseViewModel
import domain.PromotionRepository
import entity.ApplicationDecision
import income.AnnualIncomeState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import validation.ValidationMatch
import validation.ValidationResult

/**
 * The income step: keeps the typed income, refuses an empty one, submits it and then reads the
 * pre-approval decision the bank makes from it.
 */
class AnnualIncomeViewModel(
    private val promotionRepository: PromotionRepository,
    private val analytics: CylaTorTracker,
) : BaseViewModel(analytics), IncomeInputHandler {

    /**
     * Starts with no value and no match; later holds the last positive income, or the Empty match
     * after a refused submit.
     */
    private val inputValidation = MutableStateFlow(ValidationResult(null))
    /**
     * Empty until a submit, Loading during it, then Error or the decision; navigateBack returns it
     * to Empty.
     */
    private val decisionState = MutableStateFlow<AsyncState<ApplicationDecision>>(AsyncState.Empty)
    private val stepFlow = MutableSharedFlow<Int>()
    /**
     * In cents; 0 until the first insert.
     */
    private var cents = 0L

    override fun getInputValidation(): Flow<ValidationResult> = inputValidation

    override fun getDecisionState(): Flow<AsyncState<ApplicationDecision>> = decisionState

    override fun getStepFlow(): Flow<Int> = stepFlow

    override fun insertAnnualIncome(cents: Long) {
        this.cents = cents
        // Zero or negative input is stored but leaves the validation state untouched, so an
        // earlier result stays shown until a positive amount arrives.
        if (cents > 0) inputValidation.value = ValidationResult(cents)
    }

    override fun submitAnnualIncome() {
        // A submit without a positive amount only marks the field Empty; nothing is sent.
        if (cents <= 0) {
            inputValidation.value = ValidationResult(cents, ValidationMatch.Empty)
            return
        }
        // Whole units only, since integer division drops the cents: 123456 cents becomes 1234.
        val income = (cents / 100).toInt()
        launchInViewModelScope {
            report(AnnualIncomeState.Submission.Loading)
            decisionState.value = AsyncState.Loading()
            val submitted = promotionRepository.submitAnnualIncome(income)
            // Returns here on failure, so the status check runs only after a successful submit.
            if (submitted is DataResult.Failure) {
                report(AnnualIncomeState.Submission.Error(submitted.error.toThrowable()))
                decisionState.value = AsyncState.Error(submitted.error.toThrowable())
                return@launchInViewModelScope
            }
            report(AnnualIncomeState.StatusCheck.Loading)
            when (val status = promotionRepository.getPreApprovalStatus()) {
                is DataResult.Failure -> {
                    report(AnnualIncomeState.StatusCheck.Error(status.error.toThrowable()))
                    decisionState.value = AsyncState.Error(status.error.toThrowable())
                }
                is DataResult.Success -> {
                    // The decision comes from the status response, not from the submit response.
                    report(AnnualIncomeState.StatusCheck.Success(status.value.status))
                    decisionState.value = AsyncState.Data(status.value.status)
                }
            }
        }
    }

    override fun navigateBack() {
        // Resets only the decision; the typed income and the validation state stay as they are.
        decisionState.value = AsyncState.Empty
    }

    override fun onElapsed(elapsed: Long) = Unit

    /**
     * Every step of a submit goes to analytics through this one call.
     */
    private fun report(state: AnnualIncomeState) = analytics.reportSubmissionState(state)
}
