/*
 * Converts the decoded debit card model into the card entity and fills the gaps left by missing
 * JSON values. toCardUiModel drives the conversion, calls the smaller mappers for freeze state,
 * account state, form factor and action list, and copies both addresses field by field. The
 * JvmName annotation sets DebitCardDataKt as the Java class name for these top-level functions.
 */
@file:JvmName("DebitCardDataKt")

package com.belrano.data.models.debitcard

import debitcard.AccountState
import debitcard.CardControl
import debitcard.CardFormFactor
import debitcard.CardFreezeState
import debitcard.DebitCardEntity
import debitcard.SpendControlsEntity

/**
 * Only Locked yields Frozen, and every other status, including null, yields Unfrozen, so a card
 * with no status reads as unfrozen.
 */
fun DebitCardStatusData?.toLockState() = if (this == DebitCardStatusData.Locked) CardFreezeState.Frozen else CardFreezeState.Unfrozen

fun DebitCardData.toCardUiModel(): DebitCardEntity {

    // Missing values become defaults: a null account, slug, nickname or holder name becomes an
    // empty string, a null card id becomes 0 and a null card type becomes Unknown, while status,
    // dates, holder slug and spend controls stay null.
    return DebitCardEntity(
        account = account.orEmpty(),
        cardId = cardId ?: 0,
        freezeStatus = status.toLockState(),
        slug = slug.orEmpty(),
        status = status?.toCardStatus(),
        shippingAddress = DebitCardEntity.DebitAddress(
            address = shippingAddress.address1,
            aptOrSuite = shippingAddress.aptOrSuite,
            city = shippingAddress.city,
            state = shippingAddress.state,
            postalCode = shippingAddress.postalCode
        ),
        allowedUnlockCard= allowedUnlockCard,
        cardNumberLastFourDigit = cardNumberLastFourDigit,
        billingAddress = DebitCardEntity.DebitAddress(
            address = billingAddress.address1,
            aptOrSuite = billingAddress.aptOrSuite,
            city = billingAddress.city,
            state = billingAddress.state,
            postalCode = billingAddress.postalCode
        ),
        embossedCardEmbossDate = embossedCardEmbossDate,
        cardType = cardType?.toCardType() ?: CardFormFactor.Unknown,
        cardAccountNickname = cardAccountNickname.orEmpty(),
        cardHolderFullName = cardHolderFullName.orEmpty(),
        actions = actions.toActionList(),
        accountCreatedDate = accountCreatedDate,
        cardHolderUserSlug = cardHolderUserSlug,
        spendControls = spendControls?.let {
            SpendControlsEntity(
                dailyLimit = it.dailyLimit,
                monthlyLimit = it.monthlyLimit,
                atmEnabled = it.atmEnabled
            )
        }
    )
}

/**
 * The when lists every status with no else branch, so a new status constant needs a case here
 * before the code compiles.
 */
fun DebitCardStatusData.toCardStatus(): AccountState = when (this) {
    DebitCardStatusData.Locked -> AccountState.Locked
    DebitCardStatusData.INVITED -> AccountState.Invited
    DebitCardStatusData.ORDERED -> AccountState.Ordered
    DebitCardStatusData.SHIPPED -> AccountState.Shipped
    DebitCardStatusData.ACTIVE -> AccountState.Active
    DebitCardStatusData.EXPIRED -> AccountState.Expired
    DebitCardStatusData.CLOSED -> AccountState.Closed
    DebitCardStatusData.LOST -> AccountState.Lost
    DebitCardStatusData.STOLEN -> AccountState.Stolen
}

fun DebitCardTypeData.toCardType(): CardFormFactor = when (this) {
    DebitCardTypeData.Physical -> CardFormFactor.Physical
    DebitCardTypeData.Virtual -> CardFormFactor.Virtual
}

/**
 * Builds one control for each recognized key and drops unknown keys. A control counts as enabled
 * only for the Enabled state, so any other state means disabled. For example, lock with visible
 * true and state disabled gives Lock(true, false).
 */
private fun Map<String, DebitCardActionData>.toActionList(): List<CardControl> = this.mapNotNull { (name, action) ->
    val enabled = action.state == DebitCardActionStateData.Enabled
    when (name) {
        DebitCardActionIds.ViewDetails.serverName -> CardControl.ViewDetails(action.visible, enabled)
        DebitCardActionIds.Lock.serverName -> CardControl.Lock(action.visible, enabled)
        DebitCardActionIds.Unlock.serverName -> CardControl.Unlock(action.visible, enabled)
        DebitCardActionIds.SetPin.serverName -> CardControl.SetPin(action.visible, enabled)
        DebitCardActionIds.Activate.serverName -> CardControl.Activate(action.visible, enabled)
        DebitCardActionIds.ReportStolen.serverName -> CardControl.ReportStolen(action.visible, enabled)
        DebitCardActionIds.ReportLostOrStolen.serverName -> CardControl.ReportLostOrStolen(action.visible, enabled)
        else -> null
    }
}
