/*
 * Maps AddressInput to the matching request enum; with no else branch, a new input constant won't
 * compile.
 */
@file:JvmName("SetShippingAddressRequestBodyKt")

package com.belrano.data.models.settings

import entity.AddressInput

fun AddressInput.toShippingAddressType() = when (this) {
    AddressInput.PERSONAL -> SetShippingAddressRequestBody.ShippingAddressType.PERSONAL
    AddressInput.BUSINESS -> SetShippingAddressRequestBody.ShippingAddressType.BUSINESS
}
