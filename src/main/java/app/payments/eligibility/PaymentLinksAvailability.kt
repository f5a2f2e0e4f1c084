/*
 * Turns the merchant account into a dashboard state (onboarding, sales or empty) both as an
 * ongoing flow and as a one-shot fetch. The flow follows the repository's merchant account stream.
 * The fetch first checks eligibility, then refreshes the account and either maps it or rebuilds
 * its error. Both paths use the same mapping from the onboarding flag and the Stripe status.
 */
package app.payments.eligibility

import repository.PaymentLinksRepository
import app.payments.model.DashboardState
import app.payments.model.DashboardState.EmptyState
import app.payments.model.DashboardState.OnBoardingState
import app.payments.model.DashboardState.SalesState
import app.payments.model.MerchantAccountEntity
import app.payments.model.StripeStatus
import app.result.DataResult
import app.result.DataError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Evaluates whether the user has access to merchant account features.
 */
class PaymentLinksAvailability(
    private val availabilityUseCase: GetMerchantAccountAvailabilityUseCase,
    private val paymentLinksRepository: PaymentLinksRepository,
) {

    /**
     * Built once per instance, and a null account maps to EmptyState. Unlike fetchAvailability,
     * this flow never checks eligibility.
     */
    private val availabilityFlow: Flow<DashboardState> =
        paymentLinksRepository.merchantAccountFlow
            .map { paymentMethod -> paymentMethod?.getDashboardState() ?: EmptyState }

    fun getAvailabilityFlow(): Flow<DashboardState> = availabilityFlow


    private fun MerchantAccountEntity.getDashboardState(): DashboardState {
        // Examples: completed with ApprovedWithPayouts gives SalesState, and not completed with no
        // approved status gives OnBoardingState. Completed but not approved, or not completed yet
        // approved, falls through to EmptyState.
        return when {
            isOnboardingPending() -> OnBoardingState
            isOnboardingApproved() -> SalesState
            else -> EmptyState
        }
    }

    /**
     * Refreshes data from API and returns availability.
     */
    suspend fun fetchAvailability(
        forceFetchNetwork: Boolean,
    ): DataResult<DashboardState> {
        // Ineligible users get a success carrying EmptyState, and the repository is never called.
        return if (availabilityUseCase.isEligible()) {
            // A failure is rebuilt as a new error of the same kind with the same cause, because
            // the result's value type changes from the account to DashboardState.
            when (val result =
                paymentLinksRepository.fetchMerchantAccount(forceRefresh = forceFetchNetwork)) {
                is DataResult.Success -> DataResult.Success(result.value.getDashboardState())
                is DataResult.Failure -> when (val error = result.error) {
                    is DataError.ServerError -> DataResult.Failure(
                        DataError.ServerError(
                            error.serverException
                        )
                    )

                    is DataError.GeneralError -> DataResult.Failure(
                        DataError.GeneralError(
                            error.throwable
                        )
                    )
                }
            }
        } else {
            DataResult.Success(EmptyState)
        }
    }

    private fun MerchantAccountEntity.isOnboardingPending(): Boolean {
        return !isOnboardingCompleted &&
                stripeStatus != StripeStatus.ApprovedNoPayouts &&
                stripeStatus != StripeStatus.ApprovedWithPayouts
    }

    private fun MerchantAccountEntity.isOnboardingApproved(): Boolean {
        return isOnboardingCompleted &&
                (stripeStatus == StripeStatus.ApprovedNoPayouts ||
                stripeStatus == StripeStatus.ApprovedWithPayouts)
    }
}
