/*
 * Saves a payee taken from the first value of the given flow. A payee with a non-empty slug is
 * saved with its status set to Active, and any other payee is created through the payee
 * repository. The outcome is mapped to a PayeeAddEditResult and written into the view model's
 * submit state, which is set to loading before the request. A null payee is logged and the job
 * returns without touching the submit state.
 */
package app.payee.form

import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.successOrNull
import billing.PayeeEntity
import billing.PayeeStatus
import app.logging.DebugLog
import app.core.common.emitLoading
import app.core.common.toAsyncState
import payee.form.PayeeAddEditResult
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

// 保存收款人：已有 slug 时激活并更新，否则新建。
class UpsertPayeeJob(
    private val payeeState: Flow<PayeeEntity?>,
    private val viewModel: InternationalPayeeViewModel
) {
    suspend fun run() {
        // first() suspends until the flow emits once and ignores any later values.
        val payee = payeeState.first()
        if (payee == null) {
            DebugLog.errorBanner("upsertPayee Payee is null")
            return
        }

        viewModel.loadRewards().emitLoading<Nothing>()
        val result = if (!payee.slug.isNullOrEmpty()) {
            viewModel.payeeRepository.savePayee(payee.copy(status = PayeeStatus.Active))
        } else {
            val created = viewModel.payeeRepository.createPayee(payee)

            // 仅新建时上报支付方式
            val previousPaymentMethod = created.successOrNull()?.defaultPaymentMethod

            // Only a successful create with a default payment method is tracked. A failed create
            // or an update of an existing payee is never reported.
            if (previousPaymentMethod != null) {
                viewModel.payeesAnalyticsEvents.trackPayeeSave(previousPaymentMethod)
            }
            created
        }

        // A failure is rebuilt as the same DataError kind with the same exception, so it fits the
        // PayeeAddEditResult type.
        val resultData: DataResult<PayeeAddEditResult> = when (result) {
            is DataResult.Success -> {
                val data = result.getSuccessValue()
                // Here enableSendPayments is always true, and a null slug or name becomes an empty
                // string.
                DataResult.Success(
                    PayeeAddEditResult(
                        data.slug.orEmpty(), data.name.orEmpty(), true
                    )
                )
            }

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

        // 请求完成后，无论失败还是成功，都需要更新提交状态。
        viewModel.loadRewards().value = resultData.toAsyncState()
    }
}
