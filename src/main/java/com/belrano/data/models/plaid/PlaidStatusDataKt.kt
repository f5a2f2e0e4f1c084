/*
 * Converts the JSON-layer status models into types from package plaid, and converts that package's
 * flow type back into its JSON enum. Each mapping is an exhaustive when, so adding an enum
 * constant stops compilation until a matching branch is added.
 */
@file:JvmName("PlaidStatusDataKt")

package com.belrano.data.models.plaid

import plaid.ErrorCode
import plaid.FlowType
import plaid.PlaidStatusCode
import plaid.PlaidStatusEntity

/**
 * The safe calls keep a null status or failStatus as null in the entity instead of failing.
 */
fun PlaidStatusData.toPlaidStatusModel() =
    PlaidStatusEntity(status?.toStatusModel(), failStatus?.toFailStatusEnum(), itemId, originalItemId)

fun StatusData.toStatusModel(): PlaidStatusCode {
    return when (this) {
        StatusData.STARTED -> PlaidStatusCode.STARTED
        StatusData.SUCCESS -> PlaidStatusCode.SUCCESS
        StatusData.FAILED -> PlaidStatusCode.FAILED
    }
}

fun FlowType.toStatusFlowType(): StatusFlowTypeData {
    return when (this) {
        FlowType.ADD -> StatusFlowTypeData.ADD
        FlowType.DELETE -> StatusFlowTypeData.DELETE
        FlowType.VERIFY -> StatusFlowTypeData.VERIFY
    }
}

fun FailStatusData.toFailStatusEnum(): ErrorCode {
    return when (this) {
        FailStatusData.DUPLICATE_ACCOUNT -> ErrorCode.DUPLICATE_ACCOUNT
    }
}
