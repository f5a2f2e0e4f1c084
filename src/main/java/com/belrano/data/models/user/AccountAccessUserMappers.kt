/*
 * Maps account access user data into domain entities, replacing missing strings with empty strings
 * and missing flags with false. The JvmName annotation sets the Java-visible class name that holds
 * these top-level functions.
 */
@file:JvmName("AccountAccessUserDataKt")

package com.belrano.data.models.user

import app.models.AccessUserStatus
import app.models.AccountAccessUserEntity

/**
 * A null or non-numeric id becomes a null userId, so "42" gives 42 but "abc" gives null; a missing
 * status defaults to INACTIVE, and slug passes through as given, null included.
 */
fun AccountAccessUserData.toAccountAccessUser(): AccountAccessUserEntity =
    AccountAccessUserEntity(
        userId = userId?.toIntOrNull(),
        email = email ?: "",
        firstName = firstName ?: "",
        lastName = lastName ?: "",
        fullName = fullName ?: "",
        slug = slug,
        role = role?.let { it.toRoleEntity() },
        status = status?.toAccountAccessUserStatus() ?: AccessUserStatus.INACTIVE,
        hasAdditionalBusinessOwner = hasAdditionalBusinessOwner ?: false,
        isExternalAccountant = isExternalAccountant ?: false,
        requireApprovalForAllPayments = requireApprovalForAllPayments ?: false,
        isDdaPaymentFinalApprover = isDdaPaymentFinalApprover ?: false
    )

fun AccountAccessUserStatusData.toAccountAccessUserStatus(): AccessUserStatus =
    when (this) {
        AccountAccessUserStatusData.CREATED -> AccessUserStatus.CREATED
        AccountAccessUserStatusData.ACTIVE -> AccessUserStatus.ACTIVE
        AccountAccessUserStatusData.ACTIVATION_EXPIRED -> AccessUserStatus.ACTIVATION_EXPIRED
        AccountAccessUserStatusData.PENDING_ACTIVATION -> AccessUserStatus.PENDING_ACTIVATION
        AccountAccessUserStatusData.INACTIVE -> AccessUserStatus.INACTIVE
    }
