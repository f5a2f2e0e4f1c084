/*
 * Gson model of a single payee record, carrying biller account, address, contact, bank routing,
 * payment-method, scheduling and payment-history fields, each read from the snake_case key in its
 * SerializedName. Nested keys decode into PayeeStatusData, PayeeTypeData, DefaultPaymentMethodData
 * and PayeeAvailabilityData. Every constructor parameter has a default, so Kotlin also emits a
 * no-argument constructor; Gson calls it and then sets only the keys present, so omitted keys keep
 * their defaults.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

/**
 * Most fields are nullable and default to null, with two exceptions: blockWirePayments is non-null
 * and reads false when its key is missing, and isEligibleToSendPayment defaults to false yet
 * becomes null on an explicit JSON null. Several properties take names unlike their keys:
 * bankAccountNumber reads encrypted_account_number, internationalCurrencies reads
 * supported_international_currencies, and countryCode reads target_country_code. lastPaymentAmount
 * and lastPaymentTime are Any?, so Gson keeps the raw JSON shape, a number as Double and a string
 * as String, and callers must check the runtime type.
 */
data class PayeeData(
    @SerializedName("account_number_at_biller")
    val accountNumberAtBiller: String? = null,

    @SerializedName("ach_routing_number")
    val achRoutingNumber: String? = null,

    @SerializedName("status")
    val status: PayeeStatusData? = null,

    @SerializedName("active_scheduled_payments")
    val activeScheduledPayments: Boolean? = null,

    @SerializedName("address")
    val address: String? = null,

    @SerializedName("address_city")
    val addressCity: String? = null,

    @SerializedName("address_extra")
    val addressExtra: String? = null,

    @SerializedName("address_state")
    val addressState: String? = null,

    @SerializedName("address_zip")
    val addressZip: String? = null,

    @SerializedName("bank_name")
    val bankName: String? = null,

    @SerializedName("biller_rpps_id")
    val billerRppsId: String? = null,

    @SerializedName("block_wire_payments")
    val blockWirePayments: Boolean = false,

    @SerializedName("contact_email")
    val contactEmail: String? = null,
    @SerializedName("contact_name")
    val contactName: String? = null,

    @SerializedName("contact_phone")
    val contactPhone: String? = null,

    @SerializedName("csv_payment_method")
    val csvPaymentMethod: String? = null,

    @SerializedName("default_payment_method")
    val defaultPaymentMethod: DefaultPaymentMethodData? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("encrypted_account_number")
    val bankAccountNumber: String? = null,

    @SerializedName("expected_frequency_of_payments")
    val expectedFrequencyOfPayments: String? = null,

    @SerializedName("has_active_scheduled_bills")
    val hasActiveScheduledBills: Boolean? = null,

    @SerializedName("has_bills")
    val hasBills: Boolean? = null,

    @SerializedName("is_credit_card_eligible")
    val isCreditCardEligible: Boolean? = null,

    @SerializedName("last_payment_amount")
    val lastPaymentAmount: Any? = null,

    @SerializedName("last_payment_time")
    val lastPaymentTime: Any? = null,

    @SerializedName("length_of_relationship")
    val lengthOfRelationship: String? = null,

    @SerializedName("max_payment_amount_expected")
    val maxPaymentAmountExpected: Double? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("open_balance")
    val openBalance: String? = null,

    @SerializedName("payee_creation_type")
    val payeeCreationType: String? = null,

    @SerializedName("payee_type")
    val payeeType: PayeeTypeData? = null,

    @SerializedName("relationship_to_payee")
    val relationshipToPayee: String? = null,

    @SerializedName("service")
    val service: String? = null,

    @SerializedName("slug")
    val slug: String? = null,

    @SerializedName("success")
    val success: Boolean? = null,

    @SerializedName("wire_routing_number")
    val wireRoutingNumber: String? = null,

    @SerializedName("year_to_date_completed_payments")
    val yearToDateCompletedPayments: String? = null,

    @SerializedName("availability")
    val availability: PayeeAvailabilityData? = null,

    @SerializedName("supported_international_currencies")
    val internationalCurrencies: List<String>? = null,

    @SerializedName("target_country_code")
    val countryCode: String? = null,

    @SerializedName("is_eligible_to_send_payment")
    val isEligibleToSendPayment: Boolean? = false,
)
