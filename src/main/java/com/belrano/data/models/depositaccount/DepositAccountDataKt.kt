/*
 * Converts deposit account response models into domain entities. The account mapper hands the
 * nested risk group to toRiskGroup and the status to toStatus, and passes nulls through for both.
 * It also derives two display strings: a cleaned name with the account digits removed, and a title
 * that adds the masked number to that name.
 */
package com.belrano.data.models.depositaccount

import app.deposit3.DepositAccountEntity
import app.deposit3.DepositAccountStatus
import app.util.masked

/**
 * A null or false isPrimary both give false for isBVPrimaryAccount, while isPrimary itself is
 * copied unchanged.
 */
internal fun DepositAccountData.toDepositAccount() = DepositAccountEntity(
    slug = slug,
    encryptedPrn = encryptedPrn,
    isPrimary = isPrimary,
    accountNickname = accountNickname,
    balance = balance,
    postedBalance = postedBalance,
    ddaRiskGroup = ddaRiskGroup?.toRiskGroup(),
    firstFundDate = firstFundDate,
    created = created,
    status = status?.toStatus(),
    emulateGalileo = emulateGalileo,
    title = getDisplayLabel(),
    cleanName = getAccountName(),
    isBVPrimaryAccount = isPrimary == true,
)

// Nickname with the last four digits of the account number removed.
private fun DepositAccountData.getAccountName(): String {
    // Every match is removed, not only a trailing one, so nickname "Ops 1234" with encryptedPrn
    // ending "1234" becomes "Ops". A null encryptedPrn removes nothing, and a null nickname gives
    // "".
    return accountNickname
        ?.replace(encryptedPrn?.takeLast(4) ?: "", "")
        ?.trim()
        .orEmpty()
}

private fun DepositAccountData.getDisplayLabel(): String {
    return "${getAccountName()} (${encryptedPrn.masked()})"
}

internal fun DepositAccountData.DdaRiskGroupData.toRiskGroup() = DepositAccountEntity.DdaRiskGroupEntity(
    groupName = groupName,
    creditCardAccountLimit = creditCardAccountLimit,
    achTrxLimit = achTrxLimit,
    wireTrxLimit = wireTrxLimit,
    outgoingWireRolling30DaysLimit = outgoingWireRolling30DaysLimit,
    incomingTransferAchRolling30DaysLimit = incomingTransferAchRolling30DaysLimit,
    outgoingTransferAchRolling30DaysLimit = outgoingTransferAchRolling30DaysLimit,
    accountLimit = accountLimit,
)

/**
 * The when has no else branch, so a new DepositAccountStatusData constant will not compile until
 * it is mapped here.
 */
internal fun DepositAccountStatusData.toStatus(): DepositAccountStatus {
    return when (this) {
        DepositAccountStatusData.Active -> DepositAccountStatus.Active
        DepositAccountStatusData.Close -> DepositAccountStatus.Close
        DepositAccountStatusData.Suspended -> DepositAccountStatus.Suspended
    }
}
