/*
 * Loads one page of active payees from the repository and tags each with a send-payment status.
 * loadPayees fetches the page and passes failures back as fresh Failure values of the same error
 * kind. On success it resolves international eligibility once, then maps every payee through
 * buildPayeeItem. buildPayeeItem sets the status order, combining the payee's own flags with that
 * single eligibility value.
 */
package app.payees

import app.international.fields.InternationalEligibilityChecker
import app.international.fields.PayeeFieldModels.EligibilityStatus as Eligibility
import billing.PayeeEntity
import billing.PayeeStatus
import billing.SendPaymentPayeeEntity
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.isFailure
import paging.PagingEntity
import payee.domain.PayeeRepository

class PayeesUseCase(
    private val payeeRepository: PayeeRepository,
    private val getInternationalPaymentsModeUseCase: InternationalEligibilityChecker
) {
    /**
     * Checks run in order and the first match wins, so international checks come before general
     * eligibility and availability. Example: an international payee that is not payment-eligible,
     * while eligibility is not Eligible, gets InternationalDisabled, not InternationalNotEligible.
     * A domestic payee that is eligible but not available gets NotAvailable.
     */
    private fun buildPayeeItem(
        payee: PayeeEntity,
        eligibility: Eligibility,
    ): SendPaymentPayeeEntity {
        val payeeStatus: SendPaymentPayeeEntity.PayeeStatus = if (
            payee.isInternationalPayment && eligibility != Eligibility.Eligible
        ) {
            SendPaymentPayeeEntity.PayeeStatus.InternationalDisabled
        } else if (payee.isInternationalPayment && !payee.isPaymentEligible) {
            SendPaymentPayeeEntity.PayeeStatus.InternationalNotEligible
        } else if (!payee.isPaymentEligible) {
            SendPaymentPayeeEntity.PayeeStatus.NotEligible
        } else if (!payee.isAvailable) {
            SendPaymentPayeeEntity.PayeeStatus.NotAvailable
        } else {
            SendPaymentPayeeEntity.PayeeStatus.Available
        }
        return SendPaymentPayeeEntity(
            payee = payee,
            status = payeeStatus
        )
    }

    suspend fun loadPayees(
        query: String,
        page: Int,
        pageSize: Int
    ): DataResult<PagingEntity<SendPaymentPayeeEntity>> {
        // Always asks for a remote fetch and keeps only Active payees, passing the caller's query,
        // page and page size through unchanged.
        val result = payeeRepository.fetchPayeesPage(
            forceRemote = true,
            page = page,
            pageSize = pageSize,
            statuses = listOf(PayeeStatus.Active),
            query = query
        )
        return if (result.isFailure()) {
            // When isFailure reports failure but the value is still a Success, the caller gets an
            // empty page instead of an error.
            if (result is DataResult.Success) {
                DataResult.Success(PagingEntity.empty<SendPaymentPayeeEntity>())
            } else {
                result as DataResult.Failure
                // Each error kind is copied into a new error of the same kind, keeping only its
                // server exception or throwable.
                when (result.error) {
                    is DataError.ServerError -> {
                        DataResult.Failure(
                            DataError.ServerError(
                                serverException = result.error.serverException
                            )
                        )
                    }

                    is DataError.GeneralError -> {
                        DataResult.Failure(
                            DataError.GeneralError(
                                throwable = result.error.throwable
                            )
                        )
                    }
                }
            }
        } else {
            // Resolved once per page rather than per payee, so every item in the page is judged
            // against the same eligibility value.
            val eligibility =
                getInternationalPaymentsModeUseCase.resolveEligibility()
            if (result is DataResult.Success) {
                DataResult.Success(
                    result.getSuccessValue().mapResults { payee ->
                        buildPayeeItem(
                            payee = payee,
                            eligibility = eligibility
                        )
                    }
                )
            } else {
                result as DataResult.Failure
                when (result.error) {
                    is DataError.ServerError -> {
                        DataResult.Failure(
                            DataError.ServerError(
                                serverException = result.error.serverException
                            )
                        )
                    }

                    is DataError.GeneralError -> {
                        DataResult.Failure(
                            DataError.GeneralError(
                                throwable = result.error.throwable
                            )
                        )
                    }
                }
            }
        }
    }
}
