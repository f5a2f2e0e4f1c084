/*
 * Builds the InviteUserFormData request from the app's InviteUserForm. Card selections become four
 * request flags and a map of per-card limit settings. For that map, toCardTypeData turns each
 * CardType into a CardTypeData key. toCalleRoConfigData turns its CalleRoConfig into the debit or
 * credit shape.
 */
package com.belrano.data.models.user

import app.models.CardType
import app.models.InviteUserForm
import app.models.CalleRoConfig
import app.util.centsToDollars
import app.util.formatDashedDate
import app.util.hasNonZeroLong
import app.util.toBooleanOrFalse

/**
 * acceptConfirm is always sent as true, whatever the form holds. All five address fields are null
 * when the form has no address.
 */
internal fun InviteUserForm.toInviteUserFormData(): InviteUserFormData = InviteUserFormData(
    email = email,
    lastName = lastName,
    firstName = firstName,
    role = role?.toRoleData(),
    isPaymentApprover = isPaymentApprover,
    isExternalAccountant = isExternalAccountant,
    businessOwnerSlug = businessOwner,
    acceptConfirm = true,
    bankingPhysicalDebitCardRequested = selectedCards.contains(CardType.DEBIT_PHYSICAL),
    bankingVirtualDebitCardRequested = selectedCards.contains(CardType.DEBIT_VIRTUAL),
    physicalCreditCardRequested = selectedCards.contains(CardType.CREDIT_PHYSICAL),
    virtualCreditCardRequested = selectedCards.contains(CardType.CREDIT_VIRTUAL),
    pendingCardsProperties = mutableMapOf<String, CalleRoConfigData>().apply {
        // Adds one entry per card type in spendingLimitConfigMap, keyed by its CardTypeData
        // rawValue. An empty config map yields an empty map.
        spendingLimitConfigMap.forEach { (cardType, limitConfig) ->
            put(cardType.toCardTypeData().rawValue, limitConfig.toCalleRoConfigData(cardType))
        }
    },
    dateOfBirth = dateOfBirth?.formatDashedDate(),
    ssn = ssn,
    city = address?.city,
    aptOrSuit = address?.aptOrSuite,
    state = address?.state,
    fullAddress = address?.fullAddress,
    zip = address?.zip,
    phoneNumber = phoneNumber
)

fun CardType.toCardTypeData(): CardTypeData = when (this) {
    CardType.DEBIT_PHYSICAL -> CardTypeData.BANKING_PHYSICAL_DEBIT_CARD
    CardType.DEBIT_VIRTUAL -> CardTypeData.BANKING_VIRTUAL_DEBIT_CARD
    CardType.CREDIT_PHYSICAL -> CardTypeData.PHYSICAL_CASHBACK_CREDIT_CARD
    CardType.CREDIT_VIRTUAL -> CardTypeData.VIRTUAL_CASHBACK_CREDIT_CARD
}

fun CalleRoConfig.toCalleRoConfigData(cardType: CardType): CalleRoConfigData =
    when (cardType) {
        // Limits arrive in cents and are converted with centsToDollars. A limit is sent only when
        // hasNonZeroLong holds for the dollar value; otherwise it becomes null.
        CardType.DEBIT_PHYSICAL, CardType.DEBIT_VIRTUAL -> CalleRoConfigData.DebitCardProperties(
            monthlyLimitInDollars = userInputMonthlyLimitCents?.centsToDollars()?.takeIf { it.hasNonZeroLong() }?.toLong(),
            dailyLimitInDollars = userInputDailyLimitCents?.centsToDollars()?.takeIf { it.hasNonZeroLong() }?.toLong(),
            atmEnabled = userInputAtmAccess.toBooleanOrFalse()
        )

        // Credit cards send only a monthly limit, so any daily limit or ATM setting in the config
        // is dropped.
        CardType.CREDIT_PHYSICAL, CardType.CREDIT_VIRTUAL -> CalleRoConfigData.CreditCardProperties(
            monthlyLimitInDollars = userInputMonthlyLimitCents?.centsToDollars()?.takeIf { it.hasNonZeroLong() }?.toLong()
        )
    }
