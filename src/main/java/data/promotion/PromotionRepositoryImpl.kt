/*
 * Implements the promotion repository by running each endpoint call through safeCall on the IO
 * dispatcher and returning a DataResult. Most methods hand that result back as it is. The offer
 * and promotion lists instead unwrap the paging response to its results list on success and
 * rebuild the failure around the same error. Callers therefore get a plain list and never see the
 * paging wrapper. The annual income call wraps the bare integer into a request model first.
 */
package data.promotion

import app.dispatch.DispatcherProvider
import app.promotion.repository.PromotionRepository
import app.result.DataError
import app.result.DataResult
import app.result.getSuccessValue
import app.result.safeCall
import com.belrano.data.models.offer.OfferData
import com.belrano.data.models.promotion.AgreementLinksData
import com.belrano.data.models.promotion.PlansData
import com.belrano.data.models.promotion.PreApprovalPromotionStatusData
import com.belrano.data.models.promotion.PromotionData
import com.belrano.data.models.promotion.request.SubmitAnnualIncomeRequest

class PromotionRepositoryImpl(
    private val api: PromotionApi,
    private val dispatcher: DispatcherProvider,
) : PromotionRepository {

    override suspend fun createAgreementLinks(slugOffer: String): DataResult<AgreementLinksData> {
        return safeCall(dispatcher.io) {
            api.createAgreementLinks(slugOffer = slugOffer)
        }
    }

    /**
     * Success keeps only the results list of the one page returned, so three offers become a
     * Success of those three and the other paging fields are dropped. The when over the error
     * needs a branch for every DataError kind.
     */
    override suspend fun getOffers(): DataResult<List<OfferData>> {
        return safeCall(dispatcher.io) {
            api.getOffers()
        }.let { result ->
            when (result) {
                is DataResult.Success -> DataResult.Success(result.getSuccessValue().results)
                is DataResult.Failure -> DataResult.Failure(
                    when (val error = result.error) {
                        is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                        is DataError.ServerError -> DataError.ServerError(error.serverException)
                    }
                )
            }
        }
    }

    /**
     * The income is passed into the request unchanged, with no check on its value here.
     */
    override suspend fun submitAnnualIncome(annualIncome: Int): DataResult<Unit> {
        return safeCall(dispatcher.io) {
            api.submitAnnualIncome(
                SubmitAnnualIncomeRequest(
                    annualIncomeReported = annualIncome,
                )
            )
        }
    }

    /**
     * Uses the same unwrapping as getOffers, applied to promotions.
     */
    override suspend fun getPromotions(): DataResult<List<PromotionData>> {
        return safeCall(dispatcher.io) {
            api.getPromotions()
        }.let { result ->
            when (result) {
                is DataResult.Success -> DataResult.Success(result.getSuccessValue().results)
                is DataResult.Failure -> DataResult.Failure(
                    when (val error = result.error) {
                        is DataError.GeneralError -> DataError.GeneralError(error.throwable)
                        is DataError.ServerError -> DataError.ServerError(error.serverException)
                    }
                )
            }
        }
    }

    /**
     * Success carries Unit, so it only signals that the call completed.
     */
    override suspend fun dismissPromotion(promotionSlug: String): DataResult<Unit> {
        return safeCall(dispatcher.io) {
            api.dismissPromotion(promotionSlug = promotionSlug)
        }
    }

    override suspend fun getActivePlanSubscription(): DataResult<PlansData> {
        return safeCall(dispatcher.io) {
            api.getActivePlanSubscription()
        }
    }

    override suspend fun getPreApprovalStatus(): DataResult<PreApprovalPromotionStatusData> {
        return safeCall(dispatcher.io) {
            api.getPreApprovalStatus()
        }
    }
}
