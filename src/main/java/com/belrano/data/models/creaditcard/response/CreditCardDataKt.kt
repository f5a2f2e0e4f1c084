/*
 * Converts the nullable credit card response models into the non-null entity types of
 * app.creditcard3. toCreditCard is the entry point for a card. It replaces missing strings and
 * lists with empty ones, and it hands each nested balance, spend rule, action and status to the
 * smaller converters here. Each enum converter maps null to the target's Unknown value. The two
 * period mappings also send every value other than Monthly to Unknown.
 */
package com.belrano.data.models.creaditcard.response

import app.creditcard3.CardBalanceEntity
import app.creditcard3.CardStatus
import app.creditcard3.CardSubStatus
import app.creditcard3.CardType
import creditcard.CreditCardAction
import app.creditcard3.CreditCardEntity
import app.creditcard3.SpendRuleEntity

/**
 * The three amounts are copied as they are; only period is translated.
 */
internal fun CardBalanceData.toCardBalance() =
    CardBalanceEntity(
        balance = balance,
        pendingSpent = pendingSpent,
        availableCredit = availableCredit,
        period =
            when (period) {
                // Monthly is the only period recognised, and null or any other value becomes
                // Unknown, so a new period needs a branch here and in toSpendRule.
                CardBalanceData.CardBalancePeriodData.Monthly -> CardBalanceEntity.BalancePeriod.Monthly
                else -> CardBalanceEntity.BalancePeriod.Unknown
            },
    )

/**
 * The receiver is nullable so list elements map directly. The when has no else, so it compiles
 * only while every CreditCardActionData value has a branch.
 */
internal fun CreditCardActionData?.toCreditCardAction() =
    when (this) {
        null -> CreditCardAction.Unknown
        CreditCardActionData.Details -> CreditCardAction.Details
        CreditCardActionData.Lock -> CreditCardAction.Lock
        CreditCardActionData.Unlock -> CreditCardAction.Unlock
        CreditCardActionData.Activate -> CreditCardAction.Activate
        CreditCardActionData.ReportStolen -> CreditCardAction.ReportStolen
        CreditCardActionData.ReportAsDamaged -> CreditCardAction.ReportAsDamaged
        CreditCardActionData.ReportLostStolen -> CreditCardAction.ReportLostStolen
    }

/**
 * A null string becomes "", a null list becomes an empty list and a null preventUnlockCard becomes
 * false. After that, an empty value cannot be told apart from a missing one.
 */
internal fun CreditCardData.toCreditCard() =
    CreditCardEntity(
        slug = slug.orEmpty(),
        cardHolderFirstName = cardHolderFirstName.orEmpty(),
        cardHolderLastName = cardHolderLastName.orEmpty(),
        type = cardType.orEmpty(),
        actions = cardAvailableActions?.map { it.toCreditCardAction() }.orEmpty(),
        last4Digits = cardNumberLast4Digits.orEmpty(),
        status = status.toCreditCardStatus(),
        subStatus = subStatus.toCreditCardSubStatus(),
        creditCardTypeEntity =
            when (isVirtual) {
                // true gives Virtual and false gives Physical. Anything else, which can only be
                // null, gives Unknown.
                true -> CardType.Virtual
                false -> CardType.Physical
                else -> CardType.Unknown
            },
        userId = userId.orEmpty(),
        adminNumber = adminNumber.orEmpty(),
        preventUnlockCard = preventUnlockCard ?: false,
        cardBalances = cardBalances?.map { it.toCardBalance() }.orEmpty(),
        spendRules = spendRules?.map { it.toSpendRule() }.orEmpty(),
    )

internal fun CreditCardStatusData?.toCreditCardStatus() =
    when (this) {
        // With Gson's enum handling, null covers both a missing status and a string that matches
        // none of the SerializedName values.
        null -> CardStatus.Unknown
        CreditCardStatusData.Created -> CardStatus.Created
        CreditCardStatusData.Active -> CardStatus.Active
        CreditCardStatusData.Locked -> CardStatus.Locked
        CreditCardStatusData.ReadyToActivate -> CardStatus.ReadyToActivate
        CreditCardStatusData.Closed -> CardStatus.Closed
    }

/**
 * A card with no sub-status, for example one that is simply Active, gets CardSubStatus.Unknown.
 */
internal fun CreditCardSubStatusData?.toCreditCardSubStatus() =
    when (this) {
        null -> CardSubStatus.Unknown
        CreditCardSubStatusData.Damaged -> CardSubStatus.Damaged
        CreditCardSubStatusData.Stolen -> CardSubStatus.Stolen
        CreditCardSubStatusData.Lost -> CardSubStatus.Lost
    }

/**
 * Uses the same period mapping as toCardBalance; limit is copied unchanged.
 */
internal fun SpendRuleData.toSpendRule() =
    SpendRuleEntity(
        period =
            when (period) {
                CardBalanceData.CardBalancePeriodData.Monthly -> CardBalanceEntity.BalancePeriod.Monthly
                else -> CardBalanceEntity.BalancePeriod.Unknown
            },
        limit = limit,
    )
