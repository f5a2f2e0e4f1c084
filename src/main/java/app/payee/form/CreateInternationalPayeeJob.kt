/*
 * Builds the international payee to send by copying the given entity with the optional-info
 * values, where a null becomes an empty string, and with sending payments switched off. It sends
 * that entity to the view model's international repository as an update and maps the outcome to a
 * PayeeAddEditResult. The mapped result goes to analytics first and is then written into the
 * submit state flow, which showDetail sets to Loading before it launches this job.
 */
package app.payee.form

import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import payee.form.PayeeAddEditResult
import payee.form.PayeeOptionalInfoState
import app.entity.InternationalPayeeEntity
import app.core.common.toAsyncState

/**
 * 创建国际收款人并更新提交状态。
 */
class CreateInternationalPayeeJob(
    private val optionalInfo: PayeeOptionalInfoState,
    private val internationalCreatedPayee: InternationalPayeeEntity,
    private val viewModel: InternationalPayeeViewModel
) {
    suspend fun run() {
        val build = internationalCreatedPayee.copy(
            isEligibleToSendPayment = false,
            description = optionalInfo.description ?: "",
            contactName = optionalInfo.contactName ?: "",
            contactPhone = optionalInfo.phone ?: "",
            accountNumberAtBiller = optionalInfo.accountNumberWithPayee ?: "",
            service = optionalInfo.service ?: "",
        )
        // loadRewards returns the view model's submit state flow. It is captured here but only
        // written after the update call returns.
        val submitState = viewModel.loadRewards()

        val result = viewModel.internationalRepository.updatePayee(build)
        // On success a null slug becomes an empty string, while the name and the send-payments
        // flag come straight from the returned entity. A failure is rebuilt as the same DataError
        // kind with the same exception, so it fits the PayeeAddEditResult type.
        val mappedValue = when (result) {
            is DataResult.Success -> {
                val data = result.getSuccessValue()
                val resultAddEdit = PayeeAddEditResult(
                    payeeSlug = data.slug.orEmpty(), payeeName = data.name, enableSendPayments = data.isEligibleToSendPayment
                )
                DataResult.Success(resultAddEdit)
            }

            is DataResult.Failure -> {
                // 保持原有的错误类型
                when (val error = result.error) {
                    is DataError.ServerError -> DataResult.Failure(DataError.ServerError(error.serverException))
                    is DataError.GeneralError -> DataResult.Failure(DataError.GeneralError(error.throwable))
                }
            }
        }

        // Analytics sees the mapped result before the UI state changes.
        viewModel.internationalAnalytics.trackPayeeUpdateResult(mappedValue)
        submitState.value = mappedValue.toAsyncState()
    }
}
