/*
 * Suspending payment link calls that each return a DataResult, so callers get success or failure
 * as a value; links are read page by page.
 */
package app.payments3

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.paymentlinks.CreatePaymentLinkRequest
import com.belrano.data.models.paymentlinks.CreatePaymentLinkResponse
import com.belrano.data.models.paymentlinks.MerchantAccountData
import com.belrano.data.models.paymentlinks.PaymentLinkData
import com.belrano.data.models.paymentlinks.PaymentLinkStatusData

interface PaymentLinkRepositoryContract {
    suspend fun createPaymentLink(createRequest: CreatePaymentLinkRequest): DataResult<CreatePaymentLinkResponse>

    suspend fun getMerchantAccount(): DataResult<MerchantAccountData>

    suspend fun getPaymentLinks(page: Int, pageSize: Int): DataResult<PagingResponse<PaymentLinkData>>

    /**
     * current names the link to change; deletePaymentLink takes the same kind of value.
     */
    suspend fun updatePaymentLinkStatus(current: String, status: PaymentLinkStatusData): DataResult<PaymentLinkStatusData>

    suspend fun deletePaymentLink(current: String): DataResult<Unit>
}
