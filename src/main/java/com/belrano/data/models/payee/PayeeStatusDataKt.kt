/*
 * Maps payee statuses one to one between the billing enum and the data enum. It also joins a
 * status list into a query value: [Active, Draft] becomes "active,draft", and an empty list
 * becomes an empty string.
 */
@file:JvmName("PayeeStatusDataKt")

package com.belrano.data.models.payee

import billing.PayeeStatus
import java.util.Locale

/**
 * Used by toPayeeData. With no else branch, a new PayeeStatus constant stops compilation here
 * until it is mapped.
 */
fun PayeeStatus.toPayeeStatusData() = when (this) {
    PayeeStatus.Active -> PayeeStatusData.Active
    PayeeStatus.Deleted -> PayeeStatusData.Deleted
    PayeeStatus.Draft -> PayeeStatusData.Draft
}

/**
 * Inverse of toPayeeStatusData; toPayee uses it.
 */
fun PayeeStatusData.toPayeeStatus() = when (this) {
    PayeeStatusData.Active -> PayeeStatus.Active
    PayeeStatusData.Deleted -> PayeeStatus.Deleted
    PayeeStatusData.Draft -> PayeeStatus.Draft
}

// Comma-separated, lower-cased status names for use as a query value.
fun List<PayeeStatusData>.toQueryParams() =
    joinToString(",") { status -> status.name.lowercase(Locale.getDefault()) }
