/*
 * Maps parsed user data and its nested values into app-layer entities, filling in defaults where
 * the JSON left fields null.
 */
package com.belrano.data.models.user

import app.models.CddStatus
import app.models.PaymentSourceType
import app.models.UserEntity

/**
 * The receiver is nullable, so a missing cdd_status yields CddStatus.None instead of null; both
 * null and None give None.
 */
fun CddStatusData?.toCddStatusEntity(): CddStatus = when (this) {
    CddStatusData.PendingClient -> CddStatus.PendingClient
    CddStatusData.PendingClient30 -> CddStatus.PendingClient30
    CddStatusData.None, null -> CddStatus.None
}

fun ShippingOptionData.toShippingOptionEntity(): PaymentSourceType = when (this) {
    ShippingOptionData.Personal -> PaymentSourceType.Personal
    ShippingOptionData.Business -> PaymentSourceType.Business
}

fun UserData.toUserEntity(): UserEntity = UserEntity(
    loginUserId = loginUserId,
    email = email,
    slug = slug,
    companySlug = companySlug,
    role = role?.toRoleEntity(),
    hasAcceptedIntlPaymentTOS = intlPaymentsEventAccepted ?: false,
    cddStatus = cddStatus.toCddStatusEntity(),
    cddDueDate = cddDueDate,
    creditCardBillingAddress = loginUserSettings?.creditCardBillingAddress?.toShippingOptionEntity(),
    creditCardShipAddress = loginUserSettings?.creditCardShipAddress?.toShippingOptionEntity()
)
