/*
 * Immutable value grouping a primary deposit account with its sub-accounts; data-class equality
 * compares every field.
 */
package accountdetails2

import app.deposit3.DepositAccountEntity

data class CheckingAccountState(
    val accountSlug: String,
    val primaryAccount: DepositAccountEntity,
    val subAccounts: List<DepositAccountEntity>,
    val routingNumber: String,
    val orderCheckbooks: Boolean
)
