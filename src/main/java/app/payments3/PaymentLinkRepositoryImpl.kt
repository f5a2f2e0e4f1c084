/*
 * Serves payment-link operations by combining a locally held merchant account with remote calls
 * and converting data models into domain entities. The merchant account comes from the local copy
 * unless a refresh is forced or nothing is stored. Each remote account success is written back to
 * that copy. Link creation, status updates and paging go straight to the remote source, and only
 * their success values are mapped.
 */
package app.payments3

import app.payments.model.CreatePaymentLinkEntity
import app.payments.model.GrossNetSales
import app.payments.model.LinkStatus
import app.payments.model.MerchantAccountEntity
import app.payments.model.PaymentLinkEntity
import app.result.DataResult
import app.result.map
import repository.PaymentLinksRepository
import com.belrano.data.models.toEntityMappedItems
import com.belrano.data.models.paymentlinks.PaymentLinkData
import com.belrano.data.models.paymentlinks.toDomainLink
import com.belrano.data.models.paymentlinks.toDomainStatus
import com.belrano.data.models.paymentlinks.toGrossNetSales
import com.belrano.data.models.paymentlinks.toMerchantAccount
import com.belrano.data.models.paymentlinks.toPaymentLinkRequest
import com.belrano.data.models.paymentlinks.toStatusData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import paging.PagingEntity

class PaymentLinkRepositoryImpl (
    private val local: MerchantAccountRepository,
    private val remote: PaymentLinkRepositoryContract
) : PaymentLinksRepository {

    /**
     * Emits null while no account is held locally; otherwise it maps each stored value to a domain
     * entity.
     */
    override val merchantAccountFlow: Flow<MerchantAccountEntity?> =
        local.accountState.map { it?.toMerchantAccount() }

    /**
     * Derived from the selection state and read nowhere in this class.
     */
    private val grossNetSalesFlow: Flow<GrossNetSales?> =
        local.selectionState.map { it?.toGrossNetSales() }

    override fun clearCache() {
        local.clear()
    }

    override suspend fun fetchMerchantAccount(forceRefresh: Boolean): DataResult<MerchantAccountEntity> {

        // The cached account is returned without a network call only when forceRefresh is false
        // and local.account is non-null; otherwise the code falls through to the remote request
        // and stores its value.
        if (!forceRefresh) {
            local.account?.let {
                return DataResult.Success(it.toMerchantAccount())
            }
        }

        // fallback to remote data
        return remote.getMerchantAccount().map { value ->
            local.account = value
            value.toMerchantAccount()
        }
    }

    /**
     * Only the address of the new link is returned, and the rest of the response is dropped.
     */
    override suspend fun createPaymentLink(
        entity: CreatePaymentLinkEntity
    ) = remote.createPaymentLink(entity.toPaymentLinkRequest()).map { x -> x.link }

    /**
     * The LinkStatus is converted to its data form for the request, and the reply is converted
     * back to a domain status.
     */
    override suspend fun updatePaymentLinkStatus(
        slug: String, status: LinkStatus
    ) = remote.updatePaymentLinkStatus(slug, status.toStatusData()).map { up ->
        up.toDomainStatus()
    }

    /**
     * Stateless function object passed to toEntityMappedItems to convert each PaymentLinkData on a
     * page.
     */
    private object PaymentLinkMapper : (PaymentLinkData) -> PaymentLinkEntity {
        override fun invoke(it: PaymentLinkData) = it.toDomainLink()
    }

    override suspend fun getPagedPaymentLinks(
        page: Int, pageSize: Int
    ): DataResult<PagingEntity<PaymentLinkEntity>> {

        // Page and pageSize go to the remote call as given, and the successful page is converted
        // item by item with PaymentLinkMapper.
        return remote.getPaymentLinks(page, pageSize)
            .map {
                it.toEntityMappedItems(PaymentLinkMapper)
            }
    }

    override suspend fun fetchPaymentLink(slug: String) =
        remote.deletePaymentLink(slug)

}
