/*
 * Implements the payee repository by combining a local cache with a remote source. Reads check the
 * cache first unless told to force remote, and successful remote reads are written back into the
 * cache. Paged payee listings replace the cache on page 1 and append to it on later pages. Writes,
 * searches and biller verification go straight to the remote, while the selected RPPS biller is
 * held only in the local store.
 */
package payee.repository

import payee.domain.PayeeRepository
import app.result.DataResult
import app.result.isSuccess
import app.result.map
import app.result.successOrNull
import billing.PayeeEntity
import billing.PayeeServicesEntity
import billing.PayeeStatus
import billing.RppsBillerEntity
import billing.VerifyBillerDetailsResultEntity
import com.belrano.data.models.toEntity
import com.belrano.data.models.payee.PayeeData
import com.belrano.data.models.payee.RppsBillerData
import com.belrano.data.models.payee.VerifyBillerRequestData
import com.belrano.data.models.payee.toBillerDetails
import com.belrano.data.models.payee.toPayee
import com.belrano.data.models.payee.toPayeeData
import com.belrano.data.models.payee.toPayeeServices
import com.belrano.data.models.payee.toPayeeStatusData
import com.belrano.data.models.payee.toRppsBiller
import com.belrano.data.models.payee.toRppsBillerData
import paging.PagingEntity

class PayeeRepositoryImpl(
    private val local: LocalPayeeDataSource,
    private val remote: payee.repository.PayeeRepository
) : PayeeRepository {

    override suspend fun fetchPayeesPage(
        forceRemote: Boolean,
        query: String?,
        page: Int,
        pageSize: Int,
        statuses: List<PayeeStatus>,
    ): DataResult<PagingEntity<PayeeEntity>> {
        val canUseLocal = !forceRemote
        // A cache hit ignores query, page, pageSize and statuses and returns every cached payee as
        // a single page.
        if (canUseLocal) {
            val localPayees = local.getPayees()
            if (localPayees != null) {
                return DataResult.Success( PagingEntity.fromResults(localPayees.map { it.toPayee() }) )
            }
        }

        // A null query is sent as an empty string, and statuses are converted to their data form.
        val remoteContent = remote.getPayees(
            query = query.orEmpty(),
            page = page,
            pageSize = pageSize,
            statuses = statuses.map { it.toPayeeStatusData() },
        )
        // The cache is written only when the remote call succeeds, so a failure leaves the cached
        // list as it was.
        remoteContent.successOrNull()?.let {
            // Later pages extend the cache; the first page replaces it.
            if (page > 1)
                local.addPayees(it.results)
            else
                local.setPayees(it.results)

        }

        // The paging response is rebuilt through toEntity, with each result converted by toPayee.
        return remoteContent.map { response -> response.toEntity(response.results.map { it.toPayee() }) }
    }

    override suspend fun fetchPayee(slug: String,forceRemote: Boolean): PayeeEntity? {
        // With forceRemote true, the cache is skipped for the read but is still updated by the
        // remote result.
        val found = if (!forceRemote){ local.getPayee(slug) }else null
        if (found != null) { return found.toPayee() }

        // When successOrNull yields null, the let block is skipped, nothing is cached and null is
        // returned.
        return remote.getPayee(slug)
            .successOrNull()?.let {
                local.addPayees(listOf(it))
                it.toPayee()
            }
    }

    override fun clearPayees() { local.clearPayees() }

    override suspend fun deletePayee(slug: String): DataResult<Unit> = remote.deletePayee(slug)

    override suspend fun reactivatePayee(slug: String): DataResult<Unit> = remote.reactivatePayee(slug)

    /**
     * Reads only the cache and never calls the remote, so it returns null for a payee that has not
     * been loaded.
     */
    override fun getPayee(payeeSlug: String): PayeeEntity? {
        return local.getPayee(payeeSlug)?.toPayee()
    }

    override suspend fun fetchPayeeServices(forceRemote: Boolean): DataResult<PayeeServicesEntity?> {
        // Same cache-first pattern as the payee list, but a single services object is stored with
        // setServices.
        val cached = if (!forceRemote) { local.getServices() } else null
        if (cached != null) return DataResult.Success(cached.toPayeeServices())

        val remoteContent = remote.getServices()
        remoteContent.successOrNull()?.let {
            local.setServices(it)
        }
        return remoteContent.map { it.toPayeeServices() }
    }

    override suspend fun searchPayees(query: String?): DataResult<PayeeData?> {
        return remote.searchPayees(query)
    }

    override suspend fun fetchRppsBiller(query: String): DataResult<RppsBillerData?> {
        return remote.fetchRppsBiller(query)
    }

    override suspend fun listRppsBillers(query: String?, page: Int,pageSize:Int): DataResult<PagingEntity<RppsBillerEntity>> {

        val result = remote.searchRppsBillers(query = query.orEmpty(), page = page, pageSize = pageSize)
            .map { response -> response.toEntity(response.results.map { it.toRppsBiller() }) }

        return result
    }

    override suspend fun verifyBiller(
        billerId: String,
        billerName: String,
        externalAccountId: String,
        zipCode: String
    ): DataResult<VerifyBillerDetailsResultEntity?> {

        return remote.verifyBiller(
            VerifyBillerRequestData(
                billerRppsId = billerId,
                name = billerName,
                accountNumber = externalAccountId,
                zipCode = zipCode
            )
        ).map { it?.toBillerDetails() }
    }
    /**
     * The returned entity comes from the update response, not from the refetch.
     */
    override suspend fun savePayee(payee: PayeeEntity): DataResult<PayeeEntity> {
        val data = payee.toPayeeData()
        val result = remote.updatePayee(data)
        if (result.isSuccess()) {
            // Refresh the cached copy of the saved payee.
            fetchPayee(payee.slug ?: "", true)
        }
        return result.map { it.toPayee() }
    }

    override suspend fun createPayee(payeeData: PayeeEntity): DataResult<PayeeEntity> {

        // Unlike savePayee, this does not write the new payee into the cache.
        val result = remote.createPayee(payeeData.toPayeeData())
            .map { it.toPayee() }

        return result
    }

    override fun saveRppsBiller(rppsBiller: RppsBillerEntity) {
        // Stores one biller with setRppsBiller, and getRppsBiller reads it back.
        local.setRppsBiller(rppsBiller.toRppsBillerData())
    }

    override fun getRppsBiller(): RppsBillerEntity? {
        return local.getRppsBiller()?.toRppsBiller()

    }

    override fun clearLocalCache() {
        // Calls the data source's clear, which is a different call from the clearPayees used
        // above.
        local.clear()
    }

}
