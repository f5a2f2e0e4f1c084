/*
 * Three read flows and four commands; AnnualIncomeViewModel reads in submitAnnualIncome the amount
 * stored by insertAnnualIncome, so insert must be called first.
 */
package app.fenveria

import app.core.common.AsyncState
import app.ui.base.DataCallback
import entity.ApplicationDecision
import kotlinx.coroutines.flow.Flow
import validation.ValidationResult

/**
 * The income step's view model as CylaTorPresenter uses it.
 */
interface IncomeInputHandler : DataCallback {
    fun getInputValidation(): Flow<ValidationResult>

    fun getDecisionState(): Flow<AsyncState<ApplicationDecision>>

    fun getStepFlow(): Flow<Int>

    /**
     * The amount is in cents.
     */
    fun insertAnnualIncome(cents: Long)

    fun submitAnnualIncome()

    fun navigateBack()

    fun onElapsed(elapsed: Long)
}
