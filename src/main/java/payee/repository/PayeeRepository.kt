/*
 * Declares payee operations on data models rather than entities. Each call suspends and returns
 * DataResult. Paged calls return a PagingResponse, and getPayees requires a non-null query plus a
 * list of payee statuses.
 */
package payee.repository

import app.result.DataResult
import com.belrano.data.models.PagingResponse
import com.belrano.data.models.payee.PayeeData
import com.belrano.data.models.payee.PayeeServicesData
import com.belrano.data.models.payee.PayeeStatusData
import com.belrano.data.models.payee.RppsBillerData
import com.belrano.data.models.payee.VerifyBillerDetailsResultData
import com.belrano.data.models.payee.VerifyBillerRequestData

interface PayeeRepository {
    suspend fun reactivatePayee(slug: String): DataResult<Unit>
    suspend fun searchRppsBillers(query: String, page: Int, pageSize: Int): DataResult<PagingResponse<RppsBillerData>>
    suspend fun getPayee(payeeSlug: String): DataResult<PayeeData>
    suspend fun getServices(): DataResult<PayeeServicesData>
    suspend fun verifyBiller(data: VerifyBillerRequestData): DataResult<VerifyBillerDetailsResultData?>
    suspend fun createPayee(payee: PayeeData): DataResult<PayeeData>
    suspend fun updatePayee(payee: PayeeData): DataResult<PayeeData>
    /**
     * Takes pageSize before page, the reverse of searchRppsBillers, so positional arguments must
     * follow each signature.
     */
    suspend fun getPayees(query: String, pageSize: Int, page: Int, statuses: List<PayeeStatusData>): DataResult<PagingResponse<PayeeData>>
    suspend fun deletePayee(payeeSlug: String): DataResult<Unit>
    suspend fun searchPayees(query: String?): DataResult<PayeeData?>
    suspend fun fetchRppsBiller(query: String): DataResult<RppsBillerData?>
}
