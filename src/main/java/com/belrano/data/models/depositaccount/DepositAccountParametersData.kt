/*
 * Holds deposit account settings read by Gson: routing numbers, fees, payment bounds, APY values,
 * daily cutoffs, limits, promo banner content and feature flags. Every property is nullable and
 * defaults to null. Because every parameter has a default, Kotlin also emits a no-argument
 * constructor, so a key missing from the JSON leaves its field null. toParameters later copies
 * these values into DepositAccountParametersEntity.
 */
package com.belrano.data.models.depositaccount

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys only through the SerializedName strings, so a Kotlin property can be renamed
 * freely but its annotation string must keep the exact server key. Several names differ from their
 * keys: "credit_card_fund_source_precentage_fee" fills creditCardFundSourcePercentageFee,
 * "ach_same_day_fee" fills sameDayFee, and "display_first_check_deposit_modal" fills
 * hasUserDepositedCheck. The cutoffs and the incoming monthly limit are kept as raw strings, and
 * nothing here parses or checks any value.
 */
data class DepositAccountParametersData(
    @SerializedName("ach_routing_number")
    val achRoutingNumber: String? = null,
    @SerializedName("business_insurance_test_enabled")
    val businessInsuranceTestEnabled: Boolean? = null,
    @SerializedName("check_routing_number")
    val checkRoutingNumber: String? = null,
    @SerializedName("coastal_routing_number")
    val coastalRoutingNumber: String? = null,
    @SerializedName("credit_card_fund_source_precentage_fee")
    val creditCardFundSourcePercentageFee: Double? = null,
    @SerializedName("dda_add_cc_max_limit")
    val ddaAddCcMaxLimit: Int? = null,
    @SerializedName("dda_apy_ceiling")
    val ddaApyCeiling: Double? = null,
    @SerializedName("dda_apy_rate")
    val ddaApyRate: Double? = null,
    @SerializedName("dda_apy_threshold")
    val ddaApyThreshold: Double? = null,
    @SerializedName("dda_cc_payment_source")
    val ddaCcPaymentSource: String? = null,
    @SerializedName("dda_daily_ach_cutoff")
    val ddaDailyAchCutoff: String? = null,
    @SerializedName("dda_daily_coastal_wires_cutoff")
    val ddaDailyCoastalWiresCutoff: String? = null,
    @SerializedName("dda_daily_rpps_check_cutoff")
    val ddaDailyRppsCheckCutoff: String? = null,
    @SerializedName("dda_daily_svb_external_bank_cutoff")
    val ddaDailySvbExternalBankCutoff: String? = null,
    @SerializedName("dda_daily_svb_wires_cutoff")
    val ddaDailySvbWiresCutoff: String? = null,
    @SerializedName("dda_daily_wires_cutoff")
    val ddaDailyWiresCutoff: String? = null,
    @SerializedName("dda_incoming_bank_transfer_monthly_limit")
    val ddaIncomingBankTransferMonthlyLimit: String? = null,
    @SerializedName("galileo_tenanted_url")
    val galileoTenantedUrl: String? = null,
    @SerializedName("max_payment_value")
    val maxPaymentValue: Double? = null,
    @SerializedName("min_payment_value")
    val minPaymentValue: Double? = null,
    @SerializedName("promo_banner_cta_copy")
    val promoBannerCtaCopy: String? = null,
    @SerializedName("promo_banner_cta_link")
    val promoBannerCtaLink: String? = null,
    @SerializedName("promo_banner_flag")
    val promoBannerFlag: Boolean? = null,
    @SerializedName("promo_banner_text")
    val promoBannerText: String? = null,
    @SerializedName("qbo_bill_enabled")
    val qboBillEnabled: Boolean? = null,
    @SerializedName("risk_hold_wires_for_in_minutes")
    val riskHoldWiresForInMinutes: Int? = null,
    @SerializedName("routing_number")
    val routingNumber: String? = null,
    @SerializedName("service_email_banking")
    val serviceEmailBanking: String? = null,
    @SerializedName("wire_additional_info_threshold")
    val wireAdditionalInfoThreshold: Double? = null,
    @SerializedName("wire_fee")
    val wireFee: Double? = null,
    @SerializedName("ach_same_day_fee")
    val sameDayFee: Double? = null,
    @SerializedName("check_fee")
    val checkFee: Double? = null,
    @SerializedName("display_first_check_deposit_modal")
    val hasUserDepositedCheck: Boolean? = null
)
