/*
 * Turns a transaction response into the app's transaction entity, filling in defaults for missing
 * values.
 */
package com.belrano.data.models.creaditcard.response

import app.creditcard3.CreditCardTransactionEntity as CreditCardTransaction
import app.creditcard3.TransactionStatus

/**
 * A null id becomes 0 and null text becomes "", so id 0 cannot be told apart from a missing id;
 * both dates stay nullable.
 */
internal fun CreditCardTransactionData.toCreditCardTransaction() =
    CreditCardTransaction(
        id = id ?: 0,
        amount = amount.orEmpty(),
        description = description.orEmpty(),
        merchantType = merchantType.orEmpty(),
        postedDate = postedDate,
        transactionDate = transactionDate,
        transactionStatus = transactionStatus.toCreditCardTransactionStatus(),
    )

/**
 * Null maps to Unknown. The when has no else, so a new status value needs a branch here.
 */
internal fun CreditCardTransactionStatusData?.toCreditCardTransactionStatus() =
    when (this) {
        null -> TransactionStatus.Unknown
        CreditCardTransactionStatusData.Pending -> TransactionStatus.Pending
        CreditCardTransactionStatusData.Processed -> TransactionStatus.Processed
    }
