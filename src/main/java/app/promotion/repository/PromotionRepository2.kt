/*
 * Turns a remote promotion source and a local promotion store into the domain PromotionRepository.
 * Each remote call's DataResult is rebuilt. A failure gets a new DataError of the same kind with
 * the same payload, and a success has its data models mapped to entities. getPromotions reads the
 * local cache first unless a refresh is forced, and it writes a successful remote fetch back to
 * the cache. getFlow exposes the local store's observed promotions, mapped to entities as they are
 * collected.
 */
package app.promotion.repository

import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import com.belrano.data.models.offer.toProductSummary
import com.belrano.data.models.promotion.PromotionData
import com.belrano.data.models.promotion.toAgreementLinks
import com.belrano.data.models.promotion.toPlans
import com.belrano.data.models.promotion.toPreApprovalPromotionStatus
import com.belrano.data.models.promotion.toPromotion
import app.promotion.repository.PromotionRepository as PromotionRemoteSource
import domain.PromotionRepository
import entity.AgreementLinksEntity
import entity.PlansEntity
import entity.PreApprovalPromotionStatusEntity
import app.offers2.OfferEntity as ProductSummary
import entity.PromotionEntity as Promotion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PromotionRepository2(
    private val remote: PromotionRemoteSource,
    private val local: BillLocalSource
) : PromotionRepository {

    /**
     * Built once, when the object is constructed, and the same instance is returned to every
     * getFlow caller. Mapping runs only while someone collects it.
     */
    private val flow = PromotionFlow(local.observePromotions())

    override suspend fun getAgreementLinks(slug: String): DataResult<AgreementLinksEntity> {
        val response = remote.createAgreementLinks(slug)
        // The when is an expression, so its two DataError branches must cover every error type.
        // Each failure is copied into a new error of the same kind.
        return when(response) {
            is DataResult.Failure -> DataResult.Failure(
                when (val error = response.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
            is DataResult.Success -> DataResult.Success(response.getSuccessValue().toAgreementLinks())
        }
    }

    override fun getFlow(): Flow<List<Promotion>?> = flow

    override suspend fun getOffers(): DataResult<List<ProductSummary>> {
        val response = remote.getOffers()
        // Failures are rewrapped as in getAgreementLinks. On success each offer is converted with
        // toProductSummary, so an empty list stays empty.
        return when(response) {
            is DataResult.Failure -> DataResult.Failure(
                when (val error = response.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
            is DataResult.Success -> DataResult.Success(response.getSuccessValue().map { it.toProductSummary() })
        }
    }

    /**
     * The remote result is returned unchanged, with no error rewrapping and no caching.
     */
    override suspend fun submitAnnualIncome(i: Int): DataResult<Unit> = remote.submitAnnualIncome(i)

    override fun clearCache() = local.clear()

    /**
     * Refresh only clears local state and makes no remote call.
     */
    override fun refresh() = clearCache()

    /** Whether the pre-approval flow has read the offer's state since sign-in. */
    var preApprovalHandled = false
        /**
         * Only setPreApprovalHandled changes it. It lives in memory only, so each new instance
         * starts at false.
         */
        private set

    override fun setPreApprovalHandled(handled: Boolean) {
        preApprovalHandled = handled
    }

    override suspend fun dismissPromotion(accountId: String): DataResult<Unit> =
        remote.dismissPromotion(accountId)

    override suspend fun getPlans(): DataResult<PlansEntity> {
        // The active plan subscription response is mapped to PlansEntity through toPlans.
        val response = remote.getActivePlanSubscription()
        return when(response) {
            is DataResult.Failure -> DataResult.Failure(
                when (val error = response.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
            is DataResult.Success -> DataResult.Success(response.getSuccessValue().toPlans())
        }
    }

    override suspend fun getPreApprovalStatus(): DataResult<PreApprovalPromotionStatusEntity> {
        val response = remote.getPreApprovalStatus()

        return when (response) {
            is DataResult.Failure -> DataResult.Failure(
                when(val error = response.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
            is DataResult.Success -> DataResult.Success(response.getSuccessValue().toPreApprovalPromotionStatus())

        }
    }

    /**
     * With forceRefresh false and two cached items, two promotions come back and the remote source
     * is not called. A cached empty list is non-null, so it is also served as an empty success.
     */
    override suspend fun getPromotions(forceRefresh: Boolean): DataResult<List<Promotion>> {
        // Serve the cached promotions unless a refresh is forced or nothing is cached yet
        if(!forceRefresh) {
            val promotionData = local.getCachedPromotions()
            promotionData?.let {
                return DataResult.Success(it.map {
                    it.toPromotion()
                })
            }
        }

        // This point is reached when a refresh is forced or when the cache returned null.
        val response = remote.getPromotions()

        return when(response) {
            is DataResult.Failure -> DataResult.Failure(
                when (val error = response.error) {
                    is DataError.ServerError -> DataError.ServerError(error.serverException)
                    is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                }
            )
            is DataResult.Success -> {
                val data = response.getSuccessValue()
                // The raw PromotionData is cached before mapping. A failed fetch leaves the
                // existing cache untouched.
                local.cachePromotions(data)
                DataResult.Success(data.map { it.toPromotion() })
            }
        }
    }

    /**
     * Each collect starts a fresh collection of the upstream local flow, with every emission
     * passed through PromotionCollector.
     */
    private class PromotionFlow(private val flow:Flow<List<PromotionData>?>) : Flow<List<Promotion>?> {
        override suspend fun collect(collector: FlowCollector<List<Promotion>?>) {
            flow.collect(PromotionCollector(collector))
        }

        private class PromotionCollector(private val collector:FlowCollector<List<Promotion>?>) : FlowCollector<List<PromotionData>?> {
            /**
             * A null emission stays null downstream. Otherwise each PromotionData is mapped with
             * toPromotion, keeping its order.
             */
            override suspend fun emit(value: List<PromotionData>?) {
                collector.emit(value?.map {
                    it.toPromotion()
                })
            }
        }
    }
}
