/*
 * Maps addresses both ways between AddressEntity and AddressData, pairing aptOrSuite with extra
 * and fullAddress with streetAddress.
 */
@file:JvmName("AddressDataKt")

package com.belrano.data.models.scheduledpayment

import app.payment.AddressEntity

fun AddressEntity.toAddressData() = AddressData(
    city,
    extra = aptOrSuite,
    state,
    streetAddress = fullAddress,
    zip,
)

fun AddressData.toAddressDto() = AddressEntity(
    fullAddress = streetAddress,
    aptOrSuite = extra,
    city,
    state,
    zip,
)
