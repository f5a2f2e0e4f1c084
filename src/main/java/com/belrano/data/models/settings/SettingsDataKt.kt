/*
 * Converts settings data into a SettingsEntity field by field. Most values pass through still
 * nullable. isEligibleForIntlPayments, isSFLivechatEnabled and the SMS authorization flag become
 * false when null. The two merchant account flags go through toBooleanOrFalse.
 */
@file:JvmName("SettingsDataKt")

package com.belrano.data.models.settings

import entity.SettingsEntity
import app.util.toBooleanOrFalse

/**
 * Bill categories become a list in map iteration order, each entity taking its map key as id. A
 * null map stays null, and an empty map gives an empty list. smsMarketingAuthorizationMobile is
 * renamed here to showSMSAuthorisationModalMobile.
 */
fun SettingsData.toSettingsModel() = SettingsEntity(
        multipleAccountEnabled = multipleAccountEnabled,
        firstName = firstName,
        lastName = lastName,
        personalAuthorizedWorkPhoneNumber = personalAuthorizedWorkPhoneNumber,
        personalMobileNumber = personalMobileNumber,
        personalApartmentNumber = personalApartmentNumber,
        personalHomeAddress = personalHomeAddress,
        personalAddressCity = personalAddressCity,
        personalAddressState = personalAddressState,
        apartmentZip = apartmentZip,
        businessName = businessName,
        businessPhone = businessPhone,
        businessTradeName = businessTradeName,
        businessWebsite = businessWebsite,
        businessApartmentNumber = businessApartmentNumber,
        intlPaymentEnabled = intlPaymentEnabled,
        isDisplayMobileReview = isDisplayMobileReview,
        isEligibleForIntlPayments = isEligibleForIntlPayments ?: false,
        isSFLivechatEnabled = isSFLivechatEnabled ?: false,
        annualIncomeSelfReported = annualIncomeSelfReported,
        showSMSAuthorisationModalMobile = smsMarketingAuthorizationMobile ?: false,
        billCategories = billsCategories?.map { it.value.toBillCategoryModel(it.key) },
        personalShippingAddress = personalShippingAddress,
        businessFinancing = businessFinancing,
        showMerchantAccountGetStarted = showMerchantAccountGetStarted.toBooleanOrFalse(),
        showMerchantAccounts = showMerchantAccounts.toBooleanOrFalse()
)
