package income

import entity.ApplicationDecision

/**
 * Where submitting the annual income stands: the submission itself, then the pre-approval status check.
 */
sealed class AnnualIncomeState {
    sealed class Submission : AnnualIncomeState() {
        data object Loading : Submission()
        data class Error(val error: Throwable?) : Submission()
    }

    sealed class StatusCheck : AnnualIncomeState() {
        data object Loading : StatusCheck()
        data class Error(val error: Throwable?) : StatusCheck()
        data class Success(val decision: ApplicationDecision) : StatusCheck()
    }
}
