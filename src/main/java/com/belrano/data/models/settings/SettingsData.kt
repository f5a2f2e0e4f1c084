/*
 * Gson model of the account settings payload: personal and business contact details, feature
 * flags, self-reported income and bill categories. Every field is nullable with a null default, so
 * a key absent from the JSON leaves that field null instead of failing the parse. SettingsDataKt
 * then decides which of these nulls become false and which stay null in the entity.
 */
package com.belrano.data.models.settings

import com.google.gson.annotations.SerializedName

/**
 * Several Kotlin names differ from their JSON keys: personal_address_extra becomes
 * personalApartmentNumber, personal_address_zip becomes apartmentZip, business_address_extra
 * becomes businessApartmentNumber, and show_sms_marketing_authorization_mobile becomes
 * smsMarketingAuthorizationMobile. billsCategories is a map keyed by string, and that key, not
 * anything in the value, later becomes each category's id. Renaming a property is safe only while
 * its SerializedName key stays the same.
 */
data class SettingsData(
        @SerializedName("multiple_account_enabled")
        val multipleAccountEnabled: Boolean? = null,

        @SerializedName("personal_user_first_name")
        val firstName: String? = null,

        @SerializedName("personal_user_last_name")
        val lastName: String? = null,

        @SerializedName("personal_authorised_person_work_phone_number")
        val personalAuthorizedWorkPhoneNumber: String? = null,

        @SerializedName("personal_user_mobile_phone_number")
        val personalMobileNumber: String? = null,

        @SerializedName("personal_address_extra")
        val personalApartmentNumber: String? = null,

        @SerializedName("personal_home_address")
        val personalHomeAddress: String? = null,

        @SerializedName("personal_address_city")
        val personalAddressCity: String? = null,

        @SerializedName("personal_address_state")
        val personalAddressState: String? = null,

        @SerializedName("personal_address_zip")
        val apartmentZip: String? = null,

        @SerializedName("business_name")
        val businessName: String? = null,

        @SerializedName("business_phone_number")
        val businessPhone: String? = null,

        @SerializedName("business_trade_name")
        val businessTradeName: String? = null,

        @SerializedName("business_website")
        val businessWebsite: String? = null,

        @SerializedName("business_address_extra")
        val businessApartmentNumber: String? = null,

        @SerializedName("intl_payments_enabled")
        val intlPaymentEnabled: Boolean? = null,

        @SerializedName("display_mobile_review_modal")
        val isDisplayMobileReview: Boolean? = null,

        @SerializedName("is_eligible_for_intl_payments")
        val isEligibleForIntlPayments: Boolean? = null,

        @SerializedName("sf_livechat_enabled")
        val isSFLivechatEnabled: Boolean? = null,

        @SerializedName("annual_income_self_reported")
        val annualIncomeSelfReported: Int? = null,

        @SerializedName("bills_categories")
        val billsCategories: Map<String, BillCategoryData>? = null,

        @SerializedName("personal_shipping_address")
        val personalShippingAddress: String? = null,

        @SerializedName("business_financing")
        val businessFinancing: Boolean? = null,

        @SerializedName("show_merchant_accounts")
        val showMerchantAccounts: Boolean? = null,

        @SerializedName("show_merchant_account_get_started")
        val showMerchantAccountGetStarted: Boolean? = null,

        @SerializedName("show_sms_marketing_authorization_mobile")
        val smsMarketingAuthorizationMobile: Boolean? = null
)
