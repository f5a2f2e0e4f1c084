/*
 * Copies the entered bank details into the request body field by field, without changing them.
 */
package com.belrano.data.models.bankaccount

import bank.account.BankAccountDetailsInfoEntity

fun BankAccountDetailsInfoEntity.toDetailsInfo() = BankAccountDetailsInfoData(
    routingNumber = routingNumber,
    accountNumber = accountNumber,
    confirmAccountNumber = confirmAccountNumber
)
