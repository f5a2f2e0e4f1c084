@file:JvmName("DebitCardEligibilityDataKt")

package com.belrano.data.models.debitcard

import app.util.intOrZero
import app.util.toBooleanOrFalse
import debitcard.DebitCardEligibility
import debitcard.DebitCardEligibilityDetail
import debitcard.DebitCardEligibleUser
import debitcard.SensitiveDataType

internal fun DebitCardEligibilityDetailData.toEligibilityDetailModel() =
    DebitCardEligibilityDetail(
        canIssue = canIssue.toBooleanOrFalse(),
        reason = reason.orEmpty()
    )

/**
 * canIssue depends only on can_issue_count being above zero, not on can_admin_issue_a_card. For
 * example, a count of 0 with a limit of 5 gives canIssue false and cardsLeft 0. A null
 * eligible_users list becomes an empty list.
 */
internal fun DebitCardEligibilityData.toEligibilityModel() =
    DebitCardEligibility(
        eligibleUsers = eligibleUsers?.map(DebitCardEligibleUserData::toEligibleUserModel)
            .orEmpty(),
        canIssue = canIssueCount.intOrZero() > 0,
        cardsIssueLimit = accountLimitTotalDebitCards.intOrZero(),
        cardsLeft = canIssueCount.intOrZero()
    )

/**
 * A null name, slug or eligibility map becomes an empty value. Map keys are passed through as
 * sent.
 */
internal fun DebitCardEligibleUserData.toEligibleUserModel(): DebitCardEligibleUser =
    DebitCardEligibleUser(
        userFullName = userFullName.orEmpty(),
        userSlug = userSlug.orEmpty(),
        virtualCardEligibility = virtualCardsEligibility?.mapValues {
            it.value.toEligibilityDetailModel()
        }.orEmpty(),
        physicalCardEligibility = physicalCardsEligibility?.mapValues {
            it.value.toEligibilityDetailModel()
        }.orEmpty(),
        missingInformation = mutableSetOf<SensitiveDataType>().apply {
            // Only an explicit false marks a detail missing. A null flag, meaning the field was
            // absent, adds nothing.
            if (hasSocialSecurityNumber == false) add(SensitiveDataType.SOCIAL_SECURITY_NUMBER)
            if (hasDateOfBirth == false) add(SensitiveDataType.DATE_OF_BIRTH)
            if (hasShippingAddress == false) add(SensitiveDataType.SHIPPING_ADDRESS)
            if (hasPhoneNumber == false) add(SensitiveDataType.PHONE_NUMBER)
        }.toSet()
    )
