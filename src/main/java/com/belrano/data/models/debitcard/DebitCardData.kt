/*
 * Describes one debit card as decoded from JSON, with each property bound to its JSON key by the
 * SerializedName annotation. Most fields are nullable and default to null. The unlock flag, last
 * four digits, both addresses and the action map instead default to false, an empty string, a
 * blank Address or an empty map, so a missing key still leaves a usable value. The extension
 * functions in DebitCardDataKt turn this model into a DebitCardEntity.
 */
package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The actions map is keyed by server action names such as lock or set_pin, and keys without a
 * matching DebitCardActionIds entry are dropped during conversion.
 */
data class DebitCardData(
    @SerializedName("account") val account: String? = null,
    @SerializedName("card_id") val cardId: Int? = null,
    @SerializedName("emboss_line_2") val embossLine2: String? = null,
    @SerializedName("embossed_card_emboss_date") val embossedCardEmbossDate: LocalDate? = null,
    @SerializedName("first_coastal_card_shipped_date") val firstCoastalCardShippedDate: LocalDate? = null,
    @SerializedName("is_first_card") val isFirstCard: Boolean? = null,
    @SerializedName("issuing_bank") val issuingBank: String? = null,
    @SerializedName("shipped_date") val shippedDate: LocalDateTime? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("card_status") val status: DebitCardStatusData? = null,
    @SerializedName("user_allowed_to_unlock") val allowedUnlockCard: Boolean = false,
    @SerializedName("card_number_last_four_digit") val cardNumberLastFourDigit: String = "",
    @SerializedName("billing_address") val billingAddress: Address = Address(),
    @SerializedName("card_holder_shipping_address") val shippingAddress: Address = Address(),
    @SerializedName("card_type") val cardType: DebitCardTypeData? = null,
    @SerializedName("card_account_nickname") val cardAccountNickname: String? = null,
    @SerializedName("card_holder_full_name") val cardHolderFullName: String? = null,
    @SerializedName("available_menu_items")val actions: Map<String, DebitCardActionData> = emptyMap(),
    @SerializedName("account_created") val accountCreatedDate: LocalDateTime? = null,
    @SerializedName("card_holder_login_user_slug") val cardHolderUserSlug: String? = null,
    @SerializedName("spend_controls") val spendControls: SpendControlsData? = null
)
