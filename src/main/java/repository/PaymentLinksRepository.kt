/*
 * Payment-link data access. The merchant account is exposed as a flow and can also be fetched on
 * demand. Link creation, status updates, paged listing and single-link fetches each return a
 * DataResult.
 */
package repository

import app.payments.model.CreatePaymentLinkEntity
import app.payments.model.LinkStatus
import app.payments.model.MerchantAccountEntity
import app.payments.model.PaymentLinkEntity
import app.result.DataResult
import kotlinx.coroutines.flow.Flow
import paging.PagingEntity

interface PaymentLinksRepository {
    val merchantAccountFlow: Flow<MerchantAccountEntity?>

    fun clearCache()

    suspend fun fetchMerchantAccount(forceRefresh: Boolean): DataResult<MerchantAccountEntity>

    /**
     * The success value is a String, not the created entity.
     */
    suspend fun createPaymentLink(entity: CreatePaymentLinkEntity): DataResult<String>

    suspend fun updatePaymentLinkStatus(slug: String, status: LinkStatus): DataResult<LinkStatus>

    /**
     * page and pageSize choose the slice, and the links come back wrapped in a PagingEntity.
     */
    suspend fun getPagedPaymentLinks(page: Int, pageSize: Int): DataResult<PagingEntity<PaymentLinkEntity>>

    /**
     * Returns only success or failure; no link data comes back through this result.
     */
    suspend fun fetchPaymentLink(slug: String): DataResult<Unit>
}
