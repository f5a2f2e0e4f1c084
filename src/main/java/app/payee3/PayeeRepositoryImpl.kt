/*
 * Adapts PayeeApi to the PayeeRepository contract. Every method runs one API call inside safeCall
 * on the IO dispatcher, so callers get a DataResult rather than the raw response. Some methods
 * reshape data on the way: paged responses become a single nullable item, and blank text becomes
 * an omitted filter.
 */
package app.payee3

import app.dispatch.DispatcherProvider
import app.result.DataResult
import app.result.safeCall
import payee.repository.PayeeRepository

import com.belrano.data.models.PagingResponse
import com.belrano.data.models.payee.PayeeData
import com.belrano.data.models.payee.PayeeServicesData
import com.belrano.data.models.payee.PayeeStatusData
import com.belrano.data.models.payee.RppsBillerData
import com.belrano.data.models.payee.VerifyBillerDetailsResultData
import com.belrano.data.models.payee.VerifyBillerRequestData
import com.belrano.data.models.payee.toQueryParams

class PayeeRepositoryImpl(
    private val payeeApi: PayeeApi,
    private val dispatcherProvider: DispatcherProvider
) : PayeeRepository {

    override suspend fun reactivatePayee(slug: String): DataResult<Unit> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.reactivatePayee(slug)
        }
    }

    /**
     * The same text is sent as both the search and the name query value.
     */
    override suspend fun searchRppsBillers(
        query: String,
        page: Int,
        pageSize: Int
    ): DataResult<PagingResponse<RppsBillerData>> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.getRppsBillers(
                query = query,
                name = query,
                page = page,
                pageSize = pageSize
            )
        }
    }

    override suspend fun getPayee(payeeSlug: String): DataResult<PayeeData> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.getPayee(payeeSlug)
        }
    }

    override suspend fun getServices(): DataResult<PayeeServicesData> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.getServices()
        }
    }

    /**
     * Yields null when the server returns an empty result list, so a successful null means no
     * matching biller rather than a failed call.
     */
    override suspend fun verifyBiller(data: VerifyBillerRequestData): DataResult<VerifyBillerDetailsResultData?> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.verifyBiller(data).results.firstOrNull()
        }
    }

    override suspend fun createPayee(payee: PayeeData): DataResult<PayeeData> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.createPayee(payee)
        }
    }

    /**
     * The path slug is taken from the payee itself, and a payee with a null slug is sent with an
     * empty path segment.
     */
    override suspend fun updatePayee(payee: PayeeData): DataResult<PayeeData> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.updatePayee(payee.slug.orEmpty(), payee)
        }
    }

    override suspend fun getPayees(
        query: String,
        pageSize: Int,
        page: Int,
        statuses: List<PayeeStatusData>
    ): DataResult<PagingResponse<PayeeData>> {
        // An empty query becomes null so Retrofit drops the search parameter, and the given
        // statuses replace the API default of active and draft.
        return safeCall(dispatcherProvider.io()) {
            payeeApi.getPayees(
                search = query.takeIf { it.isNotEmpty() },
                page = page,
                pageSize = pageSize,
                payeeStatusData = statuses.toQueryParams()
            )
        }
    }

    override suspend fun deletePayee(payeeSlug: String): DataResult<Unit> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.deletePayee(payeeSlug)
        }
    }

    /**
     * Requests one payee per page and returns the first, or null when nothing matches; status and
     * sort use the API defaults. Unlike getPayees, an empty query is sent as it is.
     */
    override suspend fun searchPayees(query: String?): DataResult<PayeeData?> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.getPayees(search = query, pageSize = 1).results.firstOrNull()
        }
    }

    /**
     * Requests only page 1 with a single item, so the result is the top match for the query or
     * null.
     */
    override suspend fun fetchRppsBiller(query: String): DataResult<RppsBillerData?> {
        return safeCall(dispatcherProvider.io()) {
            payeeApi.getRppsBillers(query = query, name = query, page = 1, pageSize = 1).results.firstOrNull()
        }
    }
}
