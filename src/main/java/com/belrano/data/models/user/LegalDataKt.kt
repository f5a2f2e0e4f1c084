/*
 * Converts parsed LegalData into the app-layer LegalEntity, copying each address field unchanged,
 * nulls included.
 */
package com.belrano.data.models.user

import app.models.LegalEntity

fun LegalData.toLegalEntity(): LegalEntity = LegalEntity(
    businessAddress = businessAddress,
    businessCity = businessAddressCity,
    businessState = businessAddressState,
    businessZip = businessAddressZip,
    businessShippingAddress = businessShippingAddress
)
