/*
 * Maps the bank account data model and its enums onto domain types. Each enum conversion is an
 * exhaustive when with one branch per constant, so adding a constant breaks compilation until a
 * matching branch is added. toEntity copies most fields directly and derives a display title plus
 * several flags from source, ddaIsPrimary and state.
 */
package com.belrano.data.models.bankaccount

import app.util.masked
import bank.account.AccountPurposeEntity
import bank.account.AccountState
import bank.account.BankAccountEntity
import bank.account.SubProductStatus

/**
 * Only the exact string bv_checking matches; a null source gives false.
 */
private fun BankAccountData.isBvChecking(): Boolean {
    return source == "bv_checking"
}

/**
 * Removes the first four digits of the account number from the name, trims the result and appends
 * the masked number. For example, name "Checking 1234" with number "12345678" becomes "Checking"
 * followed by the masked number in brackets. A null name gives an empty prefix.
 */
private fun BankAccountData.getAccountTitle(): String {
    return "${
        name?.replace(
            accountNumber?.take(4) ?: "",
            ""
        )?.trim() ?: ""
    } (${accountNumber.masked()})"

}

fun AccountPurposeData.toAccountPurposeEntity() = when (this) {
    AccountPurposeData.Operational -> AccountPurposeEntity.Operational
    AccountPurposeData.Payroll -> AccountPurposeEntity.Payroll
    AccountPurposeData.Texas -> AccountPurposeEntity.Texas
    AccountPurposeData.Unknown -> AccountPurposeEntity.Unknown
}

fun BankAccountStateData.toAccountStateEntity(): AccountState {
    return when (this) {
        BankAccountStateData.Verified -> AccountState.Verified
        BankAccountStateData.PendingInfo -> AccountState.PendingInfo
        BankAccountStateData.PendingVerification -> AccountState.PendingVerification
        BankAccountStateData.Rejected -> AccountState.Rejected
        BankAccountStateData.Deleted -> AccountState.Deleted
        BankAccountStateData.Refer -> AccountState.Refer
    }
}

fun SubProductStatusData.toSubProductStatusEntity() = when (this) {
    SubProductStatusData.Active -> SubProductStatus.Active
    SubProductStatusData.Closed -> SubProductStatus.Closed
}

/**
 * bv_checking with ddaIsPrimary true marks the primary account, and bv_checking with false marks a
 * sub account. Any other source with false marks an external account. A null ddaIsPrimary sets
 * none of these three flags, and isVerified is true only for the Verified state.
 */
fun BankAccountData.toEntity() = BankAccountEntity(
    slug = this.slug,
    balance = this.balance,
    isBVAccount = this.isBvChecking(),
    title = this.getAccountTitle(),
    isBVPrimaryAccount = this.isBvChecking() && this.ddaIsPrimary == true,
    accountNumber = this.accountNumber,
    accountType = this.accountType,
    ddaIsPrimary = this.ddaIsPrimary,
    ddaReportedAccountPurpose = ddaReportedAccountPurpose?.toAccountPurposeEntity(),
    logoUrl = this.logoUrl,
    name = this.name,
    primary = this.primary,
    providerAccountStrId = this.providerAccountStrId,
    source = this.source,
    state = this.state?.toAccountStateEntity(),
    routingNumber = this.routingNumber,
    isVerified = this.state == BankAccountStateData.Verified,
    isSubAccount = this.isBvChecking() && this.ddaIsPrimary == false,
    isExternalAccount = !this.isBvChecking() && this.ddaIsPrimary == false,
    subProductStatus = this.subProductStatus?.toSubProductStatusEntity(),
    ddaAccountSlug = this.ddaAccountSlug,
    id = this.id
)
