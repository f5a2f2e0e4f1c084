/*
 * Raw promotion payload from Gson, where every field except bannerCode is nullable and defaults to
 * null.
 */
package com.belrano.data.models.promotion

import com.google.gson.annotations.SerializedName

/**
 * toPromotion reads only slug, promotionType and offerList. The remaining fields are carried here
 * but are not passed into PromotionEntity.
 */
data class PromotionData(
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("promotion_type") val promotionType: PromotionTypeData? = null,
    @SerializedName("has_business_request") val hasBusinessRequest: Boolean? = null,
    @SerializedName("offer_list") val offerList: List<String>? = null,
    @SerializedName("banner_code") val bannerCode: String,
    @SerializedName("show_interstitial") val showInterstitial: Boolean? = null,
    @SerializedName("push_offer") val pushOffer: Boolean? = null,
    @SerializedName("product_eligibility_decision") val productEligibilityDecision: String? = null
) {
    /**
     * Renders every field, labelling offerList as "offers".
     */
    override fun toString(): String =
        "PromotionData(slug=$slug, promotionType=$promotionType, hasBusinessRequest=$hasBusinessRequest, offers=$offerList, bannerCode=$bannerCode, showInterstitial=$showInterstitial, pushOffer=$pushOffer, productEligibilityDecision=$productEligibilityDecision)"
}
