/*
 * Implements PaymentLinkRepositoryContract by routing each PaymentLinkApi call through safeCall
 * with the IO dispatcher and returning the result as the DataResult imported under the name
 * BvResult. Apart from mapping arguments by name, the methods add no logic of their own, except
 * the status update, which builds the request body and unwraps the response.
 */
package app.paymentlinks2

import app.dispatch.DispatcherProvider
import app.payments3.PaymentLinkRepositoryContract
import app.result.DataResult as BvResult
import app.result.safeCall
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.paymentlinks.CreatePaymentLinkRequest
import com.belrano.data.models.paymentlinks.CreatePaymentLinkResponse
import com.belrano.data.models.paymentlinks.MerchantAccountData
import com.belrano.data.models.paymentlinks.PaymentLinkData
import com.belrano.data.models.paymentlinks.PaymentLinkStatusData
import com.belrano.data.models.paymentlinks.UpdatePaymentLinkStatusRequest

/**
 * Only the io member of the dispatcher is used, passed to safeCall once per method call.
 */
class PaymentLinkRepository(
    private val api: PaymentLinkApi,
    private val dispatcher: DispatcherProvider,
) : PaymentLinkRepositoryContract {

    override suspend fun createPaymentLink(
        createRequest: CreatePaymentLinkRequest,
    ): BvResult<CreatePaymentLinkResponse> =
        safeCall(dispatcher.io) {
            api.createPaymentLink(
                request = createRequest
            )
        }

    override suspend fun getMerchantAccount(): BvResult<MerchantAccountData> =
        safeCall(dispatcher.io) {
            api.getMerchantAccount()
        }

    /**
     * The parameter order here is page then pageSize, the reverse of the API method, so the call
     * passes both by name to keep them from being swapped.
     */
    override suspend fun getPaymentLinks(
        page: Int,
        pageSize: Int,
    ): BvResult<PagingResponse<PaymentLinkData>> =
        safeCall(dispatcher.io) {
            api.getPaymentLinks(
                page = page,
                pageSize = pageSize
            )
        }

    /**
     * The bare status is wrapped into UpdatePaymentLinkStatusRequest for the body. Only the status
     * field of the response is returned, so callers get back the same type they sent.
     */
    override suspend fun updatePaymentLinkStatus(
        current: String,
        status: PaymentLinkStatusData,
    ): BvResult<PaymentLinkStatusData> =
        safeCall(dispatcher.io) {
            api.updatePaymentLinkStatus(
                currentPaymentLink = current,
                status = UpdatePaymentLinkStatusRequest(
                    status = status
                )
            ).status
        }

    /**
     * Yields Unit on success because the delete endpoint is declared without a return type.
     */
    override suspend fun deletePaymentLink(
        current: String,
    ): BvResult<Unit> =
        safeCall(dispatcher.io) {
            api.deletePaymentLink(
                currentPaymentLink = current
            )
        }

}
