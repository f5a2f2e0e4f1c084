/*
 * Turns business owner data into a BusinessOwnerEntity, with null names and slug becoming empty
 * strings and a missing status kept as null.
 */
@file:JvmName("BusinessOwnerDataKt")

package com.belrano.data.models.user

import app.models.BusinessOwnerEntity

fun BusinessOwnerData.toBusinessOwner(): BusinessOwnerEntity =
    BusinessOwnerEntity(
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        slug = slug ?: "",
        accessUserStatusData = accessUserStatusData?.toAccountAccessUserStatus(),
    )
