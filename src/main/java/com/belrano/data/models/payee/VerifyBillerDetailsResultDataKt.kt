/*
 * Copies a verified biller result into the domain entity without defaulting anything, so null
 * values pass through as null.
 */
@file:JvmName("VerifyBillerDetailsResultDataKt")

package com.belrano.data.models.payee

import billing.VerifyBillerDetailsResultEntity

/**
 * Each property is copied across by name, so a property added to the data class does not reach the
 * entity unless it is also added here.
 */
fun VerifyBillerDetailsResultData.toBillerDetails() = VerifyBillerDetailsResultEntity(
    billerRppsId = billerRppsId,
    userAccountNumber = userAccountNumber,
    businessName = businessName,
    addressZip = addressZip,
    addressCity = addressCity,
    addressCountry = addressCountry,
    addressLine1 = addressLine1,
    addressLine2 = addressLine2,
    addressState = addressState
)
