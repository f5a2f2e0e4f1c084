/*
 * JSON model of an international payee, with each property bound to a snake_case key through
 * SerializedName. Every property is nullable, so a key missing from the JSON simply stays null.
 * The extension functions in InternationalPayeeDataKt convert it to and from
 * InternationalPayeeEntity.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

/**
 * dynamicFields holds free-form key/value pairs whose values may themselves be null; both
 * converters pass the map through as is.
 */
data class InternationalPayeeData(
    @SerializedName("slug") val slug: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("status") val status: InternationalPayeeStatusData?,
    @SerializedName("payee_type") val payeeType: InternationalPayeeType?,
    @SerializedName("country") val country: String?,
    @SerializedName("address") val address: String?,
    @SerializedName("address_city") val addressCity: String?,
    @SerializedName("address_state") val addressState: String?,
    @SerializedName("address_zip") val addressZip: String?,
    @SerializedName("address_extra") val addressExtra: String?,
    @SerializedName("contact_email") val contactEmail: String?,
    @SerializedName("target_country_code") val targetCountryCode: String?,
    @SerializedName("is_eligible_to_send_payment") val isEligibleToSendPayment: Boolean?,
    @SerializedName("success") val success: Boolean?,
    @SerializedName("user_tasks_created") val userTasksCreated: Boolean?,
    @SerializedName("user_tasks_completed") val userTasksCompleted: Boolean?,
    @SerializedName("dynamic_fields") val dynamicFields: Map<String, String?>?,
    @SerializedName("description") val description: String?,
    @SerializedName("contact_name") val contactName: String?,
    @SerializedName("contact_phone") val contactPhone: String?,
    @SerializedName("account_number_at_biller") val accountNumberAtBiller: String?,
    @SerializedName("service") val service: String?
)
