/*
 * Copies the limit model field for field into the domain entity, with nulls kept as null.
 */
package com.belrano.data.models.depositcheck

import app.deposit4.DepositAmountLimitEntity

fun DepositAmountLimitData.toDepositAmountLimit() = DepositAmountLimitEntity(
    remainingLimit = remainingLimit,
    totalRolling30DaysLimit = totalRolling30DaysLimit,
    minimumDepositAmount = minimumDepositAmount
)
