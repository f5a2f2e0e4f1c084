/*
 * Carries the body of an invite-user request: the invitee's name, email and role, approver and
 * accountant flags, which card types are requested, per-card limit settings, and shipping address
 * and identity fields. toInviteUserFormData fills it from the app's InviteUserForm, and each
 * SerializedName fixes the JSON key.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * Nullable properties default to null and pendingCardsProperties defaults to an empty map, so a
 * caller sets only what it has. Several names differ from their keys: isPaymentApprover maps to
 * is_dda_payment_final_approver and fullAddress to shipping_address_street. dateOfBirth and ssn
 * map to keys prefixed encrypted_. pendingCardsProperties is keyed by a CardTypeData rawValue.
 */
data class InviteUserFormData(
    @SerializedName("email") val email: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("role") val role: RoleData? = null,
    @SerializedName("is_dda_payment_final_approver") val isPaymentApprover: Boolean? = null,
    @SerializedName("is_external_accountant") val isExternalAccountant: Boolean? = null,
    @SerializedName("owner_slug") val businessOwnerSlug: String? = null,
    @SerializedName("accept_confirm") val acceptConfirm: Boolean? = null,
    @SerializedName("banking_physical_debit_card_requested") val bankingPhysicalDebitCardRequested: Boolean? = null,
    @SerializedName("banking_virtual_debit_card_requested") val bankingVirtualDebitCardRequested: Boolean? = null,
    @SerializedName("physical_credit_card_requested") val physicalCreditCardRequested: Boolean? = null,
    @SerializedName("virtual_credit_card_requested") val virtualCreditCardRequested: Boolean? = null,
    @SerializedName("pending_cards_properties") val pendingCardsProperties: Map<String, CalleRoConfigData> = mapOf(),
    @SerializedName("encrypted_personal_date_of_birth") val dateOfBirth: String? = null,
    @SerializedName("encrypted_social_security_number") val ssn: String? = null,
    @SerializedName("shipping_address_city") val city: String? = null,
    @SerializedName("shipping_address_extra") val aptOrSuit: String? = null,
    @SerializedName("shipping_address_state") val state: String? = null,
    @SerializedName("shipping_address_street") val fullAddress: String? = null,
    @SerializedName("shipping_address_zip") val zip: String? = null,
    @SerializedName("banking_debit_card_ivr_phone_number") val phoneNumber: String? = null
)
