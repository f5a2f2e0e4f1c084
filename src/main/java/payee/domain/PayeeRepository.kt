/*
 * Declares entity-level payee and RPPS biller operations: paged and single fetches, search,
 * creating, saving, deleting and reactivating payees, and biller lookup and verification. Ten of
 * its sixteen calls suspend and return DataResult. getPayee and getRppsBiller return nullable
 * entities directly.
 */
package payee.domain

import app.result.DataResult
import billing.PayeeEntity
import billing.PayeeServicesEntity
import billing.PayeeStatus
import billing.RppsBillerEntity
import billing.VerifyBillerDetailsResultEntity
import com.belrano.data.models.payee.PayeeData
import com.belrano.data.models.payee.RppsBillerData
import paging.PagingEntity

interface PayeeRepository {
    suspend fun fetchPayeesPage(
        forceRemote: Boolean,
        query: String?,
        page: Int,
        pageSize: Int,
        statuses: List<PayeeStatus>,
    ): DataResult<PagingEntity<PayeeEntity>>

    /**
     * Suspends, but returns a nullable entity instead of a DataResult.
     */
    suspend fun fetchPayee(slug: String, forceRemote: Boolean): PayeeEntity?

    fun clearPayees()

    suspend fun deletePayee(slug: String): DataResult<Unit>

    suspend fun reactivatePayee(slug: String): DataResult<Unit>

    fun getPayee(payeeSlug: String): PayeeEntity?

    suspend fun fetchPayeeServices(forceRemote: Boolean): DataResult<PayeeServicesEntity?>

    suspend fun searchPayees(query: String?): DataResult<PayeeData?>

    suspend fun fetchRppsBiller(query: String): DataResult<RppsBillerData?>

    suspend fun listRppsBillers(query: String?, page: Int, pageSize: Int): DataResult<PagingEntity<RppsBillerEntity>>

    suspend fun verifyBiller(
        billerId: String,
        billerName: String,
        externalAccountId: String,
        zipCode: String
    ): DataResult<VerifyBillerDetailsResultEntity?>

    suspend fun savePayee(payee: PayeeEntity): DataResult<PayeeEntity>

    suspend fun createPayee(payeeData: PayeeEntity): DataResult<PayeeEntity>

    fun saveRppsBiller(rppsBiller: RppsBillerEntity)

    /**
     * Takes no key and returns a single nullable biller.
     */
    fun getRppsBiller(): RppsBillerEntity?

    fun clearLocalCache()
}
