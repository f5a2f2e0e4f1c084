/*
 * Gson model for one entry of an offer's products_list, whose amount and pricing feed
 * toProductSummary and which carries a nested compliance block.
 */
package com.belrano.data.models.offer

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing key stays null; the ppp and funding values arrive as
 * strings while pricing and purchase_margin_rate are Double.
 */
data class ProductsListData(
    @SerializedName("amount")
    val amount: Int? = null,

    @SerializedName("compliance")
    val compliance: ComplianceData? = null,

    @SerializedName("installments")
    val installments: String? = null,

    @SerializedName("ppp_deferment_months")
    val pppDefermentMonths: String? = null,

    @SerializedName("ppp_term_months")
    val pppTermMonths: String? = null,

    @SerializedName("product_type")
    val productType: String? = null,

    @SerializedName("show_product")
    val showProduct: Boolean? = null,

    @SerializedName("tl_min_funding_amount")
    val tlMinFundingAmount: String? = null,

    @SerializedName("pricing")
    val pricing: Double? = null,

    @SerializedName("purchase_margin_rate")
    val purchaseMarginRate: Double? = null
)
