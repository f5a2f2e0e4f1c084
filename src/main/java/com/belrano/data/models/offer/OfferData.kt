/*
 * Gson model for an offer response: top-level rate, fee and status fields plus a products_list of
 * ProductsListData entries. Every property is nullable with a null default, so absent keys stay
 * null; toProductSummary reads only slug and the first product.
 */
package com.belrano.data.models.offer

import com.google.gson.annotations.SerializedName

/**
 * Several numeric-looking values (draw_fee_percent, standard_rate, draw_term_months) are kept as
 * raw strings while apr and simple_interest_rate are Int, so callers parse the strings themselves.
 */
data class OfferData(
    @SerializedName("created")
    val created: String? = null,

    @SerializedName("is_client_dismissed")
    val isClientDismissed: Boolean? = null,

    @SerializedName("products_list")
    val productsList: List<ProductsListData>? = null,

    @SerializedName("simple_interest_rate")
    val simpleInterestRate: Int? = null,

    @SerializedName("slug")
    val slug: String? = null,

    @SerializedName("draw_fee_percent")
    val drawFeePercent: String? = null,

    @SerializedName("standard_rate")
    val standardRate: String? = null,

    @SerializedName("registration_terms_signed")
    val registrationTermsSigned: Boolean? = null,

    @SerializedName("cross_sell_from_lending")
    val crossSellFromLending: String? = null,

    @SerializedName("lending_and_checking")
    val lendingAndChecking: Boolean? = null,

    @SerializedName("ppp_to_checking")
    val pppToChecking: Boolean? = null,

    @SerializedName("disclosure_review_required")
    val disclosureReviewRequired: Boolean? = null,

    @SerializedName("draw_term_months")
    val drawTermMonths: String? = null,

    @SerializedName("apr")
    val apr: Int? = null,

    @SerializedName("promotion_slug")
    val promotionSlug: String? = null
)
