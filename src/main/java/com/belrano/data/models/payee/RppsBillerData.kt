/*
 * Gson model of a biller record, with properties bound to snake_case JSON keys. Every property is
 * nullable and defaults to null, so an instance can be built from any subset of fields.
 * RppsBillerDataKt converts it to and from the billing-layer entity.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

/**
 * Date and time fields such as created, updated, activationDate and effectiveDate are kept as raw
 * strings, with no parsing or format check here. id is the only numeric field.
 */
data class RppsBillerData(
    @SerializedName("accepts_guaranteed_payments_only")
    val acceptsGuaranteedPaymentsOnly: Boolean? = null,
    @SerializedName("accepts_prenotes")
    val acceptsPrenotes: Boolean? = null,
    @SerializedName("activation_date")
    val activationDate: String? = null,
    @SerializedName("additional_notes")
    val additionalNotes: String? = null,
    @SerializedName("biller_aka")
    val billerAka: String? = null,
    @SerializedName("biller_class")
    val billerClass: String? = null,
    @SerializedName("biller_rpps_id")
    val billerRppsId: String? = null,
    @SerializedName("biller_rpps_type")
    val billerRppsType: String? = null,
    @SerializedName("created")
    val created: String? = null,
    @SerializedName("created_by_user_id")
    val createdByUserId: String? = null,
    @SerializedName("effective_date")
    val effectiveDate: String? = null,
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("is_deleted")
    val isDeleted: Boolean? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("previous_name")
    val previousName: String? = null,
    @SerializedName("risk_etl_updated")
    val riskEtlUpdated: String? = null,
    @SerializedName("rpps_key")
    val rppsKey: String? = null,
    @SerializedName("supports_reversed_transactions")
    val supportsReversedTransactions: Boolean? = null,
    @SerializedName("updated")
    val updated: String? = null,
    @SerializedName("updated_by_user_id")
    val updatedByUserId: String? = null,
)
