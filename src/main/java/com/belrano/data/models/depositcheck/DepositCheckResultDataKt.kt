/*
 * Copies the submission reply into the domain entity unchanged, with nulls passed through.
 */
package com.belrano.data.models.depositcheck

import app.deposit4.DepositCheckResultEntity

fun DepositCheckResultData.toDepositCheckResult() = DepositCheckResultEntity(
    success = success,
    potentialPaymentDate = potentialPaymentDate,
    error = error
)
