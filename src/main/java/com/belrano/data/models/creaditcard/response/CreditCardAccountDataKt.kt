/*
 * Converts the Gson account response into CreditCardAccountEntity by flattening the details,
 * balance and setting sections into one object. Missing strings become empty, and a missing
 * funding account id becomes 0. The payment due date, the scheduled payment date, the scheduled
 * amount and the auto-pay option stay nullable.
 */
@file:JvmName("CreditCardAccountDataKt")

package com.belrano.data.models.creaditcard.response

import app.creditcard3.AutoPayAmountOption
import app.creditcard3.CreditCardAccountEntity

/**
 * Maps each data constant to the AutoPayAmountOption of the same name; a null receiver yields
 * null, so an absent setting section passes straight through.
 */
fun AutoPayAmountOptionData?.toAutoPayAmountOption() =
    when (this) {
        AutoPayAmountOptionData.LastStatementBalance -> AutoPayAmountOption.LastStatementBalance
        AutoPayAmountOptionData.MinimumAmountDue -> AutoPayAmountOption.MinimumAmountDue
        AutoPayAmountOptionData.Other -> AutoPayAmountOption.Other
        null -> null
    }

fun CreditCardAccountData.toCreditCardAccount(): CreditCardAccountEntity {
    return CreditCardAccountEntity(
        id = details?.slug.orEmpty(),
        encryptedNumber = details?.encryptedAccountNumber.orEmpty(),
        balance = balance?.balance.orEmpty(),
        paymentDueDate = details?.paymentDueDate,
        lastStatementBalance = details?.lastStatementBalance.orEmpty(),
        lastStatementReamingBalance = details?.lastStatementReamingBalance.orEmpty(),
        autoPayAmountOption = setting?.autoPayAmountOption.toAutoPayAmountOption(),
        availableCredit = balance?.availableCredit.orEmpty(),
        currentRunningMinimumDue = balance?.currentRunningMinimumDue.orEmpty(),
        rewardBalance = balance?.rewardBalance.orEmpty(),
        accountName = details?.accountName.orEmpty(),
        autoPayOtherAmountValue = setting?.autoPayOtherAmountValue.orEmpty(),
        fundingBankAccountId = setting?.fundingBankAccountId ?: 0,
        scheduledPaymentAmount = details?.scheduledPaymentAmount.takeIf {
            // Drops the sentinel text, compared ignoring case: "No Payment Due" becomes null and
            // "25.00" is kept. A null amount stays null, because the nullable equals returns
            // false, so takeIf keeps it.
            it.equals("no payment due", ignoreCase = true).not()
        },
        scheduledPaymentDate = details?.plannedAutoPaymentDate
    )
}
